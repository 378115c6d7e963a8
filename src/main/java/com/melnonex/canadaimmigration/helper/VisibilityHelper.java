/*
 * Keeps one boolean flag under the key "isVisble" in private shared preferences named by TAG.
 * setVisiblity writes it asynchronously with apply. isVisible reads it and returns false until
 * something has been written.
 */
package com.melnonex.canadaimmigration.helper;

import android.content.Context;

public class VisibilityHelper {
    public static  String TAG = "VisiblityTag";

    public static void setVisiblity(boolean isVisible, Context context){
        context.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit().putBoolean("isVisble", isVisible).apply();


    }

    public static boolean isVisible(Context context){
        return context.getSharedPreferences(TAG, Context.MODE_PRIVATE).getBoolean("isVisble", false);
    }

}
