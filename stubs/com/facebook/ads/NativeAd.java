/*
 * Stand-in for the Audience Network native ad (an ad service, not rebuilt): loads only where a
 * test set a fill (AdSettings.setTestFill), and then gives that fill's texts.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends StandInAd {
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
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
