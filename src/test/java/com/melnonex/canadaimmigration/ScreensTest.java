/*
 * Exercises MainActivity's navigation drawer, the about and settings screens, and the app alert
 * read at start-up. Tests select drawer items through AppRule.select, then inspect either the
 * fragment returned by AppRule.screen or the intent the activity's shadow recorded when an item
 * starts something else. The drawer moves by animation, so frames draws the window repeatedly
 * while advancing the main looper before drawer state is read. The settings tests call a
 * preference's change listener directly and check what it stores and starts.
 */
package com.melnonex.canadaimmigration;

import static com.melnonex.canadaimmigration.AppRule.launch;
import static com.melnonex.canadaimmigration.AppRule.rows;
import static com.melnonex.canadaimmigration.AppRule.screen;
import static com.melnonex.canadaimmigration.AppRule.select;
import static com.melnonex.canadaimmigration.AppRule.texts;
import static com.melnonex.canadaimmigration.AppRule.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.melnonex.canadaimmigration.chat.ChatActivity;
import com.melnonex.canadaimmigration.ui.activity.MainActivity;
import com.melnonex.canadaimmigration.ui.activity.SplashScreenActivity;
import com.melnonex.canadaimmigration.ui.adapter.NewsRecyclerAdapter;
import com.melnonex.canadaimmigration.ui.adapter.VideoRecyclerAdapter;
import com.melnonex.canadaimmigration.ui.fragment.AboutFragment;
import com.melnonex.canadaimmigration.ui.fragment.AdviceTabFragment;
import com.melnonex.canadaimmigration.ui.fragment.CultureTabFragment;
import com.melnonex.canadaimmigration.ui.fragment.NewsFragment;
import com.melnonex.canadaimmigration.ui.fragment.SettingFragment;
import com.melnonex.canadaimmigration.ui.fragment.VideoTabFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void everyDrawerItemOpensItsScreenOrAction() {
        MainActivity main = launch();
        ShadowActivity shadow = shadowOf(main);
        // Each row pairs a drawer item with the fragment class it must show and the toolbar title
        // that screen carries. News comes last, so it is the screen selected when the checked-item
        // assertion runs.
        Object[][] screens = {
                {R.id.drawer_live_score_item, AdviceTabFragment.class, "Advice"},
                {R.id.canada_info, CultureTabFragment.class, "Culture"},
                {R.id.drawer_video_item, VideoTabFragment.class, "Videos"},
                {R.id.settings, SettingFragment.class, "Settings"},
                {R.id.drawer_about_item, AboutFragment.class, "Canada Immigration"},
                {R.id.drawer_news_item, NewsFragment.class, "News"}};
        for (Object[] item : screens) {
            select(main, (Integer) item[0]);
            assertTrue(((Class<?>) item[1]).isInstance(screen(main)));
            assertEquals(item[2], title(screen(main).getView()));
        }

        select(main, R.id.drawer_forum_item);
        ShadowActivity.IntentForResult chat = shadow.getNextStartedActivityForResult();
        assertEquals(ChatActivity.class.getName(), chat.intent.getComponent().getClassName());
        // The chat is started for a result with request code 200.
        assertEquals(200, chat.requestCode);
        // an action opens again when chosen twice, and the screen shown stays marked
        select(main, R.id.drawer_forum_item);
        assertEquals(ChatActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Starting the chat leaves news, the last screen selected, as the checked item.
        assertTrue(((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().findItem(R.id.drawer_news_item).isChecked());
        // canada_job and canada_chat open market: pages of other packages.
        select(main, R.id.canada_job);
        assertEquals(Uri.parse("market://details?id=com.melnonex.canadajob"), shadow.getNextStartedActivity().getData());
        select(main, R.id.canada_chat);
        assertEquals(Uri.parse("market://details?id=com.smartinnovationtechnology.canadachat"),
                shadow.getNextStartedActivity().getData());
        select(main, R.id.drawer_share_item);
        // Share and contact start a chooser, so the real intent sits in EXTRA_INTENT: a SEND
        // carrying the app's store link, and a mailto for contact.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.melnonex.canadaimmigration",
                share.getStringExtra(Intent.EXTRA_TEXT));
        select(main, R.id.drawer_contact_item);
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("mailto:contact@company.example"), mail.getData());
    }

    @Test
    public void aboutShowsItsTextAndItsToolbarIconOpensTheDrawer() {
        MainActivity main = launch();
        select(main, R.id.drawer_about_item);
        View about = screen(main).getView();
        // The about text resource must appear among the screen's texts.
        assertTrue(texts(about).contains(main.getString(R.string.about_text)));

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        Toolbar toolbar = about.findViewById(R.id.toolbar);
        // Every ImageButton in the about toolbar is clicked; one of them must open the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Drawer state is read only after frames, because the drawer opens by animation.
        frames(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void choosingTheCurrentItemAgainOnlyClosesTheDrawer() {
        MainActivity main = launch();
        select(main, R.id.drawer_about_item);
        Fragment about = screen(main);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.openDrawer();
        frames(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Reselecting the shown item keeps the same fragment instance and closes the open drawer.
        select(main, R.id.drawer_about_item);
        frames(main);
        assertSame(about, screen(main));
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
    }

    @Test
    public void choosingALanguageSavesItAndRestartsTheAppInIt() throws Exception {
        app.data("{'firestore': {'news': {'e': {'title': 'English story', 'date': 1}},"
                + " 'news-fr': {'f': {'title': 'Histoire', 'date': 1}}}}");
        MainActivity main = launch();
        Preference language = settings(main).findPreference("language_key");
        // True means the listener accepted the new value.
        assertTrue(language.callChangeListener("fr"));

        // The app restarts from the splash screen with CLEAR_TASK, which drops the old activity
        // stack, once fr is saved as language_key.
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("fr", PreferenceManager.getDefaultSharedPreferences(main).getString("language_key", null));
        // A fresh launch takes fr as its locale and lists stories from news-fr.
        MainActivity restarted = launch();
        assertEquals("fr", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        View story = rows((RecyclerView) restarted.findViewById(R.id.news_recycler_view)).get(0);
        assertEquals("Histoire", texts(story).get(0));
    }

    @Test
    public void notificationSwitchStoresNotifAndFollowsTheTopic() {
        MainActivity main = launch();
        // The topic set is read once and checked after each change, so it is expected to reflect
        // later subscribe and unsubscribe calls.
        Set<String> topics = FirebaseMessaging.getInstance().getSubscribedTopics();
        Preference notifications = settings(main).findPreference("notification_key");

        // Off stores false under notif and leaves no topic. On stores true and subscribes to
        // notif-v5-en, the English default's topic.
        assertTrue(notifications.callChangeListener(false));
        assertFalse(main.getSharedPreferences("notif", Context.MODE_PRIVATE).getBoolean("notif", true));
        assertEquals(Set.of(), topics);
        assertTrue(notifications.callChangeListener(true));
        assertTrue(main.getSharedPreferences("notif", Context.MODE_PRIVATE).getBoolean("notif", false));
        assertEquals(Set.of("notif-v5-en"), topics);
    }

    @Test
    public void enabledAppAlertSetsTheAdsAndShowsItsMessageWithTheStorePage() throws Exception {
        // The alert sets both adapters' ad interval to 4, turns the banner on, sets the
        // interstitial interval to 7, and names another package for the store link.
        app.data("{'database': {'config': {'appAlert': {'enabled': true, 'bannerDrawer': true, 'bannerRecycler': 4,"
                + " 'showIntertitiel': 7, 'packageName': 'org.example.other', 'message': 'Try our other app'}}}}");
        MainActivity main = launch();
        // These are static fields, so the values are checked on the classes themselves and not on
        // an instance.
        assertEquals(4, NewsRecyclerAdapter.SHOW_AD_EVERY);
        assertEquals(4, VideoRecyclerAdapter.SHOW_AD_EVERY);
        assertTrue(MainActivity.SHOW_BANNER);
        assertEquals(7, MainActivity.SHOW_INTERTITIEL);

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Try our other app", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The positive button opens that package's market: page.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRule.idle();
        assertEquals(Uri.parse("market://details?id=org.example.other"), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void missingAppAlertLeavesTheAdSettingsAlone() {
        launch();
        // Without appAlert, the values stay at 2 for news ads and 3 for the interstitial, and no
        // dialog is shown.
        assertEquals(2, NewsRecyclerAdapter.SHOW_AD_EVERY);
        assertEquals(3, MainActivity.SHOW_INTERTITIEL);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNull(dialog);
    }

    /** Draws frames for a second, which moves the drawer as a screen's frames do. */
    private static void frames(MainActivity main) {
        // 50 frames of 20 ms make one second. The canvas only has to be large enough to draw the
        // window onto.
        Canvas canvas = new Canvas(Bitmap.createBitmap(360, 2000, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50; i++) {
            main.getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static PreferenceFragmentCompat settings(MainActivity main) {
        select(main, R.id.settings);
        // The preferences live in a child fragment of the settings screen, found through its
        // container id setting_fragment.
        return (PreferenceFragmentCompat) screen(main).getChildFragmentManager().findFragmentById(R.id.setting_fragment);
    }
}
