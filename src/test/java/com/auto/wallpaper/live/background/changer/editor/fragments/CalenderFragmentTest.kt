/*
 * Drives the events page of HomeActivity against a real WallpaperDatabase and the shadowed
 * AlarmManager. Each test stores an event directly, builds HomeActivity, taps the fourth
 * bottom-bar item and then checks the list, the table and the scheduled alarms. Event dates come
 * from day(), so they stay relative to the day the test runs. The init block gives the package a
 * signature before any activity is built.
 */
package com.auto.wallpaper.live.background.changer.editor.fragments

import android.app.AlarmManager
import android.content.pm.Signature
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.core.prefs.WallpaperDatabase
import com.auto.wallpaper.live.background.changer.editor.R
import com.auto.wallpaper.live.background.changer.editor.model.EventModel
import com.auto.wallpaper.live.background.changer.editor.ui.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class CalenderFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = WallpaperDatabase(app)
    /**
     * peekNextScheduledAlarm on this shadow returns null once every alarm has been cancelled.
     */
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))

    init {
        // an installed package is signed; HomeActivity logs its signatures
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("00"))
    }

    /**
     * Runs every task posted to the main looper, so clicks that post work or show dialogs take
     * effect before the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A day from today, as the date picker writes it (d-M-yyyy) */
    private fun day(fromToday: Int) = Calendar.getInstance().apply { add(Calendar.DATE, fromToday) }.let { "${it[Calendar.DATE]}-${it[Calendar.MONTH] + 1}-${it[Calendar.YEAR]}" }

    /** Taps the positive button of the confirmation that is showing. */
    private fun confirm(home: HomeActivity) {
        idle()
        (home.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment).requireView().findViewById<View>(R.id.btnPositive).performClick()
        idle()
    }

    @Test
    fun deletingAnEventFromTheListCancelsItsAlarm() {
        // An 8 by 8 PNG, so the event points at a real image file.
        val photo = File(app.filesDir, "trip.png").apply { outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // day(1) and day(2) are tomorrow and the day after in d-M-yyyy, with Calendar's 0-based
        // month raised by 1 and no zero padding, so day 5 of the first month reads 5-1-<year>.
        db.insertEvent(EventModel(0, "Trip", day(1), day(2), "00 : 05", "Both", arrayListOf(photo.path)))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // the bottom bar's "calender" tab turns to the events page
        home.findViewById<ViewGroup>(R.id.bottom_bar).getChildAt(3).performClick()
        idle()
        val row = home.findViewById<RecyclerView>(R.id.eventList).getChildAt(0)

        // Start arms the event's alarm from the next minute
        row.findViewById<View>(R.id.imgBtnStart).performClick()
        confirm(home)
        // Start must have armed an alarm first, or the final assertNull would prove nothing about
        // deletion.
        assertNotNull(alarms.peekNextScheduledAlarm())

        row.findViewById<View>(R.id.imgBtnDelete).performClick()
        confirm(home)
        assertEquals(0, db.getEvents().size)
        // Deleting from the list removes the row and also cancels the alarm that Start armed.
        assertNull(alarms.peekNextScheduledAlarm())
    }

    @Test
    fun anEventThatEndedLeavesTheList() {
        val photo = File(app.filesDir, "trip.png").apply { writeBytes(byteArrayOf(1)) }
        // Start and end both lie in the past, three and two days ago, so the event has already
        // ended when the page opens.
        db.insertEvent(EventModel(0, "Trip", day(-3), day(-2), "00 : 05", "Both", arrayListOf(photo.path)))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<ViewGroup>(R.id.bottom_bar).getChildAt(3).performClick()
        idle()

        // Opening the page alone removes the ended event, from the table and from the adapter.
        assertEquals(0, db.getEvents().size)
        assertEquals(0, home.findViewById<RecyclerView>(R.id.eventList).adapter!!.itemCount)
    }
}
