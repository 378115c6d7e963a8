/*
 * Opens the shared database file and defines the video table, whose unique youtube id column is
 * what the video provider's inserts collide on. Because the table is created with IF NOT EXISTS,
 * VideoProvider can run onCreate on every start, even when the news helper created the file.
 */
package com.melnonex.canadaimmigration.db.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melnonex.canadaimmigration.db.schema.VideoColumns;

public class VideoSQLiteOpenHelper extends SQLiteOpenHelper {


    /**
     * Same file name as the news helper, so both tables share one database.
     */
    public static final String DATABASE_NAME = "LiveFoot.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * The unique youtube id lets a single insert replace a stored video, while a bulk insert fails
     * on that row and leaves it out of its count.
     */
    private static final String SQL_CREATE_TABLE_VIDEO =
            "CREATE TABLE IF NOT EXISTS " + VideoColumns.TABLE_NAME + " ( "
                    + VideoColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + VideoColumns.TITLE + " TEXT, "
                    + VideoColumns.DESCRIPTION + " TEXT, "
                    + VideoColumns.FAV + " INTEGER, "
                    + VideoColumns.PROGRAM_NAME + " TEXT, "
                    + VideoColumns.TYPE + " INTEGER, "
                    + VideoColumns.YOUTUBE_ID + " TEXT unique, "
                    + VideoColumns.URL_IMAGE + " TEXT, "
                    + VideoColumns.DURATION + " INTEGER, "
                    + VideoColumns.DATE + " TEXT "
                    + ")";


    public VideoSQLiteOpenHelper(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE_VIDEO);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }

}
