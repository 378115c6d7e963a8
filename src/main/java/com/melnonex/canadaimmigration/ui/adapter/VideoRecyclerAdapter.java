/*
 * Feeds a list of videos to a RecyclerView, with a native Facebook ad row placed among them at
 * fixed positions. getItemViewType decides which positions are ads, getItemCount counts videos
 * plus ad rows, and adRowsAbove lets onBindViewHolder find the video behind a non-ad position.
 * Each ad row requests an ad when bound and, after it loads, keeps it in loadedAds under that
 * position, so later binds of the position show the same ad.
 */
package com.melnonex.canadaimmigration.ui.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.melnonex.canadaimmigration.data.model.Video;
import com.melnonex.canadaimmigration.ui.view.NativeFbAdView;
import com.melnonex.canadaimmigration.ui.view.VideoView;

import java.util.List;

public class VideoRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_AD_VIEW_TYPE = 1;
    /**
     * Ad rows recur every ITEMS_PER_AD positions; with SHOW_AD_EVERY at 2 that is positions 2, 7,
     * 12 and so on.
     */
    private static final int ITEMS_PER_AD = 5;
    /**
     * Public and not final; all three position methods read it on each call, and a value outside 0
     * to ITEMS_PER_AD - 1 turns ad rows off.
     */
    public static int SHOW_AD_EVERY = 2;
    private Context mContext;
    /**
     * The caller's own list, not a copy, so changes made to it later change getItemCount and the
     * bound items.
     */
    private final List<Video> mVideoList;
    private int lastPosition = -1;

    /**
     * Ads that finished loading, keyed by adapter position; the shown code never removes one.
     */
    private SparseArray<NativeAd> loadedAds = new SparseArray<>();

    public VideoRecyclerAdapter(Activity context, List<Video> videoList) {
        mContext = context;
        mVideoList = videoList;
    }


    @Override
    public int getItemViewType(int position) {
        return (position % ITEMS_PER_AD == SHOW_AD_EVERY) ? NATIVE_AD_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        // An ad row stands before item SHOW_AD_EVERY and before every (ITEMS_PER_AD - 1)th item
        // after it, so every item is shown and no ad row trails the last one.
        int size = mVideoList.size();
        // Either no position can match position % ITEMS_PER_AD, or the videos run out before the
        // first ad row, so the count is just the list size; an empty list gives 0.
        if (SHOW_AD_EVERY < 0 || SHOW_AD_EVERY >= ITEMS_PER_AD || size <= SHOW_AD_EVERY) {
            return size;
        }
        // For 3 videos: 3 + 1 + (3 - 1 - 2) / 4 = 4 rows, with the ad at position 2 and the third
        // video at 3.
        return size + 1 + (size - 1 - SHOW_AD_EVERY) / (ITEMS_PER_AD - 1);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case NATIVE_AD_VIEW_TYPE:

                NativeFbAdView adView = new NativeFbAdView(parent.getContext());
                return new NativeAdViewHolder(adView);
            case ITEM_VIEW_TYPE:
            default:
                // Built with the adapter's context; the empty anonymous class exists because
                // RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(new VideoView(mContext)) {
                };
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Non-ad positions show the video at position - adRowsAbove(position), so position 8 shows
        // video 6.
        if (getItemViewType(position) != ITEM_VIEW_TYPE) {
            try {
                // A position's ad is recorded only in onAdLoaded, and each later bind of that
                // position shows it again. After onError, the next bind requests a new ad.
                final NativeAd loadedAd = loadedAds.get(position);
                if (loadedAd != null) {
                    // The tag holds the ad this view shows or awaits; a match means the view
                    // already has this ad. The ad is unregistered from its earlier view before
                    // being loaded here.
                    if (holder.itemView.getTag() != loadedAd) {
                        loadedAd.unregisterView();
                        ((NativeFbAdView) holder.itemView).load(loadedAd);
                        holder.itemView.setTag(loadedAd);
                    }
                } else {
                    final NativeAd nativeAd = new NativeAd(holder.itemView.getContext(), "YOUR_FACEBOOK_PLACEMENT_ID");
                    // Tagging before loadAd lets onAdLoaded check that this holder still waits for
                    // this ad; a bind of the same position before then starts a second request.
                    holder.itemView.setTag(nativeAd);
                    nativeAd.setAdListener(new NativeAdListener() {
                        @Override
                        public void onAdLoaded(Ad ad) {
                            if (nativeAd != null) {
                                nativeAd.unregisterView();
                            }
                            // The holder may be bound to another ad row by now; the ad then
                            // waits for its position's next bind.
                            if (holder.itemView.getTag() == nativeAd)
                                ((NativeFbAdView) holder.itemView).load(nativeAd);
                            // Keyed by the position captured when the request started, not the
                            // holder's current one.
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
        }

        else {
            ((VideoView) holder.itemView).initData(mVideoList.get(position - adRowsAbove(position)));
        }

    }


    /**
     * Counts the ad rows above the given position, so that position - adRowsAbove(position) is the
     * index of the item shown there.
     */
    private int adRowsAbove(int position) {
        if (SHOW_AD_EVERY < 0 || SHOW_AD_EVERY >= ITEMS_PER_AD) {
            return 0;
        }
        // With the defaults this is (position + 2) / 5, giving 0 for positions 0 and 1, 1 for 3 to
        // 6 and 2 for 8 to 11.
        return (position + ITEMS_PER_AD - 1 - SHOW_AD_EVERY) / ITEMS_PER_AD;
    }

    /**
     * Separate holder type for ad rows; it adds nothing to the base class.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        NativeAdViewHolder(final View view) {
            super(view);
        }
    }

    /**
     * Only a position beyond the highest one seen so far slides in, and it is then recorded, so
     * scrolling back up shows no animation.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.abc_slide_in_bottom);
            // Below API level 11 no animation runs, yet lastPosition is still updated.
            if (Build.VERSION.SDK_INT > 10) {
                viewToAnimate.startAnimation(animation);
            }
            lastPosition = position;
        }
    }
}
