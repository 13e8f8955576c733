/*
 * Robolectric tests that open a dialog with a click, recreate the activity as a rotation would,
 * and check that no fragment tagged "dialog" comes back. idle() runs the main looper's due tasks,
 * so clicks, fragment commits and re-creation finish before each assertion.
 */
package app.core.dialog

import android.content.Intent
import android.content.pm.Signature
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.prefs.WallpaperDatabase
import com.auto.wallpaper.live.background.changer.editor.R
import com.auto.wallpaper.live.background.changer.editor.model.EventModel
import com.auto.wallpaper.live.background.changer.editor.ui.AddEventActivity
import com.auto.wallpaper.live.background.changer.editor.ui.HomeActivity
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** A dialog that shows when its screen is re-created (a rotation): the screen comes back, and the dialog, whose caller's action is gone, closes. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class DialogFragmentsTest {
    private val app = RuntimeEnvironment.getApplication()

    init {
        // an installed package is signed; HomeActivity logs its signatures
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("00"))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theDelayTimePickerIsShowingWhenTheFormIsRecreated() {
        // setup() takes the form through create, start and resume and makes it visible, so its
        // views are laid out and can be clicked.
        val form = Robolectric.buildActivity(AddEventActivity::class.java, Intent(app, AddEventActivity::class.java)).setup()
        form.get().findViewById<View>(R.id.txtDelayTime).performClick()
        idle()
        assertTrue(form.get().supportFragmentManager.findFragmentByTag("dialog") is TimePickerDialogFragment)

        // recreate() destroys and rebuilds the activity; the fragment manager restores fragments
        // that were showing, so the dialog is absent only if it closes itself.
        form.recreate()
        idle()
        assertNull(form.get().supportFragmentManager.findFragmentByTag("dialog"))
    }

    @Test
    fun anEventsStartConfirmationIsShowingWhenHomeIsRecreated() {
        // An 8 by 8 PNG in filesDir gives the event a real photo path.
        val photo = File(app.filesDir, "trip.png").apply { outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // The event is stored before HomeActivity starts, so it is already there when the screen
        // first loads its list.
        WallpaperDatabase(app).insertEvent(EventModel(0, "Trip", "1-1-2099", "2-1-2099", "00 : 05", "Both", arrayListOf(photo.path)))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Clicks the bottom bar's fourth child, index 3; eventList is read only after this click.
        home.get().findViewById<ViewGroup>(R.id.bottom_bar).getChildAt(3).performClick()
        idle()
        // Child 0 is the first laid-out row, the inserted event, and its imgBtnStart is the click
        // that opens the confirmation.
        home.get().findViewById<RecyclerView>(R.id.eventList).getChildAt(0).findViewById<View>(R.id.imgBtnStart).performClick()
        idle()
        assertTrue(home.get().supportFragmentManager.findFragmentByTag("dialog") is AlertDialogFragment)

        home.recreate()
        idle()
        assertNull(home.get().supportFragmentManager.findFragmentByTag("dialog"))
    }
}
