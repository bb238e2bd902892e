package com.fensazo.indiantrainlocator.fcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.fensazo.indiantrainlocator.UserPrefs;
import com.fensazo.indiantrainlocator.controllers.UserController;
import com.fensazo.indiantrainlocator.entities.Device;
import com.fensazo.indiantrainlocator.util.AppUtils;
import com.fensazo.indiantrainlocator.util.StringUtils;

import timber.log.Timber;

import java.io.IOException;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class RegistrationIntentService extends IntentService {

    /**
     * Topics subscribed to after every successful server registration.
     */
    private static final String[] TOPICS = {"global", "android"};

    public RegistrationIntentService() {
        super("RegIntentService");
    }

    /**
     * Registers this device with the server. The device id returned is stored under DEVICE_ID and
     * sent again on the next call. Returns false on a null response or a blank id, and the stored
     * id is then left unchanged.
     */
    private boolean sendRegistrationToServer(String refreshedToken) {
        Timber.tag("RegIntentService").d("Attempt to sendRegistrationToServer");
        boolean success = false;


        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Empty until the server has returned an id once.
        String deviceId = preferences.getString("DEVICE_ID", "");

        Device device = new Device();
        device.setDeviceID(deviceId);
        device.setAppName("com.fensazo.indiantrainlocator");
        device.setAppVersion("6.13");
        device.setDeviceName(AppUtils.getAndroidId(this));
        device.setDeviceType(Device.DeviceType.ANDROID);
        device.setDeviceToken(refreshedToken);
        device.setUserID(UserPrefs.getInstance(getApplicationContext()).getUserId());

        Device response = UserController.getInstance().registerDevice(device);
        if (response != null && !StringUtils.isBlank(response.getDeviceID())) {
            preferences.edit().putString("DEVICE_ID", response.getDeviceID()).apply();
            success = true;
        }

        return success;
    }

    private void subscribeToTopic(String topic)  throws IOException {
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Any failure counts as not sent, including fetching the token.
        try {
            String token = FirebaseInstanceId.getInstance().getToken();
            Timber.tag("RegIntentService").i("GCM Registration Token received");

            // Send the token to the server.
            if (sendRegistrationToServer(token)) {
                // Subscriptions run only after the server accepted the token. An IOException here
                // goes to the catch block, which records the token as not sent.
                for (String topic : TOPICS) {
                    subscribeToTopic(topic);
                }
                // True only when registration and every topic subscription succeeded.
                preferences.edit().putBoolean("sentTokenToServer", true).apply();
            } else {

                preferences.edit().putBoolean("sentTokenToServer", false).apply();
            }

        } catch (Exception e) {

            Timber.tag("RegIntentService").d(e.getCause(), "Failed to complete token refresh");
            preferences.edit().putBoolean("sentTokenToServer", false).apply();
        }


    }

}
