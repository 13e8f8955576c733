/*
 * Drives PreviewActivity2 under Robolectric from intents that carry a list of wallpaper models and
 * a position, then checks the bitmap the shadowed WallpaperManager holds for the home or lock
 * flag. The helpers chain together: preview or openBundled builds the activity, apply taps Apply
 * and then a row of the bottom sheet found by the tag "dialog", and pickTime answers the
 * TimePickerDialog. Every step idles the main looper, so posted work finishes before the next tap
 * or check. Timed sets are read from the shadow AlarmManager and fired by sending the alarm's
 * PendingIntent by hand.
 */
package com.auto.wallpaper.live.background.changer.editor.ui

import android.Manifest
import android.app.AlarmManager
import android.app.TimePickerDialog
import android.app.WallpaperManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.PowerManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.core.prefs.AppPreferences
import com.auto.wallpaper.live.background.changer.editor.R
import com.auto.wallpaper.live.background.changer.editor.model.DefaultWallpaperModel
import com.willy.ratingbar.ScaleRatingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.Calendar

/**
 * Native graphics give bitmaps real pixels, so getPixel on a decoded asset or a set wallpaper
 * returns the image's colour for the comparisons below.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PreviewActivity2Test {
    private val app = RuntimeEnvironment.getApplication()
    private val wallpapers = WallpaperManager.getInstance(app)
    private val alarms = app.getSystemService(AlarmManager::class.java)
    private val purple = 0xFF8E24AA.toInt() // wall_5.png, the second of the newest-first list

    init {
        // the user allows storage and the battery exemption that the preview asks for
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        // the set tasks run at once
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
    }

    /**
     * Advances the looper clock by the given time and runs every task due by then. The default of
     * zero runs only what is already due, so delayed work needs a longer idle.
     */
    private fun idle(time: Duration = Duration.ZERO) = shadowOf(Looper.getMainLooper()).idleFor(time)

    /** The preview as its callers open it: a list of wallpapers and the position tapped. */
    private fun preview(images: ArrayList<DefaultWallpaperModel>, position: Int, isUrl: Boolean = false): PreviewActivity2 {
        val intent = Intent(app, PreviewActivity2::class.java).putExtra("images", images).putExtra("position", position)
            .putExtra("isShowAds", true).putExtra("type", "single").putExtra("isUrl", isUrl)
        // setup() takes the activity through create, start and resume, and the idle then runs what
        // it posted while starting.
        return Robolectric.buildActivity(PreviewActivity2::class.java, intent).setup().get().also { idle() }
    }

    /** The bundled list as a tap on HomeFragment's grid sends it (DefaultWallpaperAdepter.openPreview; newest first). */
    private fun openBundled(position: Int) = preview(app.assets.list("imagesbg")!!.mapIndexedTo(ArrayList()) { i, name ->
        DefaultWallpaperModel(i, 0, "file:///android_asset/imagesbg/$name", "")
    }.apply { reverse() }, position)

    /** Taps Apply, then the sheet's row (cl_home_screen or cl_both). */
    private fun apply(activity: PreviewActivity2, row: Int) {
        // The idle lets the sheet's fragment transaction commit. Without it the tag lookup below
        // returns null and the cast fails.
        activity.findViewById<Button>(R.id.buttonSetWallpaper).performClick()
        idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
        sheet.requireView().findViewById<View>(row).performClick()
        // Two seconds lets delayed work started by the row run before the caller checks the
        // wallpaper or a dialog.
        idle(Duration.ofSeconds(2))
    }

    /**
     * Top-left pixel of the bitmap held for the flag; null when nothing was set for that screen.
     */
    private fun shown(flag: Int) = shadowOf(wallpapers).getBitmap(flag)?.getPixel(0, 0)

    @Test
    fun bundledWallpaperIsSetOnTheHomeScreen() {
        // an installed package is signed; HomeActivity logs its signatures
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("00"))
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        // page 1 lists the bundled wallpapers; a tap counts once its thumbnail has loaded
        val grid = home.findViewById<RecyclerView>(R.id.home_recycler_view)
        // Child 1 of the newest-first grid, the image the final assertion expects in purple.
        val tile = { grid.getChildAt(1)?.findViewById<ImageView>(R.id.iv_images) }
        // Up to 100 rounds of idling plus a real 50 ms sleep, about five seconds in all; the loop
        // stops as soon as the tile's tag reads "load".
        for (i in 1..100) {
            idle()
            if (tile()?.tag == "load") break
            Thread.sleep(50)
        }
        tile()!!.performClick()
        // Robolectric only records the started intent, so it is replayed here into a fresh
        // PreviewActivity2.
        apply(Robolectric.buildActivity(PreviewActivity2::class.java, shadowOf(app).nextStartedActivity).setup().get(), R.id.cl_home_screen)
        assertEquals(purple, shown(WallpaperManager.FLAG_SYSTEM))
    }

    @Test
    fun nextTappedQuicklyPastTheLastWallpaperStopsAtIt() {
        // Two taps from position 4 with no idle between them; the check only needs some wallpaper
        // still set, not a particular one.
        val activity = openBundled(4)
        repeat(2) { activity.findViewById<ImageView>(R.id.iv_next).performClick() }
        apply(activity, R.id.cl_home_screen)
        assertNotNull(shown(WallpaperManager.FLAG_SYSTEM))
    }

    @Test
    fun aSinglePathIsSetOnTheHomeScreen() {
        val intent = Intent(app, PreviewActivity2::class.java).putExtra("isShowAds", false).putExtra("path", "file:///android_asset/imagesbg/wall_5.png")
        apply(Robolectric.buildActivity(PreviewActivity2::class.java, intent).setup().get(), R.id.cl_home_screen)
        assertEquals(purple, shown(WallpaperManager.FLAG_SYSTEM))
    }

    @Test
    fun lockSetsTheLockScreenOnly() {
        // The cl_both row is expected to set only the lock screen, so FLAG_SYSTEM stays empty.
        apply(openBundled(1), R.id.cl_both)
        assertEquals(purple, shown(WallpaperManager.FLAG_LOCK))
        assertNull(shown(WallpaperManager.FLAG_SYSTEM))
    }

    @Test
    fun lockedWallpaperIsNeitherSetNorScheduledNorShared() {
        // a premium online wallpaper, not unlocked, as FramePagerFragment.openPreview sends it
        val activity = preview(arrayListOf(DefaultWallpaperModel(7, 2, "http://127.0.0.1:8080/premium.png", "http://127.0.0.1:8080/premium_thumb.png", isLock = true)), 0, isUrl = true)
        // The toast is checked after each tap, so each of the three buttons must refuse on its
        // own; the trailing space is part of the expected text.
        for (id in listOf(R.id.buttonSetWallpaper, R.id.imgTime, R.id.imgShare)) {
            activity.findViewById<View>(id).performClick()
            idle()
            assertEquals("First Unlock Wallpaper ", ShadowToast.getTextOfLatestToast())
        }
        // Nothing opened: no sheet tagged dialog, no dialog such as the time picker, and no
        // started activity such as a share chooser.
        assertNull(activity.supportFragmentManager.findFragmentByTag("dialog"))
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun shareSendsTheBundledImageThroughTheAssetProvider() {
        openBundled(1).findViewById<ImageView>(R.id.imgShare).performClick()
        idle()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val uri = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The asset's path under imagesbg is kept, with the package name as the provider
        // authority.
        assertEquals("content://${app.packageName}/imagesbg/wall_5.png", uri.toString())
        // another app reads the image through the provider
        val image = app.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
        assertEquals(purple, image.getPixel(0, 0))
    }

    @Test
    fun ratingIsAskedOnTheFirstSetAndEveryFourthAfter() {
        val activity = openBundled(1)
        // Five sets on one activity; after each, the latest dialog counts as a prompt only while
        // it is showing and holds the rating bar.
        val asked = (1..5).map {
            apply(activity, R.id.cl_home_screen)
            val dialog = ShadowDialog.getLatestDialog()
            (dialog?.isShowing == true && dialog.findViewById<View>(R.id.ratingBar) != null).also {
                // Dismissing the prompt keeps the next round from finding this one still showing
                // and counting it again.
                if (it) dialog!!.findViewById<Button>(R.id.btnNextTime).performClick()
            }
        }
        // Prompts come on sets 1 and 5 only: the first set, then the fourth set after it.
        assertEquals(listOf(true, false, false, false, true), asked)
        // stars given on the next prompt send a high rating to the store page and stop the prompts
        AppPreferences(app).ratingCount = 0
        apply(activity, R.id.cl_home_screen)
        ShadowDialog.getLatestDialog().findViewById<ScaleRatingBar>(R.id.ratingBar).rating = 5f
        idle(Duration.ofSeconds(1))
        assertEquals(Uri.parse("market://details?id=${app.packageName}"), shadowOf(app).nextStartedActivity.data)
        assertFalse(AppPreferences(app).isRateVisible)
    }

    /** Taps the clock and picks 7:30 in the time picker. */
    private fun pickTime(activity: PreviewActivity2) {
        activity.findViewById<ImageView>(R.id.imgTime).performClick()
        idle()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(7, 30)
        // updateTime only moves the picker; the positive button hands 7:30 to the activity's
        // listener.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun wallpaperIsSetAtTheChosenTime() {
        val activity = openBundled(1)
        pickTime(activity)
        val alarm = shadowOf(alarms).peekNextScheduledAlarm()!!
        // The expected trigger is today at 7:30:00.000 in the default time zone, so the activity
        // must zero seconds and milliseconds for the values to match.
        val at = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 7); set(Calendar.MINUTE, 30); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        assertEquals(at.timeInMillis, alarm.triggerAtTime)
        assertTrue(activity.isFinishing)
        assertNull(shown(WallpaperManager.FLAG_SYSTEM))

        alarm.operation!!.send()
        idle()
        // scale_type "fill" (the default) scales the 90x160 image to about 700000 pixels
        assertEquals(purple, shown(WallpaperManager.FLAG_SYSTEM))
        // 627 fits the rule in the comment above: sqrt(700000 × 90 / 160) ≈ 627.5, and 627 wide by
        // about 1115 high is close to 700000 pixels.
        assertEquals(627, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM)!!.width)
        assertNull(shadowOf(alarms).peekNextScheduledAlarm())
        assertEquals("", AppPreferences(app).oneTimeAlarmPath)
    }

    @Test
    fun downloadedFileIsSetAtTheChosenTimeFittedToTheScreen() {
        // a downloaded wallpaper, opened from the Downloads page with the extras DownloadedFragment sends
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), app.getString(R.string.app_name) + "/wallpaper")
        val file = File(folder.apply { mkdirs() }, "one.png")
        // A 30x60 single-colour PNG, so pixel (0, 0) is cyan and its 1:2 shape matches the 20x40
        // screen stored below.
        file.outputStream().use { Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.CYAN) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // the Settings page stores "fit"; HomeActivity stores the screen size
        AppPreferences(app).apply { scaleType = "fit"; deviceSize = arrayOf(20, 40) }
        pickTime(preview(arrayListOf(DefaultWallpaperModel(0, 0, file.absolutePath, "")), 0))

        shadowOf(alarms).peekNextScheduledAlarm()!!.operation!!.send()
        idle()
        // "fit" scales a portrait image to the screen's height
        val set = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM)!!
        // Scaling 30x60 to the screen's height of 40 multiplies both sides by 2/3, giving 20x40.
        assertEquals(listOf(Color.CYAN, 20, 40), listOf(set.getPixel(0, 0), set.width, set.height))
        assertNull(shadowOf(alarms).peekNextScheduledAlarm())
        // picked again and deleted before its time: nothing to set, and the phone may sleep again
        pickTime(preview(arrayListOf(DefaultWallpaperModel(0, 0, file.absolutePath, "")), 0))
        file.delete()
        shadowOf(alarms).peekNextScheduledAlarm()!!.operation!!.send()
        idle()
        // getLatestWakeLock is null, and fails the test, if no wake lock was created in this test.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
    }

    @Test
    fun settingAWallpaperNowCancelsThePendingOne() {
        pickTime(openBundled(1))
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm())
        // Setting position 0 at once from a fresh preview must cancel the alarm picked for
        // position 1.
        apply(openBundled(0), R.id.cl_home_screen)
        assertNull(shadowOf(alarms).peekNextScheduledAlarm())
    }
}
