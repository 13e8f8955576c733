/*
 * A single counter in AdState rises on every activity start and falls on every stop, and
 * isAppInForeground reads it. It counts only once this object is registered with the application.
 */
package com.auto.wallpaper.live.background.changer.editor.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Counts the started activities, so that AdState tells whether the app is in the foreground.
 */
class AppLifeCycle : Application.ActivityLifecycleCallbacks {

    object AdState {
        var startedActivities = 0

        @JvmStatic
        fun isAppInForeground(): Boolean = startedActivities > 0
    }

    /**
     * Moving between screens keeps the count above zero, since the next activity starts before the
     * previous one stops.
     */
    override fun onActivityStarted(activity: Activity) {
        AdState.startedActivities++
    }

    override fun onActivityStopped(activity: Activity) {
        AdState.startedActivities--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
