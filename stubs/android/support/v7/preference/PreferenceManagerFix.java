/*
 * Stand-in for Takisoft's preference fix (not served here): hands on to preference-v7's default
 * shared preferences.
 */
package android.support.v7.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManagerFix {
    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
