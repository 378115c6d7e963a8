/*
 * Turns data-only push messages into a system notification. onMessageReceived drops a message
 * whose "lang" value differs from the stored language_key setting, or one that arrives outside
 * 09:00 to 21:00 local time. It copies the remaining fields into a NotificationMessage and hands
 * that to sendNotification. sendNotification picks the tap target from the link, fetches the image
 * synchronously and posts under a fixed id, so a newer push replaces an older one still shown. Any
 * exception along the way, for example from a missing url, ends in the catch and no notification
 * is posted.
 */
package com.melnonex.canadaimmigration.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v7.preference.PreferenceManagerFix;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melnonex.canadaimmigration.R;
import com.melnonex.canadaimmigration.data.model.News;
import com.melnonex.canadaimmigration.ui.activity.NewsExternalDetailActivity;
import com.melnonex.canadaimmigration.util.IntentUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutionException;

public class FirebasePushNotification extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        NotificationMessage notificationMessage = new NotificationMessage();

        try {

            // Only the data map is read, so a push with an empty data map produces nothing.
            if (remoteMessage.getData().size() > 0) {
                notificationMessage.lang = remoteMessage.getData().get("lang");

                // The setting falls back to "en" when it was never stored.
                String language = PreferenceManagerFix.getDefaultSharedPreferences(getApplicationContext()).getString("language_key", "en");

                // A missing "lang" reads as null, which never equals the setting, so such pushes
                // are dropped as well.
                if (!language.equals(notificationMessage.lang))
                    return;

                Calendar cal = Calendar.getInstance();

                int hour = cal.get(Calendar.HOUR_OF_DAY);

                Date todaysDate = new Date();
                final Calendar myCal = Calendar.getInstance();
                myCal.setTime(todaysDate);
                // Packs the clock into an HHMM integer: 14:35 gives 1435. 21:00 gives 2100 and
                // passes, while 21:01 gives 2101 and 08:59 gives 859, and both are dropped.
                int time = (myCal.get(Calendar.HOUR_OF_DAY) * 100) + myCal.get(Calendar.MINUTE);

                // Only notify between 09:00 and 21:00
                boolean sendNotif = false;
                if (time >= 900 && time <= 2100) {
                    sendNotif = true;
                }

                if (!sendNotif) {
                    return;
                }

                notificationMessage.title = remoteMessage.getData().get("title");
                notificationMessage.shortDescription = remoteMessage.getData().get("shortDescription");
                notificationMessage.imageUrl = remoteMessage.getData().get("imageUrl");
                notificationMessage.link = remoteMessage.getData().get("url");

                sendNotification(notificationMessage);
            }
        } catch (Exception e) {
            Log.d("error", "error");
        }

    }

    private void sendNotification(NotificationMessage notificationMessage) throws ExecutionException, InterruptedException {
        Intent intent;

        // contains throws on a null link; that exception reaches the catch in onMessageReceived.
        // Store links use the intent from IntentUtil, and any other link opens the news detail
        // screen.
        if (notificationMessage.link.contains("play.google.com")) {
            intent = IntentUtil.openAppPlayStore(getApplicationContext());
        } else {
            intent = new Intent(getApplicationContext(), NewsExternalDetailActivity.class);
            News news = new News();
            news.setLink(notificationMessage.link);
            news.setTitle(notificationMessage.title);
            // The extra named news_id carries the whole News object built from link and title, and
            // come_from_notif tells the activity where it was opened from.
            intent.putExtra("news_id", news);
            intent.putExtra("come_from_notif", true);
        }

        // FLAG_ONE_SHOT lets this pending intent fire only once. FLAG_UPDATE_CURRENT gives one
        // still unused from an earlier push this message's extras.
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0,
                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // The channel id has to match the one created below for Android O and later.
        NotificationCompat.Builder b = new NotificationCompat.Builder(this, "CanadaImmigration");

        Bitmap bmp = null;

        try {
            // get() blocks until Glide delivers the bitmap; onMessageReceived runs off the main
            // thread, so the wait is allowed. Any failure, such as a null or unreachable imageUrl,
            // leaves bmp null.
            bmp = Glide.with(getApplicationContext()).asBitmap().load(notificationMessage.imageUrl).submit().get();
        } catch (Exception e) {
        }

        NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();

        // With a picture, title and description go into the big picture style; without one, they
        // are set as plain content title and text.
        if (bmp != null) {
            s.setBigContentTitle(notificationMessage.title);
            s.setSummaryText(notificationMessage.shortDescription);
            s.bigPicture(bmp);

            b.setStyle(s);
        } else {
            b.setContentTitle(notificationMessage.title);
            b.setContentText(notificationMessage.shortDescription);
        }
        b.setSmallIcon(R.drawable.ic_notif);
        // Auto cancel removes the notification once it is tapped.
        b.setAutoCancel(true);
        b.setContentIntent(pi);

        NotificationManager nm = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a notification needs its channel to exist. Creating it again with the
        // same id on later pushes keeps a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel("CanadaImmigration",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        // Every push uses id 0, so each one replaces the notification posted before it.
        nm.notify(0, b.build());


    }

}
