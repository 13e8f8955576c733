/*
 * MobileAds.initialize returns at once, and its completion callback only logs the second
 * activity's localClassName, so nothing tells the caller when setup has finished.
 */
package com.common.wallpaper.live.background.changer.editor.startup

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.MobileAds

/**
 * Starts the ad SDK for a screen that shows ads, before it loads any: the first activity gives the
 * context, the second is the screen that asked.
 */
class ActivityInitializer {
    fun initialize(context: Activity, activity: Activity) {
        MobileAds.initialize(context) {
            Log.d("ActivityInitializer", "ads ready for ${activity.localClassName}")
        }
    }
}
