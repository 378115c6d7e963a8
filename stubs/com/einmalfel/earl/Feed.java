/* Stand-in for an Earl feed (not served here), over a feed read by Rome. */
package com.einmalfel.earl;

import com.rometools.rome.feed.synd.SyndEntry;
import com.rometools.rome.feed.synd.SyndFeed;

import java.util.ArrayList;
import java.util.List;

public class Feed {
    private final List<Item> items = new ArrayList<>();

    Feed(SyndFeed feed, int maxItems) {
        for (SyndEntry entry : feed.getEntries()) {
            if (maxItems > 0 && items.size() == maxItems) {
                break;
            }
            items.add(new Item(entry));
        }
    }

    public List<Item> getItems() {
        return items;
    }
}
