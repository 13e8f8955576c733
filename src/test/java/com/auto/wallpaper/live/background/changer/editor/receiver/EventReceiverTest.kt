/*
 * Checks that EventReceiver, fired for an event whose end date has passed, deletes the event,
 * leaves no alarm scheduled and sets no system wallpaper. The alarm is armed by hand with the
 * receiver as its target and then fired by sending its PendingIntent.
 */
package com.auto.wallpaper.live.background.changer.editor.receiver

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.WallpaperManager
import android.content.Intent
import android.os.Looper
import app.core.prefs.WallpaperDatabase
import com.auto.wallpaper.live.background.changer.editor.model.EventModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class EventReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = WallpaperDatabase(app)
    private val alarmManager = app.getSystemService(AlarmManager::class.java)

    /** A day from today, as the date picker writes it (d-M-yyyy) */
    private fun day(fromToday: Int) = Calendar.getInstance().apply { add(Calendar.DATE, fromToday) }.let { "${it[Calendar.DATE]}-${it[Calendar.MONTH] + 1}-${it[Calendar.YEAR]}" }

    @Test
    fun afterItsEndDateTheEventIsRemovedAndNoAlarmRemains() {
        db.insertEvent(EventModel(0, "Trip", day(-3), day(-1), "00 : 05", "Both", arrayListOf(app.filesDir.path + "/trip.png")))
        // its alarm as its last change armed it
        val id = db.getEvents().single().id
        // PendingIntents match by request code and intent, so the assertNull below holds only if
        // the receiver cancels one equal to this; for id 7 the request code is 21217.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
            PendingIntent.getBroadcast(app, "2121$id".toInt(), Intent(app, EventReceiver::class.java), 0))

        shadowOf(alarmManager).peekNextScheduledAlarm()!!.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, db.getEvents().size)
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm())
        // A null system bitmap means the expired event changed no wallpaper.
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM))
    }
}
