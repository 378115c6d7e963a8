/*
 * Stand-in for the Audience Network native ad (an ad service, not rebuilt): loads only where a
 * test set a fill (AdSettings.setTestFill), and then gives that fill's texts.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    private NativeAdListener listener;
    private String[] fill;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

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

    public void unregisterView() {
    }

    public String getAdvertiserName() {
        return fill[0];
    }

    public String getAdBodyText() {
        return fill[1];
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return fill[2] != null;
    }

    public String getAdCallToAction() {
        return fill[2];
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView,
            List<View> clickableViews) {
    }
}
