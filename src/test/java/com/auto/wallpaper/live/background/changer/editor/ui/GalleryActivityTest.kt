/*
 * Robolectric tests drive GalleryActivity as the double-tap screen opens it. They write small PNG
 * files into app storage, register them with the content resolver that MediaStoreStandIn answers
 * for, then open the gallery and tap albums and photos. Each test then checks the album order, the
 * selection counter, SharedState.photos and the rows in WallpaperDatabase. The companion helpers
 * must run in order: image, then openGallery, then openAlbum, then tap. Every test sets the
 * gallery field through the private openGallery, because leaveGallery tears it down afterwards and
 * would throw on an unset lateinit.
 */
package com.auto.wallpaper.live.background.changer.editor.ui

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.provider.MediaStore.Images.Media
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.android.util.jsonToArrayList
import app.android.util.toJsonString
import app.core.prefs.WallpaperDatabase
import app.state.SharedState
import com.auto.wallpaper.live.background.changer.editor.MediaStoreStandIn
import com.auto.wallpaper.live.background.changer.editor.R
import com.auto.wallpaper.live.background.changer.editor.waitFor
import com.auto.wallpaper.live.background.changer.editor.fragments.AlbumFragment
import com.auto.wallpaper.live.background.changer.editor.model.DoubleTapModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GalleryActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Tests insert rows here to seed the model the gallery opens with, and read db.doubleTaps
     * after Done to see what the gallery stored.
     */
    private val db = WallpaperDatabase(app)
    private lateinit var gallery: ActivityController<GalleryActivity>
    private val store: MediaStoreStandIn

    init {
        // Both storage permissions are granted on the application's shadow before any activity is
        // built, so the gallery starts with them already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // JUnit makes a new instance for each test, so each test registers its own store; the last
        // test reads this store's cursors.
        store = MediaStoreStandIn.register()
    }

    @After
    fun leaveGallery() = gallery.pause().stop().destroy().let { }

    companion object {
        /**
         * This is a getter rather than a stored value, so the companion reads the current test's
         * application every time instead of the first one it saw.
         */
        private val app get() = RuntimeEnvironment.getApplication()

        /** A small PNG of one colour in a folder of the device (its file named name.ext), added to the MediaStore as an image of that album. */
        fun image(album: String, name: String, added: Long, colour: Int = Color.RED, ext: String = "png"): String {
            // Files go under the app's external files directory in a folder named after the album;
            // for example, image("Camera", "a", 1) writes Camera/a.png there.
            val file = File(app.getExternalFilesDir(null), "$album/$name.$ext")
            file.parentFile!!.mkdirs()
            // The content is always an 8×8 PNG at quality 100 filled with one colour; ext changes
            // only the file name.
            file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // The MIME type stays image/png even when ext is "JPG". DATE_ADDED is the added
            // argument, which the tests use to set which image is newest.
            app.contentResolver.insert(Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                put(Media.DATA, file.path)
                put(Media.BUCKET_DISPLAY_NAME, album)
                put(Media.MIME_TYPE, "image/png")
                put(Media.DATE_ADDED, added)
            })
            return file.path
        }

        /** Opens the gallery with the intent its caller sends and waits for the albums. */
        fun openGallery(intent: Intent): ActivityController<GalleryActivity> =
            Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().also { gallery ->
                val albums = gallery.get().findViewById<RecyclerView>(R.id.album_list)
                // The albums show up only after loading finishes rather than within setup(), so
                // the helper polls until the list has laid out a row.
                waitFor { albums.childCount > 0 }
            }

        /** Taps the n-th album and waits for its photos to load. */
        fun openAlbum(gallery: GalleryActivity, n: Int): RecyclerView {
            gallery.findViewById<RecyclerView>(R.id.album_list).getChildAt(n).performClick()
            // Runs the work that the click posted before the photo list is polled.
            shadowOf(Looper.getMainLooper()).idle()
            val photos = gallery.findViewById<RecyclerView>(R.id.photo_list)
            // A photo counts as loaded when its imgPhoto carries the tag "ok" under its own id. A
            // child count of zero never passes, so an album with no photos never satisfies the
            // wait.
            waitFor { photos.childCount > 0 && (0 until photos.childCount).all { photos.getChildAt(it).findViewById<View>(R.id.imgPhoto).getTag(R.id.imgPhoto) == "ok" } }
            return photos
        }

        /**
         * Clicks the image inside the i-th laid-out row, not the row itself.
         */
        fun tap(photos: RecyclerView, i: Int) = photos.getChildAt(i).findViewById<View>(R.id.imgPhoto).performClick()
    }

    /** As DoubleTapFragment opens it */
    private fun openGallery(model: DoubleTapModel? = null) =
        openGallery(Intent(app, GalleryActivity::class.java).putExtra("type", "double").putExtra("model", model)).also { gallery = it }

    /**
     * Camera holds the images added at 1 and 3, and Screenshots the one added at 2. Camera's
     * newest (3) beats Screenshots' (2), so Camera is album 0, and inside it b (3) comes before a
     * (1).
     */
    @Test
    fun twoPhotosPickedInOneAlbumGoToTheDoubleTapTable() {
        // albums are the folders, the one with the newest image first; photos newest first
        val a = image("Camera", "a", 1)
        image("Screenshots", "c", 2)
        val b = image("Camera", "b", 3)
        val albums = openGallery().get().findViewById<RecyclerView>(R.id.album_list)
        assertEquals(listOf("Camera", "Screenshots"), (0 until albums.childCount).map { albums.getChildAt(it).findViewById<TextView>(R.id.txtAlbumName).text })
        val photos = openAlbum(gallery.get(), 0)
        assertEquals(2, photos.childCount)
        tap(photos, 0)
        tap(photos, 1)
        // Two picks against a limit of 100 give the counter 2/100, and the strip of selected
        // images holds both.
        assertEquals("Selected Images : 2/100", gallery.get().findViewById<TextView>(R.id.tv_count_selectedimages).text)
        assertEquals(2, gallery.get().findViewById<RecyclerView>(R.id.selected_image_list).adapter!!.itemCount)

        gallery.get().findViewById<View>(R.id.imgBtnDone).performClick()
        // Done stores one row whose image is the JSON list of picked paths in display order, b
        // then a, and finishes the gallery.
        assertEquals(listOf(b, a), db.doubleTaps.single().image.toString().jsonToArrayList())
        assert(gallery.get().isFinishing)
    }

    @Test
    fun leavingAndComingBackKeepsThePicksAndOneAlbumList() {
        image("Camera", "a", 1)
        // The seeded row holds one old path. Opening the gallery with it preloads that path, so a
        // single tap makes SharedState.photos two.
        db.insertDoubleTap(DoubleTapModel(0, arrayListOf("/sdcard/old/x.png").toJsonString(), true, false, false))
        tap(openAlbum(openGallery(db.doubleTaps[0]).get(), 0), 0)
        assertEquals(2, SharedState.photos.size)
        // A stop and restart must neither drop the picks nor stack a second AlbumFragment on the
        // first.
        gallery.pause().stop().restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, SharedState.photos.size)
        assertEquals(1, gallery.get().supportFragmentManager.fragments.filterIsInstance<AlbumFragment>().size)
    }

    @Test
    fun editingTheStoredListLeavesTheOtherRowsAlone() {
        image("Camera", "a", 1)
        // Two rows with one path each. Opening with the first row and pressing Done without a tap
        // may rewrite only that row, so both single-path lists must survive unchanged.
        for (path in listOf("/sdcard/old/x.png", "/sdcard/old/y.png")) db.insertDoubleTap(DoubleTapModel(0, arrayListOf(path).toJsonString(), false, false, false))
        openGallery(db.doubleTaps[0]).get().findViewById<View>(R.id.imgBtnDone).performClick()
        assertEquals(setOf(listOf("/sdcard/old/x.png"), listOf("/sdcard/old/y.png")), db.doubleTaps.map { it.image.toString().jsonToArrayList() }.toSet())
    }

    @Test
    fun the101stPhotoIsRefused() {
        image("Screenshots", "c", 1)
        image("Camera", "a", 2)
        // the live wallpaper's stored list already holds 100 photos
        db.insertDoubleTap(DoubleTapModel(0, ArrayList(List(100) { "/sdcard/old/$it.png" }).toJsonString(), true, false, false))
        // Camera (added 2) is newer than Screenshots (added 1), so album 0 is Camera.
        val photos = openAlbum(openGallery(db.doubleTaps[0]).get(), 0)
        // The 100 stored paths fill SharedState.photos to the limit before any tap.
        assertEquals(100, SharedState.photos.size)
        tap(photos, 0)
        assertEquals("Select maximum 100 images!", ShadowToast.getTextOfLatestToast())
        assertEquals(100, SharedState.photos.size)
        // The refused photo's selection count on the adapter item stays 0, so it shows no pick
        // number.
        assertEquals(0, (photos.adapter as app.gallery.adapter.PhotoAdapter).photos[0].count)
    }

    @Test
    fun aCameraPhotoNamedInUpperCaseMakesItsAlbumAndTheQueryIsClosed() {
        image("Camera", "IMG_1", 1, ext = "JPG")
        val albums = openGallery().get().findViewById<RecyclerView>(R.id.album_list)
        assertEquals("Camera", albums.getChildAt(0).findViewById<TextView>(R.id.txtAlbumName).text)
        // Every cursor the store handed out, the album query included, must already be closed once
        // the albums show.
        assert(store.cursors.all { it.isClosed })
    }
}
