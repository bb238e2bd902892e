package com.google.firebase.messaging;
// Stand-in for Firebase's FirebaseMessagingService: a service whose onMessageReceived a run may call.

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
