/*
 * Holds the fields of one push message between parsing and display.
 */
package com.melnonex.canadaimmigration.push;

public class NotificationMessage {
    String title;
    String shortDescription;
    String imageUrl;
    String link;

    String lang;
}
