/*
 * Passes each notification's additionalData from OneSignal to Logcat at info level and changes
 * nothing else.
 */
package com.auto.wallpaper.live.background.changer.editor.notification

import android.util.Log
import com.onesignal.OSNotification
import com.onesignal.OneSignal

/**
 * Logs each push notification that arrives; what a tap does is the application's NotificationOpenedHandler.
 */
class NotificationReceivedHandlerNew : OneSignal.NotificationReceivedHandler {
    override fun notificationReceived(notification: OSNotification) {
        Log.i("OneSignalExample", "Notification received: " + notification.payload.additionalData)
    }
}
