/*
 * A list row for one Video, showing its thumbnail, title, favourite toggle, share button, provider
 * name and elapsed-time label. Every constructor runs initView, initData and initEvent in that
 * order: views and fonts first, then image options, then listeners on the views just found. A row
 * is bound by initViewFromCursor or initData(Video), and both set mVideo, which every click
 * handler reads, so a row must be bound before it is tapped. The favourite toggle writes through
 * VideoDataProvider, and the thumbnail opens the YouTube player and advances MainActivity's
 * interstitial counter.
 */
package com.melnonex.canadaimmigration.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.android.youtube.player.YouTubeIntents;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.melnonex.canadaimmigration.R;
import com.melnonex.canadaimmigration.data.model.Video;
import com.melnonex.canadaimmigration.data.provider.VideoDataProvider;
import com.melnonex.canadaimmigration.ui.activity.MainActivity;
import com.melnonex.canadaimmigration.util.Constants;
import com.melnonex.canadaimmigration.util.DateUtil;
import com.melnonex.canadaimmigration.util.IntentUtil;

public class VideoView extends RelativeLayout  {
    private ImageView mThumbnailImage;
    private TextView mTitleText;
    private ImageView mFavImageView;
    private Video mVideo;
    /**
     * Built once per view in initData() and reused for every thumbnail load. Images are cached in
     * memory and on disk, and the view is cleared before each load so a recycled row does not keep
     * an old thumbnail.
     */
    private DisplayImageOptions options;
    private ImageView mVideoShareImageView;
    private TextView mProviderText;
    private TextView mDateTextView;

    public VideoView(Context context, AttributeSet attrs, int styleId){
        super(context, attrs, styleId);
        initView();
        initData();
        initEvent();
    }

    public VideoView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView();
        initData();
        initEvent();
    }

    /**
     * Runs last in each constructor because every listener is attached to a view that initView
     * looked up.
     */
    private void initEvent() {
        mFavImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the provider to store the opposite of the current favourite flag, and keeps
                // it in mVideo too. The icon is then picked from mVideo.isFav().
                VideoDataProvider.getInstance(getContext())
                        .markVideoAsFav(mVideo.getId(), !mVideo.isFav());
                mVideo.setFav(!mVideo.isFav());
                // Example: for a video that is not a favourite, true is stored, isFav() becomes
                // true and the filled red heart is drawn.
                if (mVideo.isFav()) {
                    VideoView.this.mFavImageView.setImageResource(R.drawable.ic_favorite_red_700_24dp);
                }
                else {
                    VideoView.this.mFavImageView.setImageResource(R.drawable.ic_favorite_outline_red_700_24dp);
                }
            }
        });

        mThumbnailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Requires the context to be a MainActivity. Every exception, including a
                    // failed cast or an unavailable player, is caught and ignored, so a failed tap
                    // shows nothing.
                    Intent intent = YouTubeIntents
                            .createPlayVideoIntentWithOptions(getContext(), mVideo.getYoutubeId(), true, true);
                    ((Activity)getContext()).startActivityForResult(intent, Constants.INTENT_OPEN_IN_BROWSER_REQUEST_CODE);
                    // Reached only if startActivityForResult returned, so a failed start skips
                    // both the analytics event and the counter change.
                    Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Detail Video!"));
                    // The counter is incremented before setupIntertitiel runs, so that method sees
                    // this tap already counted; AppAlertUtil can also overwrite the same static
                    // from remote config.
                    MainActivity.SHOW_INTERTITIEL++;
                    ((MainActivity) getContext()).setupIntertitiel();
                }
                catch (Exception ex) { }

            }
        });

        mVideoShareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mVideo stays null until the row has been bound by one of the init methods.
                IntentUtil.shareLink(getContext(), mVideo.getLink());
            }
        });
    }

    /**
     * Only builds the image options; unlike initData(Video) it binds no video.
     */
    private void initData() {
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

    public VideoView(Context context) {
        super(context);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        // View.inflate with this as root attaches the layout and returns this view, so
        // layout.findViewById searches this row's own children.
        View layout = inflate(getContext(), R.layout.video_item, this);

        mThumbnailImage = layout.findViewById(R.id.video_item_image);
        mTitleText = layout.findViewById(R.id.video_item_title);
        mFavImageView = layout.findViewById(R.id.video_item_fav);
        mVideoShareImageView = layout.findViewById(R.id.video_item_share);

        // Both typefaces are read from assets each time a row is built. Medium is used only for
        // the date; SemiBold is used for the title and the provider.
        Typeface fontFamilyMedium = Typeface.createFromAsset(getContext().getAssets(), "font/Cabin-Medium.ttf");
        Typeface fontFamilySemiBold = Typeface.createFromAsset(getContext().getAssets(), "font/Cabin-SemiBold.ttf");

        mTitleText.setTypeface(fontFamilySemiBold);

        mProviderText = layout.findViewById(R.id.provider);
        mProviderText.setTypeface(fontFamilySemiBold);

        mDateTextView = layout.findViewById(R.id.main_video_date);
        mDateTextView.setTypeface(fontFamilyMedium);
    }

    /**
     * Builds a Video from the cursor's current row and sets the title, thumbnail and favourite
     * icon, leaving the provider and date text untouched.
     */
    public void initViewFromCursor(Cursor cursor){
        mVideo = new Video(cursor);
        mTitleText.setText(mVideo.getDescription());
        String dateStr =
                DateUtil.retrieveDateNewsFormat(mVideo.getDateTimeStamp());

        final String url = mVideo.getImageLink();
        ImageLoader.getInstance().displayImage(url, mThumbnailImage, options);

        String duration = DateUtil.retrieveDurationFromSeconds(mVideo.getDuration());

        // The icon follows the stored flag, so a later tap on the heart toggles from the right
        // starting state.
        if (mVideo.isFav()) {
            mFavImageView.setImageResource(R.drawable.ic_favorite_red_700_24dp);
        }
        else {
            mFavImageView.setImageResource(R.drawable.ic_favorite_outline_red_700_24dp);
        }
    }

    /**
     * Returns null until the row has been bound.
     */
    public Video getVideo() {
        return mVideo;
    }

    /**
     * Binds an already built Video and fills the same views as initViewFromCursor, plus the
     * provider and the date.
     */
    public void initData(Video video) {
        mVideo = video;
        mTitleText.setText(mVideo.getDescription());

        final String url = mVideo.getImageLink();
        ImageLoader.getInstance().displayImage(url, mThumbnailImage, options);

        if (mVideo.isFav()) {
            mFavImageView.setImageResource(R.drawable.ic_favorite_red_700_24dp);
        }
        else {
            mFavImageView.setImageResource(R.drawable.ic_favorite_outline_red_700_24dp);
        }
        mProviderText.setText(mVideo.getChannelName());
        // The provider text is set but hidden; INVISIBLE keeps its space in the layout.
        mProviderText.setVisibility(View.INVISIBLE);

        long timeStamp = mVideo.getDateTimeStamp();
        // getElapsedTime reads this value as milliseconds since the epoch and renders it as a
        // relative phrase.
        String dateStr = DateUtil.getElapsedTime(getContext(), timeStamp);
        mDateTextView.setText(dateStr);
    }

}
