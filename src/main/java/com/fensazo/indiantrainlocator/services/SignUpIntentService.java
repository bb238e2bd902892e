/*
 * onHandleIntent builds a User from the id, name and e-mail in UserPrefs and sends it through
 * UserController. A reply counts as success only when it carries a non-blank user id. In that case
 * the id goes to both UserPrefs and App, and the name is stored only when the reply has one. The
 * success flag is written to PreferenceStore whatever the outcome.
 */
package com.fensazo.indiantrainlocator.services;

import android.app.IntentService;
import android.content.Intent;

import com.fensazo.indiantrainlocator.App;
import com.fensazo.indiantrainlocator.UserPrefs;
import com.fensazo.indiantrainlocator.controllers.UserController;
import com.fensazo.indiantrainlocator.entities.User;
import com.fensazo.indiantrainlocator.util.PreferenceStore;
import com.fensazo.indiantrainlocator.util.StringUtils;

import timber.log.Timber;

/**
 * Signs up the user whose e-mail the caller stored in UserPrefs, on the service's worker thread.
 * The user id the server returns is stored, and the outcome is kept for the next launch.
 */
public class SignUpIntentService extends IntentService {

    public SignUpIntentService() {
        super("SignUpIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        UserPrefs prefs = UserPrefs.getInstance(getApplicationContext());
        // The stored id may still be blank before the first successful sign-up; it is sent as
        // stored.
        User user = new User(prefs.getUserId(), prefs.getUserName(), prefs.getEmail());

        // signUp waits for the server and gives null on any failure.
        User response = UserController.getInstance().signUp(user);
        boolean success = response != null && !StringUtils.isBlank(response.getUserId());
        if (success) {
            prefs.setUserId(response.getUserId());
            // A blank name in the reply keeps the name already stored instead of erasing it.
            if (!StringUtils.isBlank(response.getUserName())) {
                prefs.setUserName(response.getUserName());
            }
            App.getInstance().setUserId(response.getUserId());
        } else {
            Timber.tag("SignUpIntentService").w("Sign up failed");
        }
        PreferenceStore.setSignUpSuccess(this, success);
    }
}
