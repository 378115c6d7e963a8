/*
 * Stand-in for the Audience Network interstitial (an ad service, not rebuilt): loads only where a
 * test set a fill (AdSettings.setTestFill), and shows that ad's advertiser in a full-screen dialog.
 */
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class InterstitialAd extends StandInAd {
    private final Context context;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Drops the ad and its listener, so it is no longer shown or heard from. */
    public void destroy() {
        listener = null;
        fill = null;
    }

    public boolean isAdLoaded() {
        return fill != null;
    }

    public boolean show() {
        if (fill == null) {
            return false;
        }
        TextView text = new TextView(context);
        text.setText(fill[0]);
        fill = null;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(text);
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                ((InterstitialAdListener) listener).onInterstitialDismissed(this);
            }
        });
        dialog.show();
        if (listener != null) {
            ((InterstitialAdListener) listener).onInterstitialDisplayed(this);
        }
        return true;
    }
}
