package com.melnonex.canadaimmigration.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnonex.canadaimmigration.R;
import com.melnonex.canadaimmigration.data.model.News;

/**
 * Shows the page and title of the News in extra "news_id". Opened from a notification (extra
 * "come_from_notif"), leaving it opens MainActivity.
 */
public class NewsExternalDetailActivity extends LiveBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        News news = (News) getIntent().getSerializableExtra("news_id");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(news.getTitle());
        toolbar.setTitleTextColor(Color.WHITE);

        WebView webView = findViewById(R.id.detail_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links followed on the page stay in this screen.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(news.getLink());
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("come_from_notif", false)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }
}
