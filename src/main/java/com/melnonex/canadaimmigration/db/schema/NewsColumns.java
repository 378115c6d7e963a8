/*
 * Column names, table name, content URI, default sort order and a row limit for stored news items.
 * Extending BaseColumns adds the standard _id and _count column names.
 */
package com.melnonex.canadaimmigration.db.schema;

import android.net.Uri;
import android.provider.BaseColumns;

public class NewsColumns implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.melnonex.canadaimmigration.provider.news/news");
    public static final int MAX_NEWS = 25;
    /**
     * Sorts newest first on DATE. NewsProcessor stores that column as epoch milliseconds.
     */
    public static final String DEFAULT_ORDER = "date DESC";

    public static final String TABLE_NAME = "news";

    public static final String TITLE = "title";
    public static final String CATEGORY = "category_title";
    public static final String CONTENT = "content";
    public static final String THUMBNAIL = "thumbnail";
    public static final String LINK = "link";
    public static final String PROVIDER = "provider";
    public static final String DATE = "date";
    public static final String IDENTIFIER = "identifier";
    /**
     * This column keeps the item's raw description text, which may include HTML.
     */
    public static final String SHORT_DESCRIPTION = "shortDescription";
}
