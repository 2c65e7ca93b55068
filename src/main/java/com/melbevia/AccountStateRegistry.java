/*
 * Wraps a listener in a NetworkStateNotifier receiver and registers it for connectivity broadcasts
 * on the application context, through one shared instance.
 */
package com.melbevia;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Registers the account module's listeners for changes of the network state.
 */
public class AccountStateRegistry {
    private static final AccountStateRegistry INSTANCE = new AccountStateRegistry();

    public static AccountStateRegistry getInstance() {
        return INSTANCE;
    }

    public void register(Context context, NetworkStateNotifier.NetworkStateListener listener) {
        if (context != null) {
            // Registered on the application context so that the receiver holds no activity. Each
            // call adds a new receiver, and a null context registers nothing.
            context.getApplicationContext().registerReceiver(new NetworkStateNotifier(listener),
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }
}
