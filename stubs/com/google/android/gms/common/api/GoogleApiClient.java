package com.google.android.gms.common.api;
// Stand-in for Play services' GoogleApiClient: connecting always succeeds, on the main looper.

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private boolean connected;
    private int attempt;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        if (connected) return;
        final int current = ++attempt;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (current != attempt || connected) return;
            connected = true;
            // onConnectionSuspended is never called here; the real client calls it when its
            // service connection drops.
            for (ConnectionCallbacks c : callbacks) c.onConnected(null);
        });
    }

    /** Also ends the location updates requested through this client. */
    public void disconnect() {
        attempt++;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        /** Connecting never fails here, so the listener is never called. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        /**
         * The API is ignored here; the real client rejects calls to an API never added, and its
         * build() throws if none was added.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks);
        }
    }
}
