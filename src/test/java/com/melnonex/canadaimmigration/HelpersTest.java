/*
 * Unit checks for the app's static helpers, each run against the Robolectric Application. They
 * cover the ad-frequency config and counters kept in SharedPreferences, the once-only detection of
 * a new revision and of changed JSON, date and duration formatting, and building a Notification
 * model from a message Bundle. The test that changes the default time zone restores it in a
 * finally block, because other tests in the same JVM read it.
 */
package com.melnonex.canadaimmigration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.melnonex.canadaimmigration.data.model.Ad;
import com.melnonex.canadaimmigration.data.model.Notification;
import com.melnonex.canadaimmigration.exception.NotificationParseException;
import com.melnonex.canadaimmigration.util.AdsUtil;
import com.melnonex.canadaimmigration.util.AppInfoManager;
import com.melnonex.canadaimmigration.util.DatabaseUtil;
import com.melnonex.canadaimmigration.util.DateUtil;
import com.melnonex.canadaimmigration.util.JSONResponseUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void adCountersCycleAtTheSavedIntervalEachOnItsOwn() {
        // With nothing saved, the interstitial interval defaults to 1. Saving an Ad with 3 must
        // then read back as 3.
        assertEquals(1, AdsUtil.getAdsConfig(context).getDisplayIntertitielEvery());
        Ad ad = new Ad();
        ad.setDisplayIntertitielEvery(3);
        AdsUtil.saveAdsConfig(context, ad);
        assertEquals(3, AdsUtil.getAdsConfig(context).getDisplayIntertitielEvery());

        SharedPreferences prefs = context.getSharedPreferences(AdsUtil.PREFS, 0);
        List<Integer> counts = new ArrayList<>();
        // With an interval of 3, four calls store the news counter as 1, 2, 0, 1: it wraps to 0 on
        // reaching the interval. showNewsAds returns true on each of these calls.
        for (int i = 0; i < 4; i++) {
            assertTrue(AdsUtil.showNewsAds(context));
            counts.add(prefs.getInt(AdsUtil.ADS_NEWS_CONFIG, -1));
        }
        assertEquals(List.of(1, 2, 0, 1), counts);
        // The match counter is kept separately: its first call stores 1 despite the four news
        // calls.
        AdsUtil.showMatchAds(context);
        assertEquals(1, prefs.getInt(AdsUtil.ADS_MATCH_CONFIG, -1));
    }

    @Test
    public void newRevisionIsReportedOnce() {
        int[] reported = new int[1];
        AppInfoManager.AppNewVersionListener listener = new AppInfoManager.AppNewVersionListener() {
            @Override
            public void onNewVersion() {
                reported[0]++;
            }

            @Override
            public void onNewDatabaseVersion(int oldVersion, int newVersion) {
                throw new AssertionError("no new database version");
            }
        };
        // Two separate AppInfoManager instances are used, so the once-only report must come from
        // stored preferences and not from an object field. The stored revision ends up as 1.
        new AppInfoManager(context).handleAppUpdate(listener);
        new AppInfoManager(context).handleAppUpdate(listener);
        assertEquals(1, reported[0]);
        assertEquals(1, context.getSharedPreferences(AppInfoManager.APP_DEFAULT_INFO, 0)
                .getInt(AppInfoManager.APP_REVISION_NUMBER, -1));
    }

    @Test
    public void storedValuesAreReadBackAndAJsonChangeIsReportedOnce() throws Exception {
        // -1 means no database version has been stored yet.
        assertEquals(-1, DatabaseUtil.getDBVersion(context));
        DatabaseUtil.storeDBVersion(context, 3);
        assertEquals(3, DatabaseUtil.getDBVersion(context));

        // isDataUpdated remembers the last JSON it saw: the same content reports false, and a
        // changed value reports true again.
        assertTrue(JSONResponseUtil.isDataUpdated(new JSONObject("{\"a\":1}"), context));
        assertFalse(JSONResponseUtil.isDataUpdated(new JSONObject("{\"a\":1}"), context));
        assertTrue(JSONResponseUtil.isDataUpdated(new JSONObject("{\"a\":2}"), context));
    }

    @Test
    public void datesAndDurationsAreWritten() {
        TimeZone zone = TimeZone.getDefault();
        // UTC fixes the date each epoch-second input maps to. For example, 1704067200 is midnight
        // on Monday 1 January 2024 UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // 3725 seconds is 1 h 2 min 5 s. The hours are not padded, while minutes and seconds
            // take two digits.
            assertEquals("1:02:05", DateUtil.retrieveDurationFromSeconds(3725));
            // The inputs are in seconds. 1709640000 falls on 5 March 2024 and is written
            // day/month.
            assertEquals("05/03", DateUtil.retrieveDateNewsFormat(1709640000L));
            // The long format starts with a space and uses French day and month names.
            assertEquals(" Le lundi 1 Janvier 2024", DateUtil.retrieveDateFormatFromTimestamp(1704067200L));
            // getElapsedTime takes milliseconds, unlike the date helpers above.
            assertEquals("3 hours ago", DateUtil.getElapsedTime(context, System.currentTimeMillis() - 3 * 3600 * 1000L));
            // 06:00 UTC is 01:00 in Toronto, still the first of January
            TimeZone.setDefault(TimeZone.getTimeZone("America/Toronto"));
            assertEquals(" Le lundi 1 Janvier 2024", DateUtil.retrieveDateFormatFromTimestamp(1704088800L));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void notificationIsReadFromABundleAndRefusedWithoutItsFields() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString(Notification.NOTIFICATION_TYPE, Notification.NOTIFICATION_NEWS);
        bundle.putString(Notification.NOTIFICATION_TITLE, "Draw");
        bundle.putString(Notification.NOTIFICATION_CONTENT_DATA, "4,000 invitations");
        bundle.putString(Notification.NOTIFICATION_ACTION, "open");
        bundle.putString(Notification.NOTIFICATION_VERSION_CODE, "12");
        bundle.putString(Notification.NOTIFICATION_SOUND, "TRUE");
        // The Bundle holds only strings. The version code is parsed from "12" and the sound flag
        // from "TRUE", and the unset vibration key reads as false.
        Notification notification = new Notification(bundle);
        assertEquals("4,000 invitations", notification.getMessage());
        assertEquals(12, notification.getAppVersionCode());
        assertTrue(notification.isNotificationSoundEnabled());
        assertFalse(notification.isNotificationVibrationEnabled());

        bundle.putString(Notification.NOTIFICATION_VERSION_CODE, "twelve");
        // A version code that is not a number falls back to 0 instead of throwing.
        assertEquals(0, new Notification(bundle).getAppVersionCode());
        for (String key : new String[]{Notification.NOTIFICATION_TYPE, Notification.NOTIFICATION_TITLE,
                Notification.NOTIFICATION_CONTENT_DATA, Notification.NOTIFICATION_ACTION}) {
            // Each copy drops one of the four required keys. The copy still carries the
            // non-numeric version code, which alone does not throw, so the exception comes from
            // the missing key.
            Bundle missing = new Bundle(bundle);
            missing.remove(key);
            assertThrows(NotificationParseException.class, () -> new Notification(missing));
        }
    }
}
