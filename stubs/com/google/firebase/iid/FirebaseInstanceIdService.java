package com.google.firebase.iid;
// Stand-in for Firebase's FirebaseInstanceIdService: a service whose onTokenRefresh a run may call.

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
