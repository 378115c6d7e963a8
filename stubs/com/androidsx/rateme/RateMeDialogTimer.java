/*
 * Stand-in for the RateMe library's timer (not served here): counts the app's launches and the
 * days since it was installed.
 */
package com.androidsx.rateme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class RateMeDialogTimer {
    private static final String PREFS = "rate_me";
    private static final String LAUNCHES = "launches";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** Counts one launch. */
    public static void onStart(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(LAUNCHES, prefs.getInt(LAUNCHES, 0) + 1).apply();
    }

    /** True once the app was installed installDays ago or more and launched launches times or more. */
    public static boolean shouldShowRateDialog(Context context, int installDays, int launches) {
        long installed;
        try {
            installed = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        int launched = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(LAUNCHES, 0);
        return launched >= launches && System.currentTimeMillis() - installed >= installDays * DAY_MILLIS;
    }
}
