/*
 * Stand-in for what the Audience Network's ads share (an ad service, not rebuilt): an ad loads only
 * where a test set a fill (AdSettings.setTestFill), else it answers no fill.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class StandInAd implements Ad {
    AdListener listener;
    String[] fill;

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            fill = AdSettings.testFill;
            if (listener != null) {
                if (fill != null) {
                    listener.onAdLoaded(this);
                } else {
                    listener.onError(this, AdError.NO_FILL);
                }
            }
        });
    }
}
