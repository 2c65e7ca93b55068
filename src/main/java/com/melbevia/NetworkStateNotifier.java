/*
 * A broadcast receiver that, on every broadcast it gets, asks the connectivity service for the
 * active network and passes whether it is connected to the listener.
 */
package com.melbevia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener whether the network is available, each time connectivity changes.
 */
public class NetworkStateNotifier extends BroadcastReceiver {
    private final NetworkStateListener listener;

    public NetworkStateNotifier(NetworkStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both count as unavailable, so the listener
        // gets false.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        listener.isAvailable(info != null && info.isConnected());
    }

    public interface NetworkStateListener {
        void isAvailable(boolean isAvailable);
    }
}
