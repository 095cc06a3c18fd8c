/*
 * Listens for connectivity broadcasts and reloads the page through scheduleReload only when a
 * network is connected and the error page is on screen, so network changes during normal browsing
 * leave the page alone.
 */
package com.talvaria.jingtong.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

/**
 * The web view's receiver: when the network comes back while the error page shows, the page is
 * loaded again.
 */
public final class NetworkReconnectReceiver extends BroadcastReceiver {
    private final ChromeWebView view;

    public NetworkReconnectReceiver(ChromeWebView view) {
        this.view = view;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceive(Context context, Intent intent) {
        // Ignores any other action delivered to this receiver.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected() && view.errorView != null
                && view.errorView.getVisibility() == View.VISIBLE) {
            view.scheduleReload();
        }
    }
}
