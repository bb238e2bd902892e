package com.fensazo.indiantrainlocator.fcm;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceIdService;

import d.a.a_2;

/**
 * Runs when the instance token changes. All token handling is passed to RegistrationIntentService,
 * which works on its own worker thread.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void a() {
        a_2.a("MyFirebaseIIDService").b("onTokenRefresh() called");

        // The token is fetched and sent to the server by RegistrationIntentService.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);

    }

}
