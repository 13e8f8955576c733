/*
 * Tests the download paths. PreviewActivity2 saves a served image into
 * Downloads/<app_name>/wallpaper. DownloadWallpaperActivity asks for storage permission and shows
 * its list once write is granted, deletes selected files from the folder, and can be destroyed
 * while its list is still loading. The init block makes Downloads sit inside the external-storage
 * root and grants read, write and manage storage. A server a test starts is kept in server so
 * stopServer stops it after each test, even when an assertion fails first.
 */
package com.auto.wallpaper.live.background.changer.editor.ui

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.AsyncTask
import android.os.Environment
import android.os.Looper
import android.os.PowerManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.auto.wallpaper.live.background.changer.editor.R
import com.auto.wallpaper.live.background.changer.editor.waitFor
import com.auto.wallpaper.live.background.changer.editor.model.DefaultWallpaperModel
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import server.StandInServer
import java.io.File
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DownloadWallpaperTest {
    private val app = RuntimeEnvironment.getApplication()
    private var server: StandInServer? = null

    // Downloads/<app_name>/wallpaper, with Downloads inside the external-storage root as on a phone
    private val folder: File

    init {
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath())
        folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "${app.getString(R.string.app_name)}/wallpaper")
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }

    @After
    fun stopServer() {
        server?.stop()
    }

    /**
     * Writes a 4 by 4 PNG of one colour, creating parent folders first, and returns the same file.
     */
    private fun png(colour: Int, file: File): File {
        file.parentFile!!.mkdirs()
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    @Test
    fun downloadFromThePreviewSavesTheImageInTheDownloadsFolder() {
        val served = png(Color.RED, File(app.cacheDir, "served/wall.png"))
        // A port the system reports free, released at once so the server can bind it.
        val port = ServerSocket(0).use { it.localPort }
        server = StandInServer(served.parentFile, port)
        // the user has let the app ignore battery optimizations; the preview then checks storage permission
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        // as an online category page opens it
        val intent = Intent(app, PreviewActivity2::class.java)
            .putExtra("images", arrayListOf(DefaultWallpaperModel(0, 0, "http://127.0.0.1:$port/wall.png", "")))
            .putExtra("position", 0).putExtra("isShowAds", true).putExtra("type", "single").putExtra("isUrl", true)
        // The single served image is at position 0, so it is the one the preview shows.
        val preview = Robolectric.buildActivity(PreviewActivity2::class.java, intent).setup().get()
        val button = preview.findViewById<Button>(R.id.buttonSetWallpaper)
        assertEquals("Download", button.text.toString())

        button.performClick()
        // waitFor polls until the label reads Apply, which marks the download as finished.
        waitFor { button.text.toString() == "Apply" }

        assertEquals("Apply", button.text.toString())
        // Byte-for-byte equality shows the file was saved exactly as served, not re-encoded.
        assertArrayEquals(served.readBytes(), File(folder, "wall.png").readBytes())
    }

    @Test
    fun withoutWriteTheListAsksForItAndShowsOnceStorageIsAllowedInSettings() {
        // Read stays granted from the init block; only write and manage are denied.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        val screen = Robolectric.buildActivity(DownloadWallpaperActivity::class.java, Intent(app, DownloadWallpaperActivity::class.java)).setup()
        val asked = shadowOf(screen.get()).lastRequestedPermission
        // The screen asked with request code 1001, which the result below must carry back.
        assertEquals(1001, asked.requestCode)
        // the user denies write; OK in the dialog that follows opens the app's settings
        screen.get().onRequestPermissionsResult(1001, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the work posted by the OK click finish before the screen is paused.
        shadowOf(Looper.getMainLooper()).idle()
        // there the user allows storage (manage-storage is a special access, not granted so)
        screen.pause().stop()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Resuming with write granted must keep the screen open and place a fragment in
        // fragment_container.
        screen.restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(screen.get().isFinishing)
        assertNotNull(screen.get().supportFragmentManager.findFragmentById(R.id.fragment_container))
    }

    @Test
    fun theDownloadsListTheFolderAndDeleteTheSelectedFiles() {
        // Files 0, 1 and 2 get modification times of 1, 2 and 3 million ms, so newest first they
        // list as 2.png, 1.png, 0.png.
        val files = listOf(Color.RED, Color.GREEN, Color.BLUE).mapIndexed { i, colour ->
            png(colour, File(folder, "$i.png")).apply { setLastModified(1_000_000L * (i + 1)) }
        }
        val activity = Robolectric.buildActivity(DownloadWallpaperActivity::class.java, Intent(app, DownloadWallpaperActivity::class.java)).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.home_recycler_view)
        // waitFor polls until the adapter holds three items and the grid has laid out three
        // children.
        waitFor { grid?.adapter?.itemCount == 3 && grid.childCount == 3 }
        assertEquals(3, grid.childCount)

        // a long press selects the first two tiles (the newest first), then Delete and OK in the dialog
        grid.getChildAt(0).findViewById<ImageView>(R.id.iv_images).performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Selecting tiles 0 and 1 marks 2.png and 1.png.
        grid.getChildAt(1).findViewById<ImageView>(R.id.iv_images).performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        val delete = activity.findViewById<Button>(R.id.btnDelete)
        assertEquals(View.VISIBLE, delete.visibility)
        delete.performClick()
        // Taps OK in the confirmation that Delete shows.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnPositive).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Only 0.png, the oldest, remains, both on disk and in the adapter.
        assertEquals(listOf(files[0]), folder.listFiles()!!.toList())
        assertEquals(1, grid.adapter!!.itemCount)
    }

    @Test
    fun leavingTheDownloadsBeforeTheirListLoadsIsNoCrash() {
        // the list loads on the app's serial background thread: held back until the screen is gone
        val gate = CountDownLatch(1)
        // AsyncTask.execute queues on the shared serial executor, so this blocking task holds back
        // everything queued after it until the latch is released.
        AsyncTask.execute { gate.await() }
        val screen = Robolectric.buildActivity(DownloadWallpaperActivity::class.java, Intent(app, DownloadWallpaperActivity::class.java)).setup()
        // The whole lifecycle up to destroy runs while the list load is still waiting in the
        // queue.
        screen.pause().stop().destroy()
        gate.countDown()

        // the load ends after the screen's view is gone, and its end runs on the main thread
        CountDownLatch(1).also { done -> AsyncTask.execute { done.countDown() } }.await()
        // The task just awaited was queued after the load, so the load has ended; idling runs what
        // it posted to the main thread, and the test passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
