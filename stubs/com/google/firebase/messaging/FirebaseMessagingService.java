/*
 * Stand-in for the Firebase messaging service (only AndroidX builds are served): a plain Service.
 * Google's push server can't be had, so a message reaches onMessageReceived only where something
 * on this machine calls it, on a worker thread as the real service does.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
