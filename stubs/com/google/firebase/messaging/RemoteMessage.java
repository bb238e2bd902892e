package com.google.firebase.messaging;
// Stand-in for Firebase's RemoteMessage: a push message, built by a run with its public constructor.

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    /** title, body and clickAction all null make a data-only message. */
    public RemoteMessage(String from, Map<String, String> data, String title, String body, String clickAction) {
        this.from = from;
        this.data = data == null ? Collections.<String, String>emptyMap() : new HashMap<>(data);
        this.notification = title == null && body == null && clickAction == null
                ? null : new Notification(title, body, clickAction);
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final String clickAction;

        Notification(String title, String body, String clickAction) {
            this.title = title;
            this.body = body;
            this.clickAction = clickAction;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getClickAction() {
            return clickAction;
        }
    }
}
