/*
 * Exercises the storage layer. It runs the news refresh through RestServiceHelper, RESTService and
 * NewsProcessor against feed bodies served by the AppRule. It checks how the news and video
 * content providers handle insert, bulk insert, update, delete, MIME types and change
 * notification. It also runs the NewsDataProvider, VideoDataProvider and QueryOptimUtil queries
 * over rows inserted through the resolver. The news helper derives each row's link from its
 * identifier, so URL lookups and sorted title lists below can be predicted from the ids alone.
 */
package com.melnonex.canadaimmigration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.melnonex.canadaimmigration.data.provider.NewsDataProvider;
import com.melnonex.canadaimmigration.data.provider.VideoDataProvider;
import com.melnonex.canadaimmigration.db.provider.NewsProvider;
import com.melnonex.canadaimmigration.db.provider.VideoProvider;
import com.melnonex.canadaimmigration.db.schema.NewsColumns;
import com.melnonex.canadaimmigration.db.schema.VideoColumns;
import com.melnonex.canadaimmigration.helper.RestServiceHelper;
import com.melnonex.canadaimmigration.http.processor.NewsProcessor;
import com.melnonex.canadaimmigration.http.receiver.ServiceCallBack;
import com.melnonex.canadaimmigration.service.RESTService;
import com.melnonex.canadaimmigration.util.QueryOptimUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StoredDataTest {
    @Rule
    public final AppRule app = new AppRule();

    private final Application context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    @Test
    public void newsRefreshStoresEachFeedsItemsAndReportsAFeedThatFails() throws Exception {
        // The first feed's only image is inside an escaped img tag in the description with an
        // https address; the thumbnail expected for this item below uses http instead.
        feed("www.canadavisa.com/news/latest.html", "<rss version='2.0'><channel><title>CV</title><link>https://example.org</link>"
                + "<description>d</description><item><title>Draw results</title><link>https://example.org/draw</link>"
                + "<pubDate>Mon, 01 Jan 2024 10:00:00 GMT</pubDate><description>&lt;img src='https://"
                + "canadavisa-dcdoznb3t.netdna-ssl.com/images/draw.jpg'&gt; Results</description></item></channel></rss>");
        // One item carries an enclosure, which becomes its thumbnail; the other has only an img
        // tag in its description, and its thumbnail is expected to be null.
        feed("www.cicnews.com/feed", "<rss version='2.0'><channel><title>CIC</title><link>https://example.org</link>"
                + "<description>d</description><item><title>New stream</title><link>https://example.org/stream</link>"
                + "<pubDate>Tue, 02 Jan 2024 10:00:00 GMT</pubDate>"
                + "<enclosure url='https://example.org/stream.png' type='image/png' length='1'/></item>"
                + "<item><title>Study caps</title><link>https://example.org/caps</link><pubDate>Tue, 02 Jan 2024 09:00:00 GMT</pubDate>"
                + "<description>&lt;img src='https://example.org/caps.jpg'&gt;</description></item></channel></rss>");
        // The third feed is Atom rather than RSS, and its entry has no image, so its thumbnail
        // stays null.
        feed("www.canada.ca/en/immigration-refugees-citizenship.atom.xml", "<feed xmlns='http://www.w3.org/2005/Atom'>"
                + "<title>IRCC</title><id>urn:f</id><updated>2024-01-03T10:00:00Z</updated><entry><title>Notice</title>"
                + "<link href='https://example.org/notice'/><id>urn:n</id><updated>2024-01-03T10:00:00Z</updated>"
                + "<summary>Office closed</summary></entry></feed>");

        // refresh collects every result code up to and including the first 1, so this fixes both
        // the codes and their order, with the 1 arriving last.
        assertEquals(List.of(3, 3, 2, 3, 1), refresh());
        // Rows come back newest first: the Atom entry, the two second-feed items by time, then the
        // first feed's item. Every row has the same provider label whichever feed it came from,
        // and a missing thumbnail shows as "null" because of how newsRows joins values.
        assertEquals(List.of("Notice|https://example.org/notice|null|CANADA VISA",
                "New stream|https://example.org/stream|https://example.org/stream.png|CANADA VISA",
                "Study caps|https://example.org/caps|null|CANADA VISA",
                "Draw results|https://example.org/draw|http://canadavisa-dcdoznb3t.netdna-ssl.com/images/draw.jpg|CANADA VISA"),
                newsRows("title", "link", "thumbnail", "provider"));
        // The maximum date comes back as a string of epoch milliseconds and matches the Atom
        // entry's update time, the newest of the four items.
        assertEquals(String.valueOf(1704276000000L), NewsDataProvider.getInstance(context).getMaxNewsDate());
    }

    @Test
    public void restServiceRunsNoProcessorWhileOfflineAndStillAnswers() throws Exception {
        feed("www.cicnews.com/feed", "<rss version='2.0'><channel><title>CIC</title><link>https://example.org</link>"
                + "<description>d</description><item><title>New stream</title><link>https://example.org/stream</link>"
                + "<pubDate>Tue, 02 Jan 2024 10:00:00 GMT</pubDate></item></channel></rss>");
        // A null active network makes the device look offline to the code that checks
        // connectivity.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // While offline, only the final code 1 arrives and nothing is stored, even though a feed
        // is being served.
        assertEquals(List.of(1), refresh());
        assertEquals(0, NewsDataProvider.getInstance(context).getNewsCount());
    }

    @Test
    public void newsProviderReplacesOnInsertIgnoresOnBulkInsertAndRefusesUnknownUris() {
        Uri first = resolver.insert(NewsColumns.CONTENT_URI, news("a", "Old title", "CIC", "1000"));
        Uri again = resolver.insert(NewsColumns.CONTENT_URI, news("a", "New title", "CIC", "1000"));
        // Inserting the same identifier again returns a larger row id, so single insert replaces
        // the old row instead of keeping it.
        assertTrue(Long.parseLong(again.getLastPathSegment()) > Long.parseLong(first.getLastPathSegment()));
        // bulkInsert skips the conflicting "a" row and counts only "b", so it returns 1 and "a"
        // keeps "New title".
        assertEquals(1, resolver.bulkInsert(NewsColumns.CONTENT_URI,
                new ContentValues[]{news("a", "Ignored", "CIC", "1000"), news("b", "Second", "Visa", "2000")}));
        // With no sort order given, the row dated 2000 is listed before the one dated 1000.
        assertEquals(List.of("Second", "New title"), newsRows("title"));

        // Collection URIs get the dir MIME type and single-row URIs get the item type.
        assertEquals("vnd.android.cursor.dir/news", resolver.getType(NewsColumns.CONTENT_URI));
        assertEquals("vnd.android.cursor.item/news", resolver.getType(again));
        ContentValues renamed = new ContentValues();
        renamed.put(NewsColumns.TITLE, "Renamed");
        // An update through an item URI also applies the selection; this row's provider is "CIC",
        // so selecting "Visa" matches nothing and returns 0.
        assertEquals(0, resolver.update(again, renamed, "provider=?", new String[]{"Visa"}));
        assertEquals(1, resolver.update(again, renamed, "provider=?", new String[]{"CIC"}));
        // groupBy yields a URI whose query groups on the named column; the two distinct provider
        // values give two rows.
        try (Cursor grouped = resolver.query(NewsProvider.groupBy(NewsColumns.CONTENT_URI, "provider"),
                new String[]{"provider", "count(*)"}, null, null, "provider")) {
            assertEquals(2, grouped.getCount());
        }
        assertEquals(1, resolver.delete(again, null, null));
        assertEquals(List.of("Second"), newsRows("title"));

        // A path the provider does not match makes getType answer null while query throws.
        Uri unknown = Uri.parse("content://" + NewsProvider.AUTHORITY + "/other");
        assertNull(resolver.getType(unknown));
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
    }

    @Test
    public void providersNotifyObserversUnlessTheUriSaysNot() {
        List<Uri> changed = new ArrayList<>();
        android.database.ContentObserver observer = new android.database.ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                changed.add(uri);
            }
        };
        // notifyForDescendants is true, so a notification on the collection URI or any child URI
        // would reach the observer.
        resolver.registerContentObserver(VideoColumns.CONTENT_URI, true, observer);
        // The URI from VideoProvider.notify with false makes this insert store the row without
        // sending a change notification.
        resolver.insert(VideoProvider.notify(VideoColumns.CONTENT_URI, false), video("quiet"));
        // onChange is posted to the main looper, so it has to be idled before checking the list.
        AppRule.idle();
        assertEquals(List.of(), changed);
        resolver.insert(VideoColumns.CONTENT_URI, video("loud"));
        AppRule.idle();
        // The notification carries the collection URI, not the new row's URI.
        assertEquals(List.of(VideoColumns.CONTENT_URI), changed);
        // The silent insert was still stored: as the first row in the table it has id 1.
        try (Cursor rows = resolver.query(Uri.withAppendedPath(VideoColumns.CONTENT_URI, "1"), null, null, null, null)) {
            rows.moveToFirst();
            assertEquals("quiet", rows.getString(rows.getColumnIndex(VideoColumns.YOUTUBE_ID)));
        }
    }

    @Test
    public void newsDataProviderAnswersFromTheStoredNews() {
        // Each entry holds identifier, category, provider and date; categories and providers
        // repeat so that the distinct lists below can be checked.
        String[][] stored = {{"a", "Immigration", "CIC", "1000"}, {"b", "Study", "Visa", "6000"}, {"c", "Immigration", "CIC", "3000"},
                {"d", "Work", "CIC", "4000"}, {"e", "Study", "Visa", "5000"}, {"f", "Work", "CIC", "2000"}};
        for (String[] news : stored) {
            ContentValues values = news(news[0], news[0] + " title", news[2], news[3]);
            values.put(NewsColumns.CATEGORY, news[1]);
            values.put(NewsColumns.THUMBNAIL, news[0] + ".jpg");
            resolver.insert(NewsColumns.CONTENT_URI, values);
        }
        NewsDataProvider provider = NewsDataProvider.getInstance(context);
        // The largest of the six dates, returned as a string.
        assertEquals("6000", provider.getMaxNewsDate());
        assertEquals("c title", provider.getNewsByUrl("https://example.org/c").getTitle());
        assertNull(provider.getNewsByUrl(""));
        assertNull(provider.getNewsByUrl("https://example.org/none"));
        // "All" comes first and "About" last. Between them, the categories follow their newest
        // dates: Study 6000, Work 4000, Immigration 3000.
        assertEquals(List.of("All", "Study", "Work", "Immigration", "About"), new ArrayList<>(provider.getNewsCategory()));
        // Visa's newest date is 6000 and CIC's is 4000, which matches this order.
        assertEquals(List.of("Visa", "CIC"), new ArrayList<>(provider.getNewsProvider()));
        // Sorted by ascending date the images run a, f, c, d, e, b; the list stops before b, the
        // newest row, so only five come back.
        assertEquals(List.of("a.jpg", "f.jpg", "c.jpg", "d.jpg", "e.jpg"), provider.getNewsListImage());
        assertEquals(6, provider.getNewsCount());
        // Four rows remain afterwards. The two removed are a and b, the first two inserted, not
        // the two oldest by date (a at 1000 and f at 2000).
        provider.removeOldNews(4);
        assertEquals(List.of("c title", "d title", "e title", "f title"), sortedTitles());
    }

    @Test
    public void videoDataProviderListsProgramNamesOnceAndGivesTheLatestDate() {
        ContentValues[] videos = {video("a"), video("b"), video("c")};
        videos[2].put(VideoColumns.PROGRAM_NAME, "Culture");
        videos[0].put(VideoColumns.DATE, 3000);
        videos[1].put(VideoColumns.DATE, 5000);
        videos[2].put(VideoColumns.DATE, 1000);
        resolver.bulkInsert(VideoColumns.CONTENT_URI, videos);
        // The three rows use two program names, and each appears once in the returned set.
        assertEquals(Set.of("Immigration", "Culture"), VideoDataProvider.getInstance(context).getVideoCategory());
        // The largest of 3000, 5000 and 1000, returned as a Long.
        assertEquals(Long.valueOf(5000), QueryOptimUtil.getMaxUpdateVideo(context));
    }

    private static void feed(String hostAndPath, String xml) {
        // Single quotes are turned into double quotes, so the XML can be written inside Java
        // strings; the body is served as application/xml at the given host and path.
        AppRule.serve(hostAndPath, "application/xml", xml.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    /** Runs NewsProcessor through RestServiceHelper and RESTService; returns the codes answered. */
    private List<Integer> refresh() throws InterruptedException {
        List<Integer> codes = new ArrayList<>();
        // Results are delivered through a handler on the main looper, each one adding its code to
        // the list.
        ServiceCallBack receiver = new ServiceCallBack(new Handler(Looper.getMainLooper()));
        receiver.setReceiver((resultCode, resultData) -> codes.add(resultCode));
        RestServiceHelper.execute(Uri.EMPTY, context, receiver, new NewsProcessor());
        // RestServiceHelper only records a start-service request, so the test takes that intent
        // and runs RESTService itself through create and startCommand.
        Robolectric.buildService(RESTService.class, shadowOf(context).getNextStartedService()).create().startCommand(0, 1);
        // Waits until the code 1 arrives, which ends the run in every test here.
        AppRule.waitFor(() -> codes.contains(1));
        return codes;
    }

    /**
     * The link is derived from the identifier, which is what the getNewsByUrl lookups rely on; the
     * date is passed as a string.
     */
    private static ContentValues news(String id, String title, String provider, String date) {
        ContentValues values = new ContentValues();
        values.put(NewsColumns.IDENTIFIER, id);
        values.put(NewsColumns.TITLE, title);
        values.put(NewsColumns.LINK, "https://example.org/" + id);
        values.put(NewsColumns.PROVIDER, provider);
        values.put(NewsColumns.DATE, date);
        return values;
    }

    /**
     * Every video gets program name "Immigration" unless the caller overwrites it.
     */
    private static ContentValues video(String youtubeId) {
        ContentValues values = new ContentValues();
        values.put(VideoColumns.YOUTUBE_ID, youtubeId);
        values.put(VideoColumns.PROGRAM_NAME, "Immigration");
        return values;
    }

    private List<String> newsRows(String... columns) {
        List<String> rows = new ArrayList<>();
        // Reads each column by its position in the projection; a null column value becomes the
        // text "null" when joined with "|".
        try (Cursor cursor = resolver.query(NewsColumns.CONTENT_URI, columns, null, null, null)) {
            while (cursor.moveToNext()) {
                List<String> values = new ArrayList<>();
                for (int i = 0; i < columns.length; i++) {
                    values.add(cursor.getString(i));
                }
                rows.add(String.join("|", values));
            }
        }
        return rows;
    }

    private List<String> sortedTitles() {
        List<String> titles = newsRows("title");
        // A null comparator sorts the titles by natural String order.
        titles.sort(null);
        return titles;
    }
}
