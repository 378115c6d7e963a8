/*
 * A RelativeLayout card inflates a news layout and shows one News item's title, thumbnail,
 * category and elapsed time. Tapping the image or the title opens the item's link in a custom tab.
 * Every constructor calls initView before initEvent, so the child views exist when the listeners
 * are attached. The click handlers read mNews at tap time, so they follow whatever item initData
 * last bound. The cursor-based initializer required by CursorInitView does nothing here.
 */
package com.melnonex.canadaimmigration.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melnonex.canadaimmigration.R;
import com.melnonex.canadaimmigration.data.model.News;
import com.melnonex.canadaimmigration.util.Constants;
import com.melnonex.canadaimmigration.util.DateUtil;
import com.melnonex.canadaimmigration.util.StringUtil;

public class BigNewsView extends RelativeLayout implements CursorInitView {

    private ImageView mThumbnailImage;
    private TextView mTitleText;
    private TextView mDateTextView;
    private TextView mProviderText;

    /**
     * Set only by initData and read by both click listeners when they build the link Uri, so taps
     * always use the most recently bound item.
     */
    private News mNews;

    public BigNewsView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initEvent();
    }

    public BigNewsView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initEvent();
    }

    public BigNewsView(final Context context) {
        super(context);
        initView();
        initEvent();
    }

    /**
     * Both listeners run the same two-step launch. They first try a custom tab pinned to the
     * Chrome package. If building or starting it throws, they retry without a package so any
     * browser supporting custom tabs can handle it. A second failure is dropped.
     */
    private void initEvent() {
        mThumbnailImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view's context is cast to Activity for startActivityForResult; if it is not
                // one, the ClassCastException falls into the catch blocks.
                try {
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(view.getContext().getResources().getColor(R.color.default_app_color));
                    CustomTabsIntent customTabsIntent = builder.build();
                    // setPackage returns the same Intent, so chromeIntent and
                    // customTabsIntent.intent are one object.
                    Intent chromeIntent = customTabsIntent.intent.setPackage("com.android.chrome");
                    chromeIntent.setData(Uri.parse(mNews.getLink()));
                    ((Activity) view.getContext()).startActivityForResult(chromeIntent, Constants.INTENT_OPEN_IN_BROWSER_REQUEST_CODE);
                } catch (Exception e) {
                    // Chrome not available: open the link with any custom tabs capable browser
                    try {
                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                        builder.setToolbarColor(view.getContext().getResources().getColor(R.color.default_app_color));
                        Intent browserIntent = builder.build().intent;
                        browserIntent.setData(Uri.parse(mNews.getLink()));
                        ((Activity) view.getContext()).startActivityForResult(browserIntent, Constants.INTENT_OPEN_IN_BROWSER_REQUEST_CODE);
                    } catch (Exception ignored) {
                    }
                }
            }
        });
        // Same Chrome-then-any-browser launch as the thumbnail, so tapping the title opens the
        // same link with the same toolbar color.
        mTitleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(view.getContext().getResources().getColor(R.color.default_app_color));
                    CustomTabsIntent customTabsIntent = builder.build();
                    Intent chromeIntent = customTabsIntent.intent.setPackage("com.android.chrome");
                    chromeIntent.setData(Uri.parse(mNews.getLink()));
                    ((Activity) view.getContext()).startActivityForResult(chromeIntent, Constants.INTENT_OPEN_IN_BROWSER_REQUEST_CODE);
                } catch (Exception e) {
                    // Chrome not available: open the link with any custom tabs capable browser
                    try {
                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                        builder.setToolbarColor(view.getContext().getResources().getColor(R.color.default_app_color));
                        Intent browserIntent = builder.build().intent;
                        browserIntent.setData(Uri.parse(mNews.getLink()));
                        ((Activity) view.getContext()).startActivityForResult(browserIntent, Constants.INTENT_OPEN_IN_BROWSER_REQUEST_CODE);
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children directly to this card, so
        // findViewById on the result finds them.
        View mView = View.inflate(getContext(), R.layout.news_big_item, this);
        mThumbnailImage = mView.findViewById(R.id.main_article_image);
        mTitleText = mView.findViewById(R.id.main_article_title);
        mDateTextView = mView.findViewById(R.id.main_article_date);
        mProviderText = mView.findViewById(R.id.provider);

        // Both typefaces are read from assets on every construction; the medium face goes to the
        // date line, and the bold face to the title and provider.
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "font/Cabin-Medium.ttf");
        Typeface font2 = Typeface.createFromAsset(getContext().getAssets(), "font/Cabin-Bold.ttf");

        mTitleText.setTypeface(font2);
        mDateTextView.setTypeface(font);
        mProviderText.setTypeface(font2);
    }

    /**
     * Required by CursorInitView but left empty; this view is bound through initData instead.
     */
    @Override
    public void initViewFromCursor(Cursor cursor) {

    }

    public News getNews() {
        return mNews;
    }

    public void initData(News news) {
        mNews = news;
        mTitleText.setText(mNews.getTitle());
        // Clears the previous bitmap before the new image loads, so an old thumbnail is not shown
        // while loading.
        mThumbnailImage.setImageBitmap(null);

        try {
            // An empty thumbnail URL sets the flag drawable as the background instead of loading
            // an image. An exception thrown by Glide here leads to the same fallback.
            if (!StringUtil.isEmpty(mNews.getThumbnail()))
                Glide.with(getContext()).load(mNews.getThumbnail()).into(mThumbnailImage);
            else
                mThumbnailImage.setBackgroundResource(R.drawable.canadaflag);
        } catch (Exception e) {
            mThumbnailImage.setBackgroundResource(R.drawable.canadaflag);
        }

        mProviderText.setText(mNews.getCategory());
        // DateUtil turns the stored timestamp into an elapsed-time string for the date line.
        long time = mNews.getDate();
        String mElapsedTime = DateUtil.getElapsedTime(getContext(), time);
        mDateTextView.setText(mElapsedTime);
    }
}
