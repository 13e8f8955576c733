/*
 * Runs when an event's alarm fires. It reads every stored event, removes those already over, and
 * picks one whose start has come. For that event it advances a stored position through its photo
 * list, sets the photo at that position as wallpaper, and arms the next alarm under the same
 * request code. The wake lock is held from the start of onReceive until either return.
 */
package com.auto.wallpaper.live.background.changer.editor.receiver

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.PowerManager
import android.text.format.DateUtils.DAY_IN_MILLIS
import android.text.format.DateUtils.MINUTE_IN_MILLIS
import android.text.format.DateUtils.SECOND_IN_MILLIS
import android.util.Log
import app.android.util.cancelAlarmReceiver
import app.core.prefs.AppPreferences
import app.core.prefs.WallpaperDatabase
import com.auto.wallpaper.live.background.changer.editor.model.EventModel
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * This class changes the wallpaper for the calendar event running today. Its alarm request code is
 * "2121" followed by the event id. Each run sets the event's next photo on the screens its type
 * names, then arms itself again after the event's delay time. Events whose end date has passed are
 * removed, with their alarms.
 */
class EventReceiver : BroadcastReceiver() {
    private val tag = "EventReceiver"

    override fun onReceive(context: Context, intent: Intent?) {
        Log.d(tag, "onReceive ")
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // A partial wake lock keeps the CPU running while decoding and setting the wallpaper.
        val wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, javaClass.name)
        // The one-minute timeout releases the lock even if something below throws before release
        // runs.
        wakeLock.acquire(MINUTE_IN_MILLIS)
        val prefs = AppPreferences(context)
        val db = WallpaperDatabase(context)
        val now = Date().time
        var current: EventModel? = null
        // When several events are running, the last one in database order is used.
        for (event in db.getEvents()) {
            try {
                // Parsed in local time, so start is midnight at the beginning of the start date.
                val sdf = SimpleDateFormat("dd-MM-yyyy")
                val start = sdf.parse(event.startDate)!!.time
                // The end date counts until 23:59:59 of that day.
                val end = sdf.parse(event.endDate)!!.time + DAY_IN_MILLIS - SECOND_IN_MILLIS
                if (end < now) {
                    endEvent(context, event)
                } else if (start <= now) {
                    current = event
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // With no running event, no alarm is armed by this run.
        if (current == null) {
            wakeLock.release()
            return
        }
        // The first run of an event starts at its first photo; later runs take the next one and
        // wrap around at the end of the list.
        if (!prefs.isPositionSelected(current.id)) {
            prefs.wallpaperPosition = 0
            prefs.setPositionSelected(current.id, true)
        }
        // One stored position serves every event; the per-event flag only resets it to 0 on an
        // event's first run. Example with three photos: positions 0, 1 and 2 are used, then a
        // stored 3 wraps back to 0.
        var position = prefs.wallpaperPosition
        if (position >= current.images.size) {
            position = 0
        }
        // An event without photos sets nothing but is still rescheduled.
        if (current.images.isNotEmpty()) {
            setWallpaper(context, prefs, current.images[position], current.type)
            prefs.wallpaperPosition = position + 1
        }
        scheduleNext(context, current)
        wakeLock.release()
    }

    /**
     * The stored position, the event row and its alarm are removed, as the calendar page does for
     * an ended event.
     */
    private fun endEvent(context: Context, event: EventModel) {
        Log.d(tag, "endEvent: ${event.id}")
        AppPreferences(context).removePosition(event.id)
        WallpaperDatabase(context).deleteEvent(event.id)
        // Event id 7 gives request code 21217, the same one scheduleNext uses, so this cancels
        // that alarm.
        cancelAlarmReceiver("2121${event.id}".toInt(), context, EventReceiver::class.java)
    }

    /**
     * delayTime is "HH : MM", so "01 : 30" arms the next change 90 minutes from now. Once that
     * falls after the end date, the next run removes the event.
     */
    private fun scheduleNext(context: Context, event: EventModel) {
        val split = event.delayTime.split(":")
        // A delay of "00 : 00" gives zero minutes and arms the alarm for the current time.
        val minutes = split[0].trim().toInt() * 60 + split[1].trim().toInt()
        val next = Calendar.getInstance()
        next.add(Calendar.MINUTE, minutes)
        // The request code and intent are the same each time, so AlarmManager replaces the event's
        // earlier alarm instead of adding one.
        val pendingIntent = PendingIntent.getBroadcast(
            context, "2121${event.id}".toInt(), Intent(context, EventReceiver::class.java), 0
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // RTC_WAKEUP with the allow-while-idle form lets the change fire during Doze and wake
            // the device.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next.timeInMillis, pendingIntent)
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, next.timeInMillis, pendingIntent)
        }
    }

    /**
     * type is the event's spinner text: "Home Screen", "Lock Screen" or "Both". Before API 24
     * there is one wallpaper for both screens.
     */
    private fun setWallpaper(context: Context, prefs: AppPreferences, path: String, type: String) {
        // A photo that can no longer be read is skipped, as one that cannot be scaled.
        val bitmap = BitmapFactory.decodeFile(path) ?: return
        // Any scale type other than "fill" takes the scaleBitmap path.
        val scaledBitmap = if (prefs.getScaleType() == "fill") {
            OneTimeBroadcastReceiver.scaleBitmapToArea(bitmap)
        } else {
            OneTimeBroadcastReceiver.scaleBitmap(bitmap, context)
        }
        if (scaledBitmap == null) {
            return
        }
        val wallpaperManager = WallpaperManager.getInstance(context)
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Any other type text, including "Home Screen", sets only the home screen.
                val which = when (type) {
                    "Lock Screen" -> WallpaperManager.FLAG_LOCK
                    "Both" -> WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
                    else -> WallpaperManager.FLAG_SYSTEM
                }
                // A null crop hint uses the whole bitmap, and true allows the wallpaper to be
                // backed up.
                wallpaperManager.setBitmap(scaledBitmap, null, true, which)
            } else {
                wallpaperManager.setBitmap(scaledBitmap)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
