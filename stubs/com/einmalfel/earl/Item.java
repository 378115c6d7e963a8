/* Stand-in for an Earl feed item (not served here), over an entry read by Rome. */
package com.einmalfel.earl;

import com.rometools.rome.feed.synd.SyndEnclosure;
import com.rometools.rome.feed.synd.SyndEntry;

import java.util.Date;

public class Item {
    private final SyndEntry entry;

    Item(SyndEntry entry) {
        this.entry = entry;
    }

    public String getTitle() {
        return entry.getTitle();
    }

    public String getDescription() {
        return entry.getDescription() == null ? null : entry.getDescription().getValue();
    }

    /** The first image enclosure's address, or null. */
    public String getImageLink() {
        for (SyndEnclosure enclosure : entry.getEnclosures()) {
            if (enclosure.getType() != null && enclosure.getType().startsWith("image/")) {
                return enclosure.getUrl();
            }
        }
        return null;
    }

    /** When the item was published, or else last updated (Atom); null when the feed says neither. */
    public Date getPublicationDate() {
        return entry.getPublishedDate() != null ? entry.getPublishedDate() : entry.getUpdatedDate();
    }

    public String getLink() {
        return entry.getLink();
    }
}
