/*
 * Receives a broadcast, rejects a null context or intent, and when AppPrefs.checkBoolean reports
 * false for the "subscribed" key it queries the purchase state through AppPreferences.
 */
package com.auto.wallpaper.live.background.changer.editor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.prefs.AppPreferences;
import app.prefs2.AppPrefs;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationReceiver extends BroadcastReceiver {
  public void onReceive(Context context, Intent intent) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(intent, "intent");
    if (!AppPrefs.checkBoolean(context, "subscribed"))
      new AppPreferences(context).isPurchased();
  }
}
