package com.google.firebase.crash;
// Stand-in for Firebase Crash Reporting: writes to the device log and sends nothing.

import android.util.Log;

public final class FirebaseCrash {

    private FirebaseCrash() {
    }

    public static void report(Throwable t) {
        Log.e("FirebaseCrash", "report", t);
    }

    public static void log(String message) {
        Log.i("FirebaseCrash", String.valueOf(message));
    }
}
