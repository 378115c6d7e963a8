/*
 * Stand-in for the YouTube Android Player API's intents (not served; the YouTube app is the host):
 * builds the intent that asks the YouTube app to play a video.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class YouTubeIntents {
    public static Intent createPlayVideoIntentWithOptions(Context context, String videoId,
            boolean fullscreen, boolean finishOnEnd) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId))
                .setPackage("com.google.android.youtube")
                .putExtra("force_fullscreen", fullscreen)
                .putExtra("finish_on_end", finishOnEnd);
    }
}
