/*
 * A row that shows one VideoAdvice as a YouTube thumbnail with its name, and opens the video when
 * the thumbnail is tapped. Each constructor runs initView before initEvent, because the click
 * listener is attached to mImageView, which initView finds. initViewFromData must run before any
 * tap, since onClick reads the video id from mVideo. A tap tries the YouTube app first, falls back
 * to the web page, and then logs an Answers event.
 */
package com.melnonex.canadaimmigration.ui.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.melnonex.canadaimmigration.R;
import com.melnonex.canadaimmigration.data.model.VideoAdvice;
import com.melnonex.canadaimmigration.util.Constants;

public class VideoItemView extends RelativeLayout implements View.OnClickListener  {
    private ImageView mImageView;
    private TextView mTextView;

    /**
     * Image options shared by every thumbnail load in this row. Caching is in memory and on disk,
     * images are downsampled by powers of two, and the view is cleared before each load so a
     * reused row never shows a stale picture.
     */
    private DisplayImageOptions options;
    private VideoAdvice mVideo;

    public VideoItemView(Context context) {
        super(context);
        initView();
        initEvent();
    }

    public VideoItemView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView();
        initEvent();
    }

    public VideoItemView(Context context, AttributeSet attrs, int styleId){
        super(context, attrs, styleId);
        initView();
        initEvent();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.video_advice_item, this);

        mImageView = findViewById(R.id.video_item_image);
        mTextView = findViewById(R.id.video_item_title);

        // cacheInMemory and considerExifParams are each set twice to the same value, which leaves
        // the built options unchanged.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .considerExifParams(true)
                .build();
    }

    private void initEvent() {
        mImageView.setOnClickListener(this);
    }

    /**
     * Stores the video for later taps and builds the thumbnail address by putting the video id
     * into YouTube's image host path, just before the hqdefault.jpg file name.
     */
    public void initViewFromData(VideoAdvice video) {
        mVideo = video;
        String imagePath = "https://i.ytimg.com/vi/" + mVideo.videoId + "/hqdefault.jpg";
        ImageLoader.getInstance().displayImage(imagePath, mImageView, options);

        mTextView.setText(video.name);
    }

    @Override
    public void onClick(View v) {
        // Both intents are built up front: the vnd.youtube scheme targets the YouTube app, and the
        // web watch address is used only when no activity accepts the first. The casts require
        // this view's context to be an Activity.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + mVideo.videoId));
        final Intent intentBrowser = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + mVideo.videoId));
        try {
            ((Activity) getContext()).startActivityForResult(intent, Constants.INTENT_OPEN_IN_BROWSER_REQUEST_CODE);
        } catch (ActivityNotFoundException ex) {
            // No YouTube app installed: fall back to the browser
            ((Activity) getContext()).startActivityForResult(intentBrowser, Constants.INTENT_OPEN_IN_BROWSER_REQUEST_CODE);
        }

        // Logged after either start attempt succeeds; if the browser fallback also throws
        // ActivityNotFoundException, the exception propagates and no event is logged.
        Answers.getInstance().logCustom(new CustomEvent("Video Advice"));
    }
}
