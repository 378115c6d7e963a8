/*
 * Shows one Facebook Audience Network native ad in an inflated layout. Each constructor inflates
 * the layout into this view. load then fills the inflated children from a NativeAd and registers
 * them with the SDK for clicks, so it relies on that inflation having happened.
 */
package com.melnonex.canadaimmigration.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.melnonex.canadaimmigration.R;

import java.util.Arrays;
import java.util.List;

public class NativeFbAdView extends LinearLayout {

    public NativeFbAdView(Context context) {
        super(context);
        initView();
    }

    public NativeFbAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NativeFbAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public NativeFbAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * With this view as the root, the layout's views become direct children of this LinearLayout,
     * which is what lets findViewById in load reach them.
     */
    private void initView() {
        View.inflate(getContext(), R.layout.native_fb_view, this);
    }

    public void load(final NativeAd ad) {
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(getContext(), ad, true);
        // Index 0 puts the AdChoices view first in its container, ahead of any children the layout
        // already declares there.
        adChoicesContainer.addView(adChoicesView, 0);

        // All lookups search this view's own inflated children, so the ids must exist in the
        // native_fb_view layout or the calls below fail on null.
        AdIconView nativeAdIcon = findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = findViewById(R.id.native_ad_sponsored_label);
        // Only the title and the call-to-action button are passed as clickable views; the media
        // and icon views go to the SDK separately as its media and icon targets.
        Button nativeAdCallToAction = findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action; its text is set either way.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());

        // Create a list of clickable views
        List<View> clickableViews = Arrays.asList(new View[]{nativeAdTitle, nativeAdCallToAction});

        // Register the Title and CTA button to listen for clicks.
        ad.registerViewForInteraction(
                this,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }
}
