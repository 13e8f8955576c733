package com.auto.wallpaper.live.background.changer.editor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.prefs.AppPreferences;
import app.prefs2.AppPrefs;

import l.p.c.h_2;

public final class NotificationReceiver extends BroadcastReceiver {
  public void onReceive(Context context, Intent intent) {
    h_2.f(context, "context");
    h_2.f(intent, "intent");
    // The purchase state in AppPreferences is read only when the "subscribed" flag in AppPrefs is
    // false.
    if (!AppPrefs.instance.checkBoolean(context, "subscribed"))
      new AppPreferences(context).isPurchased();
  }
}
