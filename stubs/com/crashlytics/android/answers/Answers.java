/* Stand-in for Crashlytics Answers (not served here): events go to the log. */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logContentView(ContentViewEvent event) {
        Log.d("Answers", "content view " + event);
    }

    public void logCustom(CustomEvent event) {
        Log.d("Answers", "custom " + event);
    }
}
