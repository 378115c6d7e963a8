/*
 * Drives the main activity through the rule's launch helper and checks what each start does to
 * stored preferences, the messaging topic subscription and the screen. It covers the news list
 * ordered with the later date first and a profile colour that is written once and then kept. It
 * also covers a topic subscription that ignores the notification preference on the first launch
 * but follows it later, a rate dialog that needs both repeated launches and an install older than
 * a day, and a two-press back exit. The topics field is read after launches, so the assertions
 * depend on that set showing later subscription changes.
 */
package com.melnonex.canadaimmigration;

import static com.melnonex.canadaimmigration.AppRule.launch;
import static com.melnonex.canadaimmigration.AppRule.rows;
import static com.melnonex.canadaimmigration.AppRule.title;
import static com.melnonex.canadaimmigration.AppRule.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.melnonex.canadaimmigration.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final AppRule app = new AppRule();

    /**
     * Taken once per test instance, before any launch; the later assertions on its contents only
     * hold if launches update this same set.
     */
    private final Set<String> topics = FirebaseMessaging.getInstance().getSubscribedTopics();

    @Test
    public void launcherOpensNewsWithItsStoriesColourAndTopic() throws Exception {
        // Two stories dated 1000 and 2000; the list assertion below expects the 2000 story first.
        app.data("{'firestore': {'news': {"
                + "'a': {'title': 'Study permit cap', 'source': 'CIC', 'url': 'https://example.org/a', 'date': 1000},"
                + "'b': {'title': 'Express Entry draw', 'source': 'CIC', 'url': 'https://example.org/b', 'date': 2000}}}}");
        MainActivity main = launch();

        assertEquals("News", title(main.getWindow().getDecorView()));
        assertEquals(List.of("Express Entry draw", "Study permit cap"),
                titles(rows((RecyclerView) main.findViewById(R.id.news_recycler_view))));
        // The colour is stored as '#' plus six uppercase hex digits; profileColour returns an
        // empty string when nothing is stored, which fails this match.
        assertTrue(profileColour().matches("#[0-9A-F]{6}"));
        // A first launch leaves exactly this one topic subscribed.
        assertEquals(Set.of("notif-v5-en"), topics);
    }

    @Test
    public void laterLaunchKeepsTheColourAndFollowsTheNotificationSetting() {
        launch();
        String colour = profileColour();
        // apply updates the in-memory preferences at once, so the following launch already reads
        // false.
        RuntimeEnvironment.getApplication().getSharedPreferences("notif", Context.MODE_PRIVATE)
                .edit().putBoolean("notif", false).apply();
        launch();
        // The second launch must keep the colour written by the first rather than pick a new one.
        assertEquals(colour, profileColour());
        // On a later launch with notifications off, the subscription is dropped and the set is
        // empty.
        assertEquals(Set.of(), topics);
    }

    @Test
    public void firstLaunchSubscribesEvenWithNotificationsOff() {
        RuntimeEnvironment.getApplication().getSharedPreferences("notif", Context.MODE_PRIVATE)
                .edit().putBoolean("notif", false).apply();
        launch();
        // Unlike a later launch, the first one subscribes even though the preference was set to
        // false beforehand.
        assertEquals(Set.of("notif-v5-en"), topics);
    }

    @Test
    public void rateDialogShowsFromTheFourthLaunchOnceADayHasPassed() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // Makes the package's reported install time now, so the install is younger than a day.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .firstInstallTime = now;
        for (int i = 0; i < 4; i++) {
            launch();
        }
        // Four launches on a fresh install show no dialog, so the launch count alone does not
        // trigger it.
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .firstInstallTime = now - 25 * 60 * 60 * 1000L;
        launch();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = launch();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("Please click back again to exit", ShadowToast.getTextOfLatestToast());
        // Advances the main looper 2.1 seconds, past the two-second window, so the next press
        // counts as a first press again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        // This press only restarts the window; the press right after it, still inside the window,
        // finishes the activity.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Reads the colour from the "userPref" preferences under key "profil_color", giving an empty
     * string when the key is absent.
     */
    private static String profileColour() {
        SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("userPref", Context.MODE_PRIVATE);
        return pref.getString("profil_color", "");
    }
}
