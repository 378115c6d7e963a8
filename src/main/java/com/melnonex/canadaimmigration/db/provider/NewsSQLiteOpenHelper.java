/*
 * Opens the shared database file and defines the news table, whose unique identifier column drives
 * the conflict handling in NewsProvider's inserts. onCreate uses CREATE TABLE IF NOT EXISTS, so
 * NewsProvider can call it on every start, including on a file the video helper created first.
 */
package com.melnonex.canadaimmigration.db.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melnonex.canadaimmigration.db.schema.NewsColumns;

public class NewsSQLiteOpenHelper extends SQLiteOpenHelper {


    /**
     * The same file name as VideoSQLiteOpenHelper, so both tables live in one database.
     */
    public static final String DATABASE_NAME = "LiveFoot.db";
    public static final int DATABASE_VERSION = 1;
    /**
     * The unique constraint on the identifier column is what makes a repeated item replace the
     * stored row on a single insert and get skipped on a bulk insert.
     */
    private static final String SQL_CREATE_TABLE_NEWS =
            "CREATE TABLE IF NOT EXISTS " + NewsColumns.TABLE_NAME + " ( "
                    + NewsColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + NewsColumns.TITLE + " TEXT, "
                    + NewsColumns.CONTENT + " TEXT, "
                    + NewsColumns.LINK + " TEXT, "
                    + NewsColumns.PROVIDER + " TEXT, "
                    + NewsColumns.DATE + " TEXT, "
                    + NewsColumns.CATEGORY + " TEXT , "
                    + NewsColumns.THUMBNAIL + " TEXT, "
                    + NewsColumns.SHORT_DESCRIPTION + " TEXT, "
                    + NewsColumns.IDENTIFIER + " TEXT unique"
                    + ")";



    public NewsSQLiteOpenHelper(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE_NEWS);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }

}
