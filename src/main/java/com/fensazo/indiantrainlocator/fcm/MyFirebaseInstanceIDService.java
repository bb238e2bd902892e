package com.fensazo.indiantrainlocator.fcm;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceIdService;

import timber.log.Timber;

/**
 * Runs when the instance token changes. All token handling is passed to RegistrationIntentService,
 * which works on its own worker thread.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        Timber.tag("MyFirebaseIIDService").d("onTokenRefresh() called");

        // The token is fetched and sent to the server by RegistrationIntentService.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);

    }

}
