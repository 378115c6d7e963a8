/*
 * Compares stored revision and database numbers with current ones and tells a listener about each
 * increase. The revision comes from UserInfoHelper and the target database version is fixed at 1.
 * After notifying, each new number is saved in the APP_DEFAULT_INFO preferences so the same
 * increase is reported only once.
 */
package com.melnonex.canadaimmigration.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melnonex.canadaimmigration.data.model.UserInfo;
import com.melnonex.canadaimmigration.helper.UserInfoHelper;

public class AppInfoManager {

    private Context mContext;
    public static final String APP_DEFAULT_INFO = "APP_DEFAULT_INFO";
    public static final String APP_REVISION_NUMBER = "APP_REVISION_NUMBER";
    public static final String DATABASE_VERSION = "DATABASE_VERSION";

    public AppInfoManager(Context context) {
        this.mContext = context;
    }

    public void handleAppUpdate(AppNewVersionListener listener) {
        UserInfo userInfo =
                UserInfoHelper.getUserInfo(mContext);
        SharedPreferences prefs = mContext.getSharedPreferences(APP_DEFAULT_INFO, Context.MODE_PRIVATE);

        // The default of -1 makes a first run count as a new version for any revision of 0 or
        // more.
        int currentRevisionNumber = prefs.getInt(APP_REVISION_NUMBER, -1);
        int latestRevisionNumber = userInfo.getRevisionNumber();

        // The stored default of 1 equals the latest value of 1, so the database branch fires only
        // if a lower number was stored under this key.
        int currentDatabaseVersion = prefs.getInt(DATABASE_VERSION, 1);
        int latestDatabaseVersion = 1;

        if (latestRevisionNumber > currentRevisionNumber) {
            // The listener must be non-null, and it is called before saving; if it throws, the
            // revision is not saved and is reported again on the next call.
            listener.onNewVersion();

            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(APP_REVISION_NUMBER, latestRevisionNumber);
            editor.apply();
        }

        if (latestDatabaseVersion > currentDatabaseVersion) {
            listener.onNewDatabaseVersion(currentDatabaseVersion, latestDatabaseVersion);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(DATABASE_VERSION, latestDatabaseVersion);
            editor.apply();
        }
    }

    public interface AppNewVersionListener {
        public void onNewVersion();

        public void onNewDatabaseVersion(int oldVersion, int newVersion);
    }
}
