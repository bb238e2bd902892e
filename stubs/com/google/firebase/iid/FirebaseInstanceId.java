package com.google.firebase.iid;
// Stand-in for Firebase Instance ID: a token generated once per process.

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    /**
     * This is never null, unlike Firebase before its token exists.
     */
    public String getToken() {
        return token;
    }
}
