/* Stand-in for the store's API client (play-services-base): every connection attempt fails, unresolvable. */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    public static final int SIGN_IN_MODE_OPTIONAL = 2;
    /** No store services run on this machine. */
    private static final int API_UNAVAILABLE = 16;

    private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

    private GoogleApiClient() {
    }

    /** Answers later on the main thread, as the real client does. */
    public void connect() {
        // Each call posts a fresh API_UNAVAILABLE failure to every failed listener; the real
        // client connects and calls onConnected when services are present.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (OnConnectionFailedListener listener : new ArrayList<>(failedListeners)) {
                    listener.onConnectionFailed(new ConnectionResult(API_UNAVAILABLE));
                }
            }
        });
    }

    public void connect(int signInMode) {
        connect();
    }

    public void disconnect() {
    }

    /**
     * Always false here, unlike the real client once connected.
     */
    public boolean isConnected() {
        return false;
    }

    /** Connecting never succeeds here, so no connection callback is ever called. */
    public void unregisterConnectionCallbacks(ConnectionCallbacks callbacks) {
    }

    public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
        failedListeners.remove(listener);
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final GoogleApiClient client = new GoogleApiClient();

        public Builder(Context context) {
        }

        public Builder addApi(Api<?> api) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        /**
         * The real builder registers these callbacks; this one drops them.
         */
        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }
}
