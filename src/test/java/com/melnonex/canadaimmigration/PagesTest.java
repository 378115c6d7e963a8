/*
 * Checks the advice and culture screens, each a tab host whose child fragments show an HTML page
 * in a WebView and a list of videos, all filled from seeded realtime-database data. The page
 * helpers find a child fragment by class under the current screen and read the HTML last loaded
 * into its WebView. write stores a value in the database and idles so listeners run. Each content
 * test then leaves the screen and writes again, to show the pages no longer follow the database.
 */
package com.melnonex.canadaimmigration;

import static com.melnonex.canadaimmigration.AppRule.launch;
import static com.melnonex.canadaimmigration.AppRule.rows;
import static com.melnonex.canadaimmigration.AppRule.screen;
import static com.melnonex.canadaimmigration.AppRule.select;
import static com.melnonex.canadaimmigration.AppRule.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.melnonex.canadaimmigration.ui.activity.MainActivity;
import com.melnonex.canadaimmigration.ui.fragment.AdviceFragment;
import com.melnonex.canadaimmigration.ui.fragment.CultureFragment;
import com.melnonex.canadaimmigration.ui.fragment.VideoAdviceFragment;
import com.melnonex.canadaimmigration.ui.fragment.VideoCultureFragment;
import com.melnonex.canadaimmigration.util.MyDatabaseUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void adviceTabsShowTheLastPageAndVideosThatOpenYouTubeOrTheBrowser() throws Exception {
        // advice-en has two pages, and only the last child, b, is expected to be shown.
        app.data("{'database': {'advice-en': {'a': '<p>Old advice</p>', 'b': '<p>Advice</p>'},"
                + " 'videos-en': {'v1': {'name': 'Express Entry', 'videoId': 'ee1'}, 'v2': {'name': 'Study', 'videoId': 'st2'}}}}");
        MainActivity main = launch();
        select(main, R.id.drawer_live_score_item);
        TabLayout tabs = screen(main).getView().findViewById(R.id.video_tablayout);
        // The second tab's label is checked in English, the default language.
        assertEquals("Immigration process", tabs.getTabAt(1).getText());
        assertEquals("<p>Advice</p>", page(page(main, AdviceFragment.class)));

        List<View> videos = rows(page(main, VideoAdviceFragment.class).findViewById(R.id.dictionary_recycler_view));
        assertEquals(List.of("Express Entry"), texts(videos.get(0)));
        assertEquals(List.of("Study"), texts(videos.get(1)));
        videos.get(1).findViewById(R.id.video_item_image).performClick();
        // A video tap first tries the vnd.youtube scheme with the video id.
        assertEquals(Uri.parse("vnd.youtube:st2"), shadowOf(main).getNextStartedActivity().getData());

        // without the YouTube app the browser shows the video
        AppRule.onlyBrowser(main, "http");
        videos.get(0).findViewById(R.id.video_item_image).performClick();
        // When only a browser handles http, the fallback is the watch URL with v set to the video
        // id.
        assertEquals(Uri.parse("http://www.youtube.com/watch?v=ee1"), shadowOf(main).getNextStartedActivity().getData());

        // once the screen is left, later changes no longer reach its pages
        View advice = page(main, AdviceFragment.class);
        RecyclerView list = page(main, VideoAdviceFragment.class).findViewById(R.id.dictionary_recycler_view);
        RecyclerView.Adapter<?> shown = list.getAdapter();
        select(main, R.id.drawer_news_item);
        write("advice-en/c", "<p>New advice</p>");
        write("videos-en/v3", Map.of("name", "Work", "videoId", "wk3"));
        // The WebView still holds the old HTML and the list keeps its old adapter, so neither was
        // updated after the screen was replaced.
        assertEquals("<p>Advice</p>", page(advice));
        assertSame(shown, list.getAdapter());
    }

    @Test
    public void cultureTabsShowTheirPageAndVideos() throws Exception {
        app.data("{'database': {'culture-en': {'p': '<p>Culture</p>'},"
                + " 'culture-video-en': {'v': {'name': 'Winter', 'videoId': 'w1'}}}}");
        MainActivity main = launch();
        select(main, R.id.canada_info);
        assertEquals("<p>Culture</p>", page(page(main, CultureFragment.class)));
        View video = rows(page(main, VideoCultureFragment.class).findViewById(R.id.dictionary_recycler_view)).get(0);
        assertEquals(List.of("Winter"), texts(video));

        // once the screen is left, later changes no longer reach its pages
        View culture = page(main, CultureFragment.class);
        RecyclerView list = page(main, VideoCultureFragment.class).findViewById(R.id.dictionary_recycler_view);
        RecyclerView.Adapter<?> shown = list.getAdapter();
        select(main, R.id.drawer_news_item);
        write("culture-en/q", "<p>New culture</p>");
        write("culture-video-en/v2", Map.of("name", "Summer", "videoId", "s2"));
        assertEquals("<p>Culture</p>", page(culture));
        assertSame(shown, list.getAdapter());
    }

    @Test
    public void aPageWithoutContentShowsAnEmptyPage() {
        MainActivity main = launch();
        select(main, R.id.canada_info);
        // With no culture data, the WebView still gets a minimal empty HTML document and the video
        // list has no items.
        assertEquals("<html> <body> </body> </html>", page(page(main, CultureFragment.class)));
        RecyclerView videos = page(main, VideoCultureFragment.class).findViewById(R.id.dictionary_recycler_view);
        assertEquals(0, videos.getAdapter().getItemCount());
    }

    private static View page(MainActivity main, Class<? extends Fragment> type) {
        // Only direct children of the shown screen are searched. The first fragment of the
        // requested class wins, and none found fails the test.
        for (Fragment fragment : screen(main).getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static void write(String path, Object value) {
        // idle lets the write and any listener callbacks run before the caller asserts.
        MyDatabaseUtil.getDatabase().getReference(path).setValue(value);
        AppRule.idle();
    }

    private static String page(View webView) {
        // Reads the data string passed in the last loadData call on the page's WebView.
        return shadowOf((WebView) webView.findViewById(R.id.mybrowser)).getLastLoadData().data;
    }
}
