/*
 * Stand-in for the Earl feed parser (not served here): hands RSS and Atom feeds on to Rome.
 */
package com.einmalfel.earl;

import com.rometools.rome.io.FeedException;
import com.rometools.rome.io.SyndFeedInput;
import com.rometools.rome.io.XmlReader;

import java.io.IOException;
import java.io.InputStream;

public class EarlParser {
    /** Reads a feed of at most maxItems items (0 for all of them). */
    public static Feed parseOrThrow(InputStream in, int maxItems) throws IOException, FeedException {
        return new Feed(new SyndFeedInput().build(new XmlReader(in)), maxItems);
    }
}
