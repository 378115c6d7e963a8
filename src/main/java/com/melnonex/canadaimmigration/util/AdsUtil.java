/*
 * Keeps ad settings in the "prefs" SharedPreferences file: an Ad object stored as JSON under the
 * key "Ads", plus separate click counters for news and match screens. saveAdsConfig writes the Ad
 * that getAdsConfig reads back, and each counter method reads the interstitial interval from that
 * config on every call.
 */
package com.melnonex.canadaimmigration.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.melnonex.canadaimmigration.data.model.Ad;

public class AdsUtil {
    public static final String PREFS = "prefs";
    public static final String INTERTITIEL_EVERY = "interttitiel_every";
    public static final String ADS_EVERY = "ads_every";
    public static final String ADS_NEWS_CONFIG = "ads_news";
    public static final String ADS_MATCH_CONFIG = "ads_match";

    /**
     * Advances the news click counter, cycling it at the configured interstitial interval.
     *
     * @return always true
     */
    public static boolean showNewsAds(Context activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int displayCount = getAdsConfig(activity).getDisplayIntertitielEvery();
        int clickCount = prefs.getInt(ADS_NEWS_CONFIG, 0);
        clickCount++;
        // Stored modulo the interval, so the counter cycles from 0 to n-1; with an interval of 3
        // the saved values run 1, 2, 0, 1. An interval of 0 makes the modulo throw
        // ArithmeticException.
        prefs.edit().putInt(ADS_NEWS_CONFIG, clickCount % displayCount).apply();

        return true;
    }

    /**
     * Counts the same way as showNewsAds but on its own key, so news and match clicks cycle
     * independently; it also always returns true.
     */
    public static boolean showMatchAds(Context activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int displayCount = getAdsConfig(activity).getDisplayIntertitielEvery();
        int clickCount = prefs.getInt(ADS_MATCH_CONFIG, 0);
        clickCount++;
        prefs.edit().putInt(ADS_MATCH_CONFIG, clickCount % displayCount).apply();

        return true;
    }

    public static void saveAdsConfig(Context context, Ad ads) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Gson gson = new Gson();

        String json = gson.toJson(ads);
        prefs.edit().putString("Ads" , json).apply();
    }

    public static Ad getAdsConfig(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);

        String json = prefs.getString("Ads" , "");
        Gson gson = new Gson();

        Ad ad = gson.fromJson(json, Ad.class);
        // If parsing yields null, a default-constructed Ad is returned, so callers never receive
        // null.
        if (ad == null) {
            ad = new Ad();
        }

        return ad;
    }
}
