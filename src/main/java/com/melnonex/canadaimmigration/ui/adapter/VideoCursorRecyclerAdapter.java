package com.melnonex.canadaimmigration.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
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

import java.util.List;

/**
 * Shows cursor-backed video rows with a native ad row at fixed positions; ad rows and video rows
 * share one position space.
 */
public class VideoCursorRecyclerAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder> {

    private static final int ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_AD_VIEW_TYPE = 1;
    private static final int ITEMS_PER_AD = 5;
    /**
     * Public and mutable, so a change moves the ad rows for every instance of this class.
     */
    public static int SHOW_AD_EVERY = 2;
    private int lastPosition = -1;
    private Context mContext;

    private SparseArray<NativeAd> loadedAds = new SparseArray<>();

    public VideoCursorRecyclerAdapter(Activity context, Cursor cursor) {
        super(cursor);
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // With ITEMS_PER_AD 5 and SHOW_AD_EVERY 2, cursor positions 2, 7, 12 and so on are ad
        // rows. A SHOW_AD_EVERY outside 0..4 yields no ads.
        return (position % ITEMS_PER_AD == SHOW_AD_EVERY) ? NATIVE_AD_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        // An ad row stands before item SHOW_AD_EVERY and before every (ITEMS_PER_AD - 1)th item
        // after it, so every cursor row is shown and no ad row trails the last one.
        int size = super.getItemCount();
        if (SHOW_AD_EVERY < 0 || SHOW_AD_EVERY >= ITEMS_PER_AD || size <= SHOW_AD_EVERY) {
            return size;
        }
        return size + 1 + (size - 1 - SHOW_AD_EVERY) / (ITEMS_PER_AD - 1);
    }

    /**
     * Moves the cursor to the row shown at position, below the ad rows above it.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position - adRowsAbove(position), payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case NATIVE_AD_VIEW_TYPE:

                NativeFbAdView adView = new NativeFbAdView(parent.getContext());
                return new NativeAdViewHolder(adView);
            case ITEM_VIEW_TYPE:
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
        if (holder.getItemViewType() != ITEM_VIEW_TYPE) {
            try {
                // An ad is recorded only in onAdLoaded, under the cursor row below its ad row, and
                // each later bind of that row shows it again. After onError, the next bind of that
                // row requests again.
                final NativeAd loadedAd = loadedAds.get(position);
                if (loadedAd != null) {
                    if (holder.itemView.getTag() != loadedAd) {
                        loadedAd.unregisterView();
                        ((NativeFbAdView) holder.itemView).load(loadedAd);
                        holder.itemView.setTag(loadedAd);
                    }
                } else {
                    final NativeAd nativeAd = new NativeAd(holder.itemView.getContext(), "YOUR_FACEBOOK_PLACEMENT_ID");
                    holder.itemView.setTag(nativeAd);
                    nativeAd.setAdListener(new NativeAdListener() {
                        @Override
                        public void onAdLoaded(Ad ad) {
                            if (nativeAd != null) {
                                // Drops any earlier view registration of the ad before it is
                                // loaded into this holder's view.
                                nativeAd.unregisterView();
                            }
                            // The holder may be bound to another ad row by now; the ad then
                            // waits for its row's next bind.
                            if (holder.itemView.getTag() == nativeAd)
                                ((NativeFbAdView) holder.itemView).load(nativeAd);
                            // Records the position captured at bind time, not wherever the cursor
                            // is now.
                            loadedAds.put(position, nativeAd);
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
     * Counts the ad rows above the given position, so that position - adRowsAbove(position) is the
     * cursor row shown there.
     */
    private int adRowsAbove(int position) {
        if (SHOW_AD_EVERY < 0 || SHOW_AD_EVERY >= ITEMS_PER_AD) {
            return 0;
        }
        return (position + ITEMS_PER_AD - 1 - SHOW_AD_EVERY) / ITEMS_PER_AD;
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
