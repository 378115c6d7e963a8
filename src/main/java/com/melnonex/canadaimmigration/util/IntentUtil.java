/*
 * Builds and starts intents that leave the app: the store page in a store app or a browser, a
 * shared link or store page, and a feedback email, each chooser titled from the app's strings.
 */
package com.melnonex.canadaimmigration.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.melnonex.canadaimmigration.R;

public class IntentUtil {
    private static final String FEEDBACK_EMAIL = "contact@company.example";
    /**
     * A store app handles the market scheme; STORE_PAGE is the same page over https.
     */
    private static final String STORE_APP_PAGE = "market://details?id=";
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    /**
     * Opens the store page of packageName in the store app, or in a browser when there is none.
     */
    public static void openAppPlayStore(Activity activity, String packageName) {
        // When nothing handles the market URI, startActivity throws ActivityNotFoundException and
        // the catch opens the https page for a browser instead.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_APP_PAGE + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + packageName)));
        }
    }

    /**
     * The intent that opens this app's store page.
     */
    public static Intent openAppPlayStore(Context context) {
        // Unlike the Activity form, this only builds the market intent and has no https fallback,
        // so the caller must cope with no store app.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_APP_PAGE + context.getPackageName()));
    }

    public static void shareApplication(Activity activity) {
        // Shares the https link, not the market one, so any recipient can open it.
        shareLink(activity, STORE_PAGE + activity.getPackageName());
    }

    /**
     * Writes an email to the address the app gives for feedback.
     */
    public static void contact(Activity activity) {
        // ACTION_SENDTO with a mailto URI offers only mail apps; the subject is the app's name.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_EMAIL))
                .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.contact)));
    }

    public static void shareLink(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, link);
        // The chooser shows the app picker each time, titled with the share string.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }
}
