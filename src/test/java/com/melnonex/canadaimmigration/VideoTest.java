/*
 * Covers the video section. It opens the section from the drawer and checks the list with a native
 * ad row inserted, playback and sharing through YouTube intents, and favourites marked from
 * several views and reflected in the favourites tab. It also checks the refresh that stores a
 * YouTube search result, the codes VideoProcessor answers on failure, trimming to the maximum
 * count, and the fav column across bulk inserts. Rows are written with store, looked up by YouTube
 * id with idOf and counted with count; the UI tests wait on adapter counts because favourite
 * changes reach the list asynchronously.
 */
package com.melnonex.canadaimmigration;

import static com.melnonex.canadaimmigration.AppRule.launch;
import static com.melnonex.canadaimmigration.AppRule.rows;
import static com.melnonex.canadaimmigration.AppRule.screen;
import static com.melnonex.canadaimmigration.AppRule.select;
import static com.melnonex.canadaimmigration.AppRule.texts;
import static com.melnonex.canadaimmigration.AppRule.title;
import static com.melnonex.canadaimmigration.AppRule.titles;
import static com.melnonex.canadaimmigration.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdSettings;
import com.melnonex.canadaimmigration.data.provider.VideoDataProvider;
import com.melnonex.canadaimmigration.db.schema.VideoColumns;
import com.melnonex.canadaimmigration.http.processor.Processor;
import com.melnonex.canadaimmigration.http.processor.VideoProcessor;
import com.melnonex.canadaimmigration.service.RESTService;
import com.melnonex.canadaimmigration.ui.activity.MainActivity;
import com.melnonex.canadaimmigration.ui.fragment.VideoFavFragment;
import com.melnonex.canadaimmigration.ui.fragment.VideoFragment;
import com.melnonex.canadaimmigration.ui.fragment.VideoTabFragment;
import com.melnonex.canadaimmigration.ui.view.NativeFbAdView;
import com.melnonex.canadaimmigration.ui.view.VideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    @Rule
    public final AppRule app = new AppRule();

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void videoListPlaysThroughYouTubeAndSharesTheLink() throws Exception {
        // The four videos are dated 2000, 1000, 800 and 500; the titles expected below follow that
        // descending order.
        app.data("{'firestore': {'videos': {"
                + "'old1': {'title': 'Older video', 'date': 1000},"
                + "'new2': {'title': 'Newer video', 'date': 2000, 'image': 'http://127.0.0.1:1/x.jpg'},"
                + "'third': {'title': 'Third video', 'date': 800}, 'fourth': {'title': 'Fourth video', 'date': 500}}}}");
        // Gives the native ad fixed text, so the rebound ad row below can be recognised by its
        // first text.
        AdSettings.setTestFill("Maple Bank", "Open an account", "Learn more");
        MainActivity main = launch();
        VideoTabFragment tab = openVideos(main);
        assertEquals("Videos", title(tab.getView()));
        TabLayout tabs = tab.getView().findViewById(R.id.video_tablayout);
        assertEquals("Favorites", tabs.getTabAt(1).getText());

        List<View> rows = rows(list(tab, VideoFragment.class));
        // Four videos plus one ad row, which sits at position 2, after the first two videos.
        assertEquals(5, rows.size());
        assertTrue(rows.get(2) instanceof NativeFbAdView);
        // Removing the ad view lines the remaining rows up with the four videos.
        rows.remove(2);
        assertEquals(List.of("Newer video", "Older video", "Third video", "Fourth video"), titles(rows));
        // a new holder for the ad's row, as scrolling makes, shows the ad loaded for that row
        RecyclerView list = list(tab, VideoFragment.class);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a fresh holder for position 2 through the adapter, as the list does
        // for a recycled row, to show that the ad loaded for that row is reused.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(2));
        adapter.bindViewHolder(holder, 2);
        assertEquals("Maple Bank", texts(holder.itemView).get(0));

        // SHOW_INTERTITIEL is a static counter, so its value is recorded first and only the
        // increase is checked.
        int shown = MainActivity.SHOW_INTERTITIEL;
        rows.get(0).findViewById(R.id.video_item_image).performClick();
        Intent play = shadowOf(main).getNextStartedActivityForResult().intent;
        // Tapping the image starts an activity for result with a vnd.youtube URI holding the video
        // id, addressed to the YouTube app package.
        assertEquals(Uri.parse("vnd.youtube:new2"), play.getData());
        assertEquals("com.google.android.youtube", play.getPackage());
        assertEquals(shown + 1, MainActivity.SHOW_INTERTITIEL);

        rows.get(1).findViewById(R.id.video_item_share).performClick();
        // Share starts a chooser; the wrapped intent in EXTRA_INTENT carries a watch link ending
        // in the row's YouTube id.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.youtube.com/watch?v=old1", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void heartMarksAndUnmarksStoredVideosAndTheFavouritesTabFollows() throws Exception {
        // store gives the rows dates 1000, 1001 and 1002 in argument order.
        store("first", "second", "third");
        VideoDataProvider videos = VideoDataProvider.getInstance(RuntimeEnvironment.getApplication());
        // markVideoAsFav takes the row's _id as a string, not the YouTube id, so idOf converts it.
        videos.markVideoAsFav(idOf("first"), true);
        videos.markVideoAsFav(idOf("second"), true);
        MainActivity main = launch();
        RecyclerView favourites = list(openVideos(main), VideoFavFragment.class);
        waitFor(() -> favourites.getAdapter().getItemCount() == 2);
        // Favourites are shown newest first (second at 1001, then first at 1000), and the text
        // read for each row is its description.
        assertEquals(List.of("second description", "first description"), titles(rows(favourites)));

        // Tapping the heart on the top row unmarks "second".
        rows(favourites).get(0).findViewById(R.id.video_item_fav).performClick();
        waitFor(() -> favourites.getAdapter().getItemCount() == 1);
        assertEquals(List.of("first description"), titles(rows(favourites)));

        // A VideoView built outside any list from a cursor row; its heart writes to the same
        // store, and the favourites tab picks up the change.
        VideoView third = new VideoView(main);
        try (Cursor row = resolver.query(VideoColumns.CONTENT_URI, null, "youtubeId=?", new String[]{"third"}, null)) {
            row.moveToFirst();
            third.initViewFromCursor(row);
        }
        third.findViewById(R.id.video_item_fav).performClick();
        waitFor(() -> favourites.getAdapter().getItemCount() == 2);
        // third, dated 1002, goes above first.
        assertEquals(List.of("third description", "first description"), titles(rows(favourites)));

        // a third favourite is shown below the ad row, and a second tap unmarks the video
        videos.markVideoAsFav(idOf("second"), true);
        // Three favourites plus the ad row make four items.
        waitFor(() -> favourites.getAdapter().getItemCount() == 4);
        List<View> rows = rows(favourites);
        assertTrue(rows.remove(2) instanceof NativeFbAdView);
        assertEquals(List.of("third description", "second description", "first description"), titles(rows));
        // A second tap on the same view unmarks third, and two favourites again give a count of 2
        // with no ad row.
        third.findViewById(R.id.video_item_fav).performClick();
        waitFor(() -> favourites.getAdapter().getItemCount() == 2);
    }

    @Test
    public void refreshStoresTheYouTubeSearchAndStopsTheProgress() throws Exception {
        AppRule.serve("www.googleapis.com/youtube/v3/search", "application/json", ("{'items': [{'id': {'videoId': 'yt1'},"
                + " 'snippet': {'title': 'Fresh', 'description': 'Fresh video', 'thumbnails': {'high': {'url': 'http://i/hq.jpg'}}}}]}")
                .replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        MainActivity main = launch();
        VideoTabFragment tab = openVideos(main);
        ((Toolbar) tab.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_refresh, 0);
        // the tab's own progress, beside the pager whose pages hold theirs
        View pager = tab.getView().findViewById(R.id.video_pager);
        // Child 1 of the pager's parent is the tab's own progress view; its background is an
        // Animatable that runs while the refresh is pending.
        Animatable progress = (Animatable) ((ViewGroup) pager.getParent()).getChildAt(1).getBackground();
        assertTrue(progress.isRunning());

        // The refresh only records a service start, so the test runs RESTService itself.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(RESTService.class, service).create().startCommand(0, 1);
        // The single search item becomes one stored row, after which the progress animation must
        // stop.
        waitFor(() -> count(null) == 1);
        waitFor(() -> !progress.isRunning());
        try (Cursor row = resolver.query(VideoColumns.CONTENT_URI, null, null, null, null)) {
            row.moveToFirst();
            // The stored columns come from the item's snippet title, snippet description,
            // id.videoId and the high thumbnail URL.
            assertEquals("Fresh", row.getString(row.getColumnIndex(VideoColumns.TITLE)));
            assertEquals("Fresh video", row.getString(row.getColumnIndex(VideoColumns.DESCRIPTION)));
            assertEquals("yt1", row.getString(row.getColumnIndex(VideoColumns.YOUTUBE_ID)));
            assertEquals("http://i/hq.jpg", row.getString(row.getColumnIndex(VideoColumns.URL_IMAGE)));
        }
    }

    @Test
    public void searchWithoutItemsReports400AndAFailedRequestServerError() throws Exception {
        // Nothing is served yet, so the request fails and the processor answers SERVER_ERROR.
        assertEquals(Integer.valueOf(Processor.SERVER_ERROR), runVideoProcessor());
        AppRule.serve("www.googleapis.com/youtube/v3/search", "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        // A served body with no items array is answered with 400.
        assertEquals(Integer.valueOf(400), runVideoProcessor());
    }

    @Test
    public void storedVideosAreTrimmedToTheNewestSeventy() {
        // 75 ids, stored by store with dates 1000 to 1074 in id order.
        String[] ids = new String[75];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = "v" + i;
        }
        store(ids);
        VideoDataProvider.getInstance(RuntimeEnvironment.getApplication()).removeOldVideo(VideoColumns.MAX_VIDEO);
        // Trimming to VideoColumns.MAX_VIDEO leaves 70 rows.
        assertEquals(70, count(null));
        // v0 to v4, the five oldest by date, are removed, and v5 is kept.
        assertEquals(0, count("youtubeId='v4'"));
        assertEquals(1, count("youtubeId='v5'"));
    }

    @Test
    public void favIsStoredAsOneOrZeroAndSurvivesARepeatedBulkInsert() {
        store("keep");
        VideoDataProvider videos = VideoDataProvider.getInstance(RuntimeEnvironment.getApplication());
        videos.markVideoAsFav(idOf("keep"), true);
        // Marking as favourite stores the integer 1.
        assertEquals(1, count("fav=1"));
        store("keep", "new");
        // Bulk inserting "keep" again adds no duplicate row, and its fav of 1 survives, so the
        // existing row is kept rather than replaced.
        assertEquals(2, count(null));
        assertEquals(1, count("fav=1 and youtubeId='keep'"));
        videos.markVideoAsFav(idOf("keep"), false);
        // Unmarking stores 0, and only one row matches fav=0, so the row inserted without a fav
        // value does not match it.
        assertEquals(1, count("fav=0"));
    }

    private Integer runVideoProcessor() throws InterruptedException {
        // A one-element array lets the lambda set the result while the local itself stays
        // effectively final.
        final Integer[] result = new Integer[1];
        VideoProcessor processor = new VideoProcessor();
        processor.create(Uri.parse(""), RuntimeEnvironment.getApplication());
        // Runs the processor directly, without the service, and waits below until its callback has
        // delivered a code.
        processor.updateContentProvider((resultCode, bundle) -> result[0] = resultCode);
        waitFor(() -> result[0] != null);
        return result[0];
    }

    private static VideoTabFragment openVideos(MainActivity main) {
        // Picks the drawer's video item, then takes whatever fragment screen reports as shown.
        select(main, R.id.drawer_video_item);
        return (VideoTabFragment) screen(main);
    }

    /**
     * Returns the list of the first child fragment of the given class, and fails the test if the
     * tab has no such page.
     */
    private static RecyclerView list(VideoTabFragment tab, Class<? extends Fragment> page) {
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.video_recycler_view);
            }
        }
        throw new AssertionError(page + " not shown");
    }


    /** Stores videos as the refresh does, oldest first. */
    private void store(String... youtubeIds) {
        ContentValues[] values = new ContentValues[youtubeIds.length];
        for (int i = 0; i < youtubeIds.length; i++) {
            values[i] = new ContentValues();
            values[i].put(VideoColumns.YOUTUBE_ID, youtubeIds[i]);
            values[i].put(VideoColumns.TITLE, youtubeIds[i]);
            values[i].put(VideoColumns.DESCRIPTION, youtubeIds[i] + " description");
            // Dates 1000 + i make each later argument newer, which the ordering and trimming
            // checks depend on.
            values[i].put(VideoColumns.DATE, 1000 + i);
            values[i].put(VideoColumns.DURATION, 0);
        }
        resolver.bulkInsert(VideoColumns.CONTENT_URI, values);
    }

    /**
     * Returns the row's _id as a string, the form markVideoAsFav takes, and fails the test when no
     * row has that YouTube id.
     */
    private String idOf(String youtubeId) {
        try (Cursor row = resolver.query(VideoColumns.CONTENT_URI, new String[]{"_id"}, "youtubeId=?", new String[]{youtubeId}, null)) {
            assertTrue(row.moveToFirst());
            return row.getString(0);
        }
    }

    /**
     * A null selection counts every video row; the selections passed in are SQL written straight
     * into the string.
     */
    private int count(String selection) {
        try (Cursor rows = resolver.query(VideoColumns.CONTENT_URI, null, selection, null, null)) {
            assertFalse(rows == null);
            return rows.getCount();
        }
    }
}
