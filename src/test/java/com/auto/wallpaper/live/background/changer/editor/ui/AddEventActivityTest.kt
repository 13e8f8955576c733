/*
 * Tests AddEventActivity from start to end. One test builds an event through the form's pickers,
 * spinner and gallery, saves it, and fires its alarm to change the shadowed home and lock
 * wallpapers. Another checks that an edited event starting on a later day is armed for that day. A
 * third checks that dates overlapping another event are refused. The init block signs the package,
 * marks battery optimizations ignored, grants storage access and registers MediaStoreStandIn
 * before any activity is built. fireAlarm sends the next scheduled alarm's PendingIntent, as the
 * system would at its time.
 */
package com.auto.wallpaper.live.background.changer.editor.ui

import android.Manifest
import android.app.AlarmManager
import android.app.DatePickerDialog
import android.app.WallpaperManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.Signature
import android.graphics.Color
import android.os.Looper
import android.os.PowerManager
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.core.prefs.WallpaperDatabase
import com.auto.wallpaper.live.background.changer.editor.MediaStoreStandIn
import com.auto.wallpaper.live.background.changer.editor.R
import com.auto.wallpaper.live.background.changer.editor.model.EventModel
import com.auto.wallpaper.live.background.changer.editor.ui.GalleryActivityTest.Companion.image
import com.auto.wallpaper.live.background.changer.editor.ui.GalleryActivityTest.Companion.openAlbum
import com.auto.wallpaper.live.background.changer.editor.ui.GalleryActivityTest.Companion.openGallery
import com.auto.wallpaper.live.background.changer.editor.ui.GalleryActivityTest.Companion.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddEventActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = WallpaperDatabase(app)
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val wallpapers = shadowOf(WallpaperManager.getInstance(app))

    init {
        // an installed package is signed; HomeActivity logs its signatures
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("00"))
        // the user has let the app run in the background and see the photos
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        MediaStoreStandIn.register()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A day from today, as the date picker writes it (d-M-yyyy) */
    private fun day(fromToday: Int) = Calendar.getInstance().apply { add(Calendar.DATE, fromToday) }.let { "${it[Calendar.DATE]}-${it[Calendar.MONTH] + 1}-${it[Calendar.YEAR]}" }

    /** Taps a date field and picks a day in the picker it opens. */
    private fun pickDate(form: AppCompatActivity, field: Int, fromToday: Int) {
        form.findViewById<TextView>(field).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        val day = Calendar.getInstance().apply { add(Calendar.DATE, fromToday) }
        // DatePickerDialog takes a 0-based month, as Calendar keeps it, so unlike day() no +1 is
        // needed here.
        picker.updateDate(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DATE])
        // Confirming hands the date to the form, which may accept it or refuse it.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun fireAlarm() {
        alarms.peekNextScheduledAlarm()!!.operation!!.send()
        idle()
    }

    /**
     * Colour of the top-left pixel of the wallpaper set for FLAG_SYSTEM or FLAG_LOCK; fails if
     * none is set.
     */
    private fun colourOf(screen: Int) = wallpapers.getBitmap(screen)!!.getPixel(0, 0)

    @Test
    fun anEventForBothChangesHomeAndLockPhotoByPhoto() {
        val first = image("Camera", "red", 2, Color.RED)
        val second = image("Camera", "green", 1, Color.GREEN)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.imgBtnAdd).performClick()
        // The form is built from the intent HomeActivity started, so it gets whatever extras the
        // add button put in it.
        val formController = Robolectric.buildActivity(AddEventActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        val form = formController.get()

        form.findViewById<EditText>(R.id.txtEventName).setText("Holiday")
        pickDate(form, R.id.txtStartDate, 0)
        pickDate(form, R.id.txtEndDate, 2)
        // every 5 minutes
        form.findViewById<TextView>(R.id.txtDelayTime).performClick()
        idle()
        val delay = form.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
        // Five minutes are stored as 00 : 05.
        delay.requireView().findViewById<NumberPicker>(R.id.np_min).value = 5
        delay.requireView().findViewById<View>(R.id.btnOk).performClick()
        idle()
        // Position 2 of the type spinner is stored as Both, as the assertion below shows.
        form.findViewById<Spinner>(R.id.spinner_type).setSelection(2)
        // the photos, picked in the gallery
        form.findViewById<View>(R.id.iv_add_image).performClick()
        // The form is stopped while the gallery is in front and restarted once the gallery is
        // gone, the same lifecycle it goes through on a device.
        formController.pause().stop()
        val gallery = openGallery(shadowOf(form).nextStartedActivity)
        val photos = openAlbum(gallery.get(), 0)
        // Picks photos 0 and 1 of the first album; the event stores them in that order, red then
        // green.
        tap(photos, 0)
        tap(photos, 1)
        gallery.get().findViewById<View>(R.id.imgBtnDone).performClick()
        gallery.pause().stop().destroy()
        formController.restart().resume()
        form.findViewById<View>(R.id.btnSetEvent).performClick()
        idle()

        val event = db.getEvents().single()
        assertEquals(listOf("Holiday", day(0), day(2), "00 : 05", "Both", listOf(first, second)),
            listOf(event.name, event.startDate, event.endDate, event.delayTime, event.type, event.images))
        assertTrue(form.isFinishing)

        fireAlarm()
        // The first firing shows the first photo, red, on both the home and the lock screen,
        // because the event's type is Both.
        assertEquals(Color.RED, colourOf(WallpaperManager.FLAG_SYSTEM))
        assertEquals(Color.RED, colourOf(WallpaperManager.FLAG_LOCK))
        fireAlarm()
        // The second firing moves on to green on both screens.
        assertEquals(Color.GREEN, colourOf(WallpaperManager.FLAG_SYSTEM))
        assertEquals(Color.GREEN, colourOf(WallpaperManager.FLAG_LOCK))
        // armed again, the event's interval from now
        val next = alarms.peekNextScheduledAlarm()!!.triggerAtTime - System.currentTimeMillis()
        // The next trigger must lie between 4 and 5 minutes away: 5 minutes from arming, less the
        // time that has passed since.
        assertTrue("$next", next in 4 * 60_000L..5 * 60_000L)
    }

    @Test
    fun anEventThatStartsOnALaterDayFirstFiresAtThatDaysMidnight() {
        // a zone whose 12-hour clock reads 6 now, so that an hour kept from the time of saving shows
        val zone = TimeZone.getDefault()
        // floorMod keeps the offset in 0..11. At 15:00 UTC the offset is floorMod(-9, 12) = 3, and
        // GMT+3 reads 18:00, which is 6 on a 12-hour clock; at 02:00 UTC the offset is 4.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + Math.floorMod(6 - Calendar.getInstance(TimeZone.getTimeZone("UTC"))[Calendar.HOUR_OF_DAY], 12)))
        try {
            // edited from the calendar page, as CalenderFragment opens it
            db.insertEvent(EventModel(0, "Trip", day(1), day(3), "00 : 05", "Both", arrayListOf(image("Camera", "red", 1))))
            // The stored EventModel goes in the model extra, so the form opens as an edit of that
            // event.
            val form = Robolectric.buildActivity(AddEventActivity::class.java, Intent(app, AddEventActivity::class.java).putExtra("model", db.getEvents().single())).setup().get()
            form.findViewById<EditText>(R.id.txtEventName).setText("Long trip")
            form.findViewById<View>(R.id.btnSetEvent).performClick()

            // The expected trigger is tomorrow at 00:00:02 in the zone set above.
            val midnight = Calendar.getInstance().apply { add(Calendar.DATE, 1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 2); set(Calendar.MILLISECOND, 0) }
            assertEquals(Date(midnight.timeInMillis), Date(alarms.peekNextScheduledAlarm()!!.triggerAtTime))
        } finally {
            // Restores the default zone even when an assertion fails, so later tests see the
            // machine's zone.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun aDateInsideAnotherEventIsRefused() {
        // The existing event covers days 1 to 3 from today.
        db.insertEvent(EventModel(0, "Trip", day(1), day(3), "00 : 05", "Both", arrayListOf("/sdcard/trip.png")))
        val form = Robolectric.buildActivity(AddEventActivity::class.java, Intent(app, AddEventActivity::class.java)).setup().get()
        pickDate(form, R.id.txtStartDate, 2)
        // Day 2 lies inside the existing event, so the toast shows and the field keeps its hint.
        assertEquals("Date is already selected.", ShadowToast.getTextOfLatestToast())
        assertEquals("Start Date", form.findViewById<TextView>(R.id.txtStartDate).text.toString())

        pickDate(form, R.id.txtStartDate, 0)
        assertEquals(day(0), form.findViewById<TextView>(R.id.txtStartDate).text.toString())
        pickDate(form, R.id.txtEndDate, 1)
        // Starting today and ending tomorrow overlaps the event that begins tomorrow, so the end
        // date is refused.
        assertEquals("Select valid date.", ShadowToast.getTextOfLatestToast())
        assertEquals("End Date", form.findViewById<TextView>(R.id.txtEndDate).text.toString())
    }
}
