package com.melnonex.canadaimmigration.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.melnonex.canadaimmigration.R;
import com.melnonex.canadaimmigration.ui.view.NativeFbAdView;
import com.melnonex.canadaimmigration.ui.view.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows cursor-backed video rows with a native ad row at fixed cursor positions. Ad rows use the
 * index of a cursor row.
 */
public class VideoCursorRecyclerAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder> {

    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    private static final int ITEMS_PER_AD = 5;
    /**
     * Public and mutable, so a change moves the ad rows for every instance of this class.
     */
    public static int SHOW_AD_EVERY = 2;
    private int lastPosition = -1;
    private Context mContext;

    private List<Integer> adPositionList = new ArrayList<>();

    public VideoCursorRecyclerAdapter(Activity context, Cursor cursor) {
        super(cursor);
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // With ITEMS_PER_AD 5 and SHOW_AD_EVERY 2, cursor positions 2, 7, 12 and so on are ad
        // rows. A SHOW_AD_EVERY outside 0..4 yields no ads.
        return (position % ITEMS_PER_AD == SHOW_AD_EVERY) ? NATIVE_EXPRESS_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case NATIVE_EXPRESS_AD_VIEW_TYPE:

                NativeFbAdView adMobView = new NativeFbAdView(parent.getContext());
                return new NativeAdViewHolder(adMobView);
            case MENU_ITEM_VIEW_TYPE:
            default:
                // Anonymous subclass because RecyclerView.ViewHolder is abstract. Any view type
                // other than the ad type becomes a video row.
                return new RecyclerView.ViewHolder(new VideoView(mContext)) {
                };
        }
    }

    @Override
    public void onBindViewHolderCursor(final RecyclerView.ViewHolder holder, final Cursor cursor) {
        // The cursor may have moved by the time the ad has loaded
        final int position = cursor.getPosition();
        if (getItemViewType(cursor.getPosition()) != MENU_ITEM_VIEW_TYPE) {
            try {
                // Only positions that reached onAdLoaded are skipped. After onError, the next bind
                // of that position requests again.
                if (!adPositionList.contains(cursor.getPosition())) {
                    final NativeAd nativeAd = new NativeAd(holder.itemView.getContext(), "YOUR_FACEBOOK_PLACEMENT_ID");
                    nativeAd.setAdListener(new NativeAdListener() {
                        @Override
                        public void onAdLoaded(Ad ad) {
                            if (nativeAd != null) {
                                // Drops any earlier view registration of the ad before it is
                                // loaded into this holder's view.
                                nativeAd.unregisterView();
                            }
                            ((NativeFbAdView) holder.itemView).load(nativeAd);
                            // Records the position captured at bind time, not wherever the cursor
                            // is now.
                            adPositionList.add(position);
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }

                        @Override
                        public void onMediaDownloaded(Ad ad) {
                        }
                    });

                    nativeAd.loadAd();
                }


            } catch (Exception e) {
                Log.e("", "");
            }

        } else {
            ((VideoView) holder.itemView).initViewFromCursor(cursor);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }


    /**
     * This is an inner class, so each holder keeps a reference to the adapter.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        NativeAdViewHolder(final View view) {
            super(view);
        }
    }

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.abc_slide_in_bottom);
            if (Build.VERSION.SDK_INT > 10) {
                viewToAnimate.startAnimation(animation);
            }
            lastPosition = position;
        }
    }
}
