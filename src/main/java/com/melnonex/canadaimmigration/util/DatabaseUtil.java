/*
 * Stores and reads a single database version number in its own "DB" SharedPreferences file, kept
 * apart from other preference files.
 */
package com.melnonex.canadaimmigration.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DatabaseUtil {

    private static final String TAG = DatabaseUtil.class.getCanonicalName();

    private static final String DATABASE = "DB";
    private static final String DATABASE_VERSION = "DB_VERSION";

    /** Stores the database version */
    public static void storeDBVersion(Context context, int dbVersion) {
        SharedPreferences.Editor editor = getDBPreferences(context).edit();
        editor.putInt(DATABASE_VERSION, dbVersion);
        // apply writes to disk in the background but updates the in-memory value at once, so a
        // following getDBVersion already sees it.
        editor.apply();
    }

    public static int getDBVersion(Context context) {
        SharedPreferences preferences = getDBPreferences(context);
        // Returns -1 until a version has been stored.
        int dbVersion = preferences.getInt(DATABASE_VERSION, -1);
        return dbVersion;
    }

    private static SharedPreferences getDBPreferences(Context context) {
        return context.getSharedPreferences(DATABASE, Context.MODE_PRIVATE);
    }
}
