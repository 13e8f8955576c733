/*
 * Receives broadcasts and writes a debug log line only when NetworkUtils reports no connection for
 * the given context; it does nothing else.
 */
package com.auto.wallpaper.live.background.changer.editor.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import app.network.NetworkUtils

class ConnectivityReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Log.d("recivererer", "onReceive: dfwdscvdfsvfs")
        }
    }
}
