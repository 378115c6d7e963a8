/*
 * Feeds push messages to FirebasePushNotification and checks what reaches the NotificationManager,
 * plus the story screen those notifications open. receive sets the default time zone so the clock
 * reads a chosen time of day, builds the service, and calls onMessageReceived on a worker thread,
 * waiting until that thread ends. message builds the data map, with the language and image
 * optional. The zone field keeps the original time zone, and restoreZone puts it back after each
 * test. The last test drives NewsExternalDetailActivity directly to check its title, page, back
 * behaviour and the app's visibility tracking.
 */
package com.melnonex.canadaimmigration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;
import com.melnonex.canadaimmigration.data.model.News;
import com.melnonex.canadaimmigration.helper.VisibilityHelper;
import com.melnonex.canadaimmigration.push.FirebasePushNotification;
import com.melnonex.canadaimmigration.ui.activity.MainActivity;
import com.melnonex.canadaimmigration.ui.activity.NewsExternalDetailActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public final AppRule app = new AppRule();

    /**
     * Captured when the test instance is built, before any test changes the zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final NotificationManager notifications = (NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void messageInTheAppsLanguagePostsAPictureThatOpensTheStory() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4x4 PNG is served through AppRule, so the service has a decodable picture to
        // download.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        AppRule.serve("pictures/draw.png", "image/png", png.toByteArray());
        receive(12, 0, message("en", "https://example.org/draw", AppRule.local("pictures/draw.png")));

        // With a picture, the big-picture style is used: the title goes in EXTRA_TITLE_BIG and the
        // bitmap in EXTRA_PICTURE, on the channel CanadaImmigration, which must exist afterwards.
        Notification posted = onlyNotification();
        assertEquals("CanadaImmigration", posted.getChannelId());
        assertNotNull(notifications.getNotificationChannel("CanadaImmigration"));
        assertEquals("Express Entry draw", posted.extras.getString(Notification.EXTRA_TITLE_BIG));
        assertNotNull(posted.extras.getParcelable(Notification.EXTRA_PICTURE));
        // The content intent opens NewsExternalDetailActivity with come_from_notif set and a
        // serialized News carrying the link and title.
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(NewsExternalDetailActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("come_from_notif", false));
        News story = (News) open.getSerializableExtra("news_id");
        assertEquals("https://example.org/draw", story.getLink());
        assertEquals("Express Entry draw", story.getTitle());

        // the next story's notification opens that story
        receive(12, 0, message("en", "https://example.org/next", null));
        assertEquals("https://example.org/next",
                ((News) shadowOf(onlyNotification().contentIntent).getSavedIntent().getSerializableExtra("news_id")).getLink());
    }

    @Test
    public void withoutAPictureTheTextIsShownAndAStoreLinkOpensTheStore() throws Exception {
        // 9:00 is inside the accepted hours.
        receive(9, 0, message("en", "https://play.google.com/store/apps/details?id=x", null));
        Notification posted = onlyNotification();
        // Without a picture, the title and short description appear as the plain title and text.
        assertEquals("Express Entry draw", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("4,000 invitations", posted.extras.getString(Notification.EXTRA_TEXT));
        // A Play Store link maps to the market: URI of this app's own package, not the id in the
        // message.
        assertEquals(Uri.parse("market://details?id=com.melnonex.canadaimmigration"),
                shadowOf(posted.contentIntent).getSavedIntent().getData());

        // a new message replaces the last notification
        receive(21, 0, message("en", "https://example.org/other", null));
        assertEquals("https://example.org/other",
                ((News) shadowOf(onlyNotification().contentIntent).getSavedIntent().getSerializableExtra("news_id")).getLink());
    }

    @Test
    public void nothingIsPostedOutsideNineToNineOrInAnotherLanguage() throws Exception {
        // 21:01 and 8:59 fall just outside the accepted hours. fr does not match the English app
        // language, and a message with no lang or an empty map is dropped too.
        receive(21, 1, message("en", "https://example.org/a", null));
        receive(8, 59, message("en", "https://example.org/a", null));
        receive(12, 0, message("fr", "https://example.org/a", null));
        receive(12, 0, message(null, "https://example.org/a", null));
        receive(12, 0, new HashMap<>());
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("language_key", "fr").apply();
        // After the app language switches to fr, the same fr message is posted.
        receive(12, 0, message("fr", "https://example.org/a", null));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void storyScreenShowsThePageAndReturnsToTheAppWhenOpenedFromANotification() {
        News news = new News();
        news.setTitle("Express Entry draw");
        news.setLink("https://example.org/draw");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsExternalDetailActivity.class)
                .putExtra("news_id", news);

        ActivityController<NewsExternalDetailActivity> first = Robolectric.buildActivity(NewsExternalDetailActivity.class, intent).setup();
        NewsExternalDetailActivity inApp = first.get();
        assertEquals("Express Entry draw", ((Toolbar) inApp.findViewById(R.id.toolbar)).getTitle());
        assertEquals("https://example.org/draw", shadowOf((WebView) inApp.findViewById(R.id.detail_web_view)).getLastLoadedUrl());
        inApp.onBackPressed();
        // Opened from inside the app, back starts nothing.
        assertNull(shadowOf(inApp).getNextStartedActivity());

        intent.putExtra("come_from_notif", true);
        ActivityController<NewsExternalDetailActivity> second = Robolectric.buildActivity(NewsExternalDetailActivity.class, intent).setup();
        NewsExternalDetailActivity fromPush = second.get();
        // the app counts as visible while either screen is started
        first.pause().stop();
        assertTrue(VisibilityHelper.isVisible(fromPush));
        second.pause().stop();
        assertFalse(VisibilityHelper.isVisible(fromPush));
        // Restarting one screen makes the app count as visible again.
        second.restart().start().resume();
        assertTrue(VisibilityHelper.isVisible(fromPush));
        fromPush.onBackPressed();
        // Opened from a notification, back starts MainActivity and finishes this screen.
        assertEquals(MainActivity.class.getName(), shadowOf(fromPush).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fromPush.isFinishing());
    }

    private static Map<String, String> message(String lang, String url, String imageUrl) {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Express Entry draw");
        data.put("shortDescription", "4,000 invitations");
        data.put("url", url);
        if (lang != null) {
            data.put("lang", lang);
        }
        if (imageUrl != null) {
            data.put("imageUrl", imageUrl);
        }
        return data;
    }

    /** Hands data to the registered messaging service on a worker thread, at hour:minute here. */
    private static void receive(int hour, int minute, Map<String, String> data) throws InterruptedException {
        long day = 24 * 60 * 60 * 1000L;
        // The offset is the zone offset that makes local time read hour:minute and 30 s now: the
        // target milliseconds of the day minus the current UTC time, modulo a day. Example: a
        // 12:00 target when UTC reads 10:00 gives +2 h. The extra 30 s keeps the local minute from
        // rolling over while the service runs.
        long offset = Math.floorMod((hour * 60 + minute) * 60000L + 30000 - System.currentTimeMillis(), day);
        // An offset over 12 h is moved down by a day, for example +20 h becomes -4 h. This keeps
        // it within about ±12 h while giving the same time of day.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "test"));
        FirebasePushNotification service = Robolectric.setupService(FirebasePushNotification.class);
        // The service runs off the main looper, as the messaging service's callback does in the
        // app.
        Thread worker = new Thread(() -> service.onMessageReceived(new RemoteMessage(data)));
        worker.start();
        AppRule.waitFor(() -> !worker.isAlive());
    }

    /**
     * Fails unless exactly one notification is posted.
     */
    private Notification onlyNotification() {
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }
}
