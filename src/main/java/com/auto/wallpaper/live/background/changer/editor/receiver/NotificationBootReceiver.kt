package com.auto.wallpaper.live.background.changer.editor.receiver

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import java.util.Calendar

/**
 * This class sets the [NotificationReceiver] to be called after every week to post our Notification
 */
class NotificationBootReceiver : BroadcastReceiver() {

    /**
     * This will trigger [NotificationReceiver] after every week
     */
    fun scheduleWeeklyAlarm(context: Context) {
        val mgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Set the alarm to start at approximately 4:00 p.m.
        val calendar: Calendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 16)

        }

        /* Retrieve a PendingIntent that will perform a broadcast */
        val pi: PendingIntent =
            Intent(context, NotificationReceiver::class.java).let { intent ->
                PendingIntent.getBroadcast(context, 0, intent, 0)
            }

        // Inexact repeating lets the system batch wakeups. The first run is near the calendar
        // time, then it repeats every seven days.
        mgr.setInexactRepeating(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis,
            AlarmManager.INTERVAL_DAY * 7,
            pi
        )
    }

    /**
     * Every broadcast schedules the alarm again. The same request code and intent replace any
     * earlier alarm rather than adding a second.
     */
    override fun onReceive(context: Context, intent: Intent) {
        scheduleWeeklyAlarm(context)
    }
}
