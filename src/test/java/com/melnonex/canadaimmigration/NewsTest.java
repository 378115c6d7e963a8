/*
 * Checks the news list on MainActivity's first screen against seeded Firestore stories. It covers
 * the order of stories, the ad row, thumbnails, the collection read for another language, category
 * chips that filter by slug, and how story links open. Each test seeds data through the AppRule
 * rule before launching and reads the rendered rows through AppRule.rows.
 */
package com.melnonex.canadaimmigration;

import static com.melnonex.canadaimmigration.AppRule.idle;
import static com.melnonex.canadaimmigration.AppRule.launch;
import static com.melnonex.canadaimmigration.AppRule.rows;
import static com.melnonex.canadaimmigration.AppRule.texts;
import static com.melnonex.canadaimmigration.AppRule.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdSettings;
import com.melnonex.canadaimmigration.ui.activity.MainActivity;
import com.melnonex.canadaimmigration.ui.view.NativeFbAdView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    @Rule
    public final AppRule app = new AppRule();

    /**
     * Five stories. c has no date, and the tests expect it left out. e alone has simpleImage. The
     * work and study flags are what the chip slugs match.
     */
    private static final String STORIES = "'a': {'title': 'Old', 'source': 'CIC', 'url': 'https://example.org/old', 'date': 1000, 'work': true},"
            + "'b': {'title': 'Newest', 'source': 'CIC', 'url': 'https://example.org/new', 'date': 5000, 'study': true},"
            + "'c': {'title': 'Undated', 'source': 'CIC', 'url': 'https://example.org/undated', 'study': true},"
            + "'d': {'title': 'Middle', 'source': 'Visa', 'url': 'https://example.org/mid', 'date': 3000, 'study': true},"
            + "'e': {'title': 'Second', 'source': 'Visa', 'url': 'https://example.org/2nd', 'date': 4000,"
            + " 'simpleImage': 'http://127.0.0.1:1/none.jpg'}";

    @Test
    public void listShowsDatedStoriesNewestFirstWithAnAdRowAtTwo() throws Exception {
        app.data("{'firestore': {'news': {" + STORIES + "}}}");
        AdSettings.setTestFill("Maple Bank", "Open an account", "Learn more");
        MainActivity main = launch();
        List<View> rows = newsRows(main);

        // Four dated stories plus one ad row make five; the undated story is not listed.
        assertEquals(5, rows.size());
        // Newest date first: b (5000), e (4000), the ad, d (3000), a (1000).
        assertEquals(List.of("Newest", "CIC"), texts(rows.get(0)).subList(0, 2));
        assertEquals(List.of("Second", "Visa"), texts(rows.get(1)).subList(0, 2));
        // The ad sits at position 2 and shows headline, Sponsored label, body and call to action
        // in that order.
        assertTrue(rows.get(2) instanceof NativeFbAdView);
        assertEquals(List.of("Maple Bank", "Sponsored", "Open an account", "Learn more"), texts(rows.get(2)));
        assertEquals("Middle", texts(rows.get(3)).get(0));
        assertEquals("Old", texts(rows.get(4)).get(0));
        // a story without a thumbnail shows the flag, one with a thumbnail does not
        assertTrue(rows.get(0).findViewById(R.id.main_article_image).getBackground() != null);
        assertNull(rows.get(1).findViewById(R.id.main_article_image).getBackground());

        // a new holder for the ad's row, as scrolling makes, shows the ad loaded for that row
        RecyclerView list = main.findViewById(R.id.news_recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A second holder created and bound for position 2 must show the same ad. This checks that
        // the adapter keeps the ad loaded for that position and not only inside the first holder's
        // view.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(2));
        adapter.bindViewHolder(holder, 2);
        assertEquals(List.of("Maple Bank", "Sponsored", "Open an account", "Learn more"), texts(holder.itemView));
    }

    @Test
    public void anotherLanguageReadsItsOwnCollection() throws Exception {
        app.data("{'firestore': {'news': {" + STORIES + "}, 'news-fr': {'x': {'title': 'Nouvelles', 'date': 1}}}}");
        // With language_key set to fr, the stories come from news-fr instead of news.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("language_key", "fr").apply();
        assertEquals("Nouvelles", texts(newsRows(launch()).get(0)).get(0));
    }

    @Test
    public void chipsFollowPositionAndFilterByTheirSlug() throws Exception {
        app.data("{'firestore': {'news': {" + STORIES + "}, 'newsCategory': {"
                + "'w': {'slug': 'work', 'position': 2, 'title': 'Work', 'title-fr': 'Travail'},"
                + "'s': {'slug': 'study', 'position': 1, 'title': 'Study', 'title-fr': 'Etudes'}}}}");
        MainActivity main = launch();
        ViewGroup chips = main.findViewById(R.id.chip_cloud);
        // Chips are ordered by position, so Study (1) comes before Work (2), and they show English
        // titles under the default language.
        assertEquals(List.of("Study", "Work"), texts(chips));

        // Clicking Study keeps the dated stories flagged study, newest first: b (5000), then d
        // (3000); c stays hidden because it has no date. A second click clears the filter back to
        // all five rows.
        chips.getChildAt(0).performClick();
        idle();
        assertEquals(List.of("Newest", "Middle"), titles(newsRows(main)));
        chips.getChildAt(0).performClick();
        idle();
        assertEquals(5, newsRows(main).size());
    }

    @Test
    public void tappingTitleOrImageOpensTheLinkInACustomTab() throws Exception {
        app.data("{'firestore': {'news': {" + STORIES + "}}}");
        MainActivity main = launch();
        ShadowActivity shadow = shadowOf(main);

        newsRows(main).get(0).findViewById(R.id.main_article_title).performClick();
        // The first tap opens the link in a custom tab tied to the com.android.chrome package,
        // with a session extra.
        Intent chrome = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.chrome", chrome.getPackage());
        assertEquals(Uri.parse("https://example.org/new"), chrome.getData());
        assertTrue(chrome.hasExtra("android.support.customtabs.extra.SESSION"));

        // without Chrome any browser that shows web pages opens it
        AppRule.onlyBrowser(main, "https");
        newsRows(main).get(1).findViewById(R.id.main_article_image).performClick();
        Intent any = shadow.getNextStartedActivityForResult().intent;
        // With no package set, the link is not tied to one browser.
        assertNull(any.getPackage());
        assertEquals(Uri.parse("https://example.org/2nd"), any.getData());
    }

    private static List<View> newsRows(MainActivity main) {
        return rows((RecyclerView) main.findViewById(R.id.news_recycler_view));
    }

}
