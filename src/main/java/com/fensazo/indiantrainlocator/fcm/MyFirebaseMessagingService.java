package com.fensazo.indiantrainlocator.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fensazo.indiantrainlocator.R;
import com.fensazo.indiantrainlocator.util.StringUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Opens the activity whose intent filter matches the given action in the DEFAULT category.
     */
    private void showNotification(String title, String subject, String activity) {

        Intent intent = new Intent(activity);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT, so this pending intent can be sent only once.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .a(R.drawable.ic_stat_notify)
                .a((CharSequence) title)
                .b(subject)
                .c(true)
                .setSound(defaultSoundUri)
                .c(android.support.v4.b.a_2.c(getApplicationContext(), R.color.notification_color))
                .a(resultPendingIntent);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 means each new message replaces the notification posted before it.
        mNotificationManager.notify(0, mBuilder.a());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        //Displaying data in log
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.a());


        if (remoteMessage.b().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.b());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.c() != null) {

            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.c().b());

            String title = remoteMessage.c().a();
            String body = remoteMessage.c().b();
            // Falls back to TRAIN_SEARCH_ACTIVITY when the payload names no activity action.
            String activity = StringUtils.valueOrDefault(remoteMessage.c().c(), "TRAIN_SEARCH_ACTIVITY");
            // A message without both a title and a body shows no notification.
            if (StringUtils.isBlank(title) || StringUtils.isBlank(body)) return;

            //Calling method to generate notification
            showNotification(title, body, activity);
        }

    }

}
