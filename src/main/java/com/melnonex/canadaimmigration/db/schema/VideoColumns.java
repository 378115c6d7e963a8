/*
 * Column names, table name, content URI, default sort order and a row limit for stored videos.
 * BaseColumns supplies the _id column that DEFAULT_ORDER sorts on.
 */
package com.melnonex.canadaimmigration.db.schema;

import android.net.Uri;
import android.provider.BaseColumns;

public class VideoColumns implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.melnonex.canadaimmigration.provider.video/video");
    /**
     * VideoProcessor passes this to removeOldVideo after every successful parse.
     */
    public static final int MAX_VIDEO = 70 ;
    /**
     * Sorts by insertion id, newest first. DATE holds the fetch time, not a publish time, so it is
     * not used for ordering.
     */
    public static final String DEFAULT_ORDER = "_id DESC";

    public static final String TABLE_NAME = "video";


    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String DURATION = "duration";
    public static final String TYPE = "type";
    public static final String YOUTUBE_ID = "youtubeId";
    public static final String FAV = "fav";
    public static final String URL_IMAGE = "image_url";
    public static final String DATE = "date";
    public static final String PROGRAM_NAME = "program_name";
}
