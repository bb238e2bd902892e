package com.google.firebase.messaging;
// Stand-in for Firebase Cloud Messaging: keeps the subscribed topics in memory.

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;
    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    /**
     * Any name is taken here, while Firebase throws IllegalArgumentException on an invalid one.
     */
    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    /** The topics subscribed to so far. */
    public synchronized Set<String> getTopics() {
        return new LinkedHashSet<>(topics);
    }
}
