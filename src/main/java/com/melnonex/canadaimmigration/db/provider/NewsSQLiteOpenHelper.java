package com.melnonex.canadaimmigration.db.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Uses the same file name and version as VideoSQLiteOpenHelper, so both tables live in one
 * database file. Each provider creates its own table explicitly.
 */
public class NewsSQLiteOpenHelper extends SQLiteOpenHelper {


    public static final String DATABASE_NAME = "LiveFoot.db";
    public static final int DATABASE_VERSION = 1;
    /**
     * identifier is unique. NewsProvider's replace and ignore handling on insert depends on this
     * constraint.
     */
    private static final String SQL_CREATE_TABLE_NEWS =
            "CREATE TABLE IF NOT EXISTS news ( "
                    + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "title" + " TEXT, "
                    + "content" + " TEXT, "
                    + "link" + " TEXT, "
                    + "provider" + " TEXT, "
                    + "date" + " TEXT, "
                    + "category_title" + " TEXT , "
                    + "thumbnail" + " TEXT, "
                    + "shortDescription" + " TEXT, "
                    + "identifier" + " TEXT unique"
                    + ")";



    public NewsSQLiteOpenHelper(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // IF NOT EXISTS lets this run on every provider start without failing.
        db.execSQL(SQL_CREATE_TABLE_NEWS);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }

}
