/*
 * Tells whether a JSON response differs from the last one seen, keeping the previous response as
 * text in its own SharedPreferences file.
 */
package com.melnonex.canadaimmigration.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class JSONResponseUtil {
    private static final String TAG = "JSONResponseUtil";
    private static final String JSON_CONTENT = "json_content";

    private static SharedPreferences getJSONPreferences(Context context) {
        return context.getSharedPreferences(TAG,
                Context.MODE_PRIVATE);
    }

    private static void storeJSONResponse(JSONObject json, Context context) {
        SharedPreferences.Editor editor = getJSONPreferences(context).edit();
        editor.putString(JSON_CONTENT, json.toString());
        editor.apply();
    }

    /**
     * Compares the stored text with this object's toString and then always saves the new one, so
     * two calls with the same content return true and then false. The comparison is textual, so a
     * different key order counts as a change.
     */
    public static boolean isDataUpdated(JSONObject jsonObject, Context context) {
        SharedPreferences preferences = getJSONPreferences(context);
        String jsonContent = preferences.getString(JSON_CONTENT, "");

        String json = jsonObject.toString();

        boolean isUpdated = !jsonContent.equals(json);

        storeJSONResponse(jsonObject, context);

        return isUpdated;
    }
}
