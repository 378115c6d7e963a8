package com.melnonex.canadaimmigration.http.processor;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.einmalfel.earl.EarlParser;
import com.einmalfel.earl.Feed;
import com.einmalfel.earl.Item;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.melnonex.canadaimmigration.db.schema.NewsColumns;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Downloads each listed RSS or Atom feed and bulk-inserts its items into the news provider.
 */
public class NewsProcessor implements Processor {

    private static final long serialVersionUID = -2855329033507958742L;
    private Context mContext;
    private Uri mUri;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    @Override
    public void create(Uri uri, Context context) {
        mUri = uri;
        mContext = context;
    }

    @Override
    public void updateContentProvider(final ProcessorCallback processorCallback) {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        String urlNews = "https://www.canadavisa.com/news/latest.html?format=feed&type=rss,https://www.cicnews.com/feed,http://www.cic.gc.ca/rss/rss-oper-f.xml,https://www.canada.ca/en/immigration-refugees-citizenship.atom.xml" ;
        // Splits on commas and drops the whitespace around them, e.g. "a , b" becomes ["a", "b"].
        List<String> urls = Arrays.asList(urlNews.split("\\s*,\\s*"));
        for (String urlStr : urls) {
            // Each feed is handled on its own. Any exception skips that feed and reports
            // SERVER_ERROR, and the loop moves on, so SUCCESS is sent once for each feed that was
            // stored. The feed's stream is closed once the feed is handled.
            try (InputStream stream = new URL(urlStr).openConnection().getInputStream()) {
                Feed feed = EarlParser.parseOrThrow(stream, 0);
                List<ContentValues> values = new ArrayList<>();
                for (Item item : feed.getItems()) {
                    String title = item.getTitle();
                    String htmlDescription = item.getDescription();
                    String content = item.getTitle();
                    String img = item.getImageLink();
                    // An item without a publication date is dated when it is fetched.
                    long date = item.getPublicationDate() != null ? item.getPublicationDate().getTime() : new Date().getTime();
                    // No image link in the feed: take the .jpg referenced in the description
                    if (img == null) {
                        if (htmlDescription != null && htmlDescription.contains(".jpg")) {
                            // Takes the text from the image host name up to the first ".jpg" after
                            // it. Without that host, or a ".jpg" after it, the item has no image.
                            int host = htmlDescription.indexOf("canadavisa-dcdoznb3t.netdna-ssl.com");
                            if (host >= 0 && htmlDescription.indexOf(".jpg", host) >= 0)
                                img = "http://" + htmlDescription.substring(host, htmlDescription.indexOf(".jpg", host)) + ".jpg";
                        }
                    }
                    ContentValues content_data = new ContentValues();
                    content_data.put(NewsColumns.CONTENT, content);
                    content_data.put(NewsColumns.DATE, date);
                    content_data.put(NewsColumns.CATEGORY, "Immigration");
                    content_data.put(NewsColumns.THUMBNAIL, img);
                    content_data.put(NewsColumns.SHORT_DESCRIPTION, htmlDescription);
                    content_data.put(NewsColumns.LINK, item.getLink().toString());
                    content_data.put(NewsColumns.TITLE, title);
                    // Items with equal titles get the same identifier.
                    content_data.put(NewsColumns.IDENTIFIER, title.hashCode());
                    content_data.put(NewsColumns.PROVIDER, "CANADA VISA");
                    content_data.put(NewsColumns.DATE, date);

                    values.add(content_data);
                }
                // An empty feed inserts nothing but still reports SUCCESS.
                if (values.size() > 0) {
                    mContext.getContentResolver().bulkInsert(NewsColumns.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
                }
                processorCallback.send(Processor.SUCCESS, null);
            } catch (Exception e) {
                processorCallback.send(Processor.SERVER_ERROR, null);
            }
        }
    }

    @Override
    public void destroy() {
        mContext = null;
    }

}
