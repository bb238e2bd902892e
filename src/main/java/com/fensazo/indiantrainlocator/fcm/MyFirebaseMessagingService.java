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
                .setSmallIcon(R.drawable.ic_stat_notify)
                .setContentTitle(title)
                .setContentText(subject)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.notification_color))
                .setContentIntent(resultPendingIntent);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 means each new message replaces the notification posted before it.
        mNotificationManager.notify(0, mBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        //Displaying data in log
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());


        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {

            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());

            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();
            // Falls back to TRAIN_SEARCH_ACTIVITY when the payload names no activity action.
            String activity = StringUtils.valueOrDefault(remoteMessage.getNotification().getClickAction(), "TRAIN_SEARCH_ACTIVITY");
            // A message without both a title and a body shows no notification.
            if (StringUtils.isBlank(title) || StringUtils.isBlank(body)) return;

            //Calling method to generate notification
            showNotification(title, body, activity);
        }

    }

}
