/*
 * Exercises the engine of MyWallpaperService without a device. Each engine draws into a 20 by 40
 * bitmap through a proxy SurfaceHolder and reads its photos and options from the newest
 * tbl_doubleshack row. Tests drive it with synthetic touches, a shadow accelerometer and
 * ACTION_USER_PRESENT broadcasts. The photos are solid red, green and blue, so the colour of the
 * centre pixel tells which photo is shown; prefs.tapCount follows the same order, with 1 meaning
 * green. Where a step waits on time, the looper's virtual clock is moved on with idleFor.
 */
package com.auto.wallpaper.live.background.changer.editor.services

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.view.InputDevice
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.WindowManager
import app.android.util.jsonToArrayList
import app.android.util.toJsonString
import app.core.prefs.AppPreferences
import app.core.prefs.WallpaperDatabase
import com.auto.wallpaper.live.background.changer.editor.model.DoubleTapModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyWallpaperServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = AppPreferences(app)
    private val db = WallpaperDatabase(app)
    private val sensors = app.getSystemService(SensorManager::class.java)
    private val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
    private val service = Robolectric.setupService(MyWallpaperService::class.java)
    private val screen = Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888)
    /**
     * Every method except lockCanvas returns null, so the engine's drawing lands in the given
     * bitmap and nothing else about the surface is real.
     */
    private fun surface(of: Bitmap) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SurfaceHolder::class.java)) { _, m, _ ->
        if (m.name == "lockCanvas") Canvas(of) else null
    } as SurfaceHolder
    private val holder = surface(screen)

    // The three chosen photos: solid red, green and blue PNGs
    private val photos = arrayListOf(Color.RED, Color.GREEN, Color.BLUE).mapTo(ArrayList()) { colour ->
        val photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }
        // Each photo is an 8 by 8 PNG named by its colour int, so the drawn colour tells which
        // photo is on screen.
        File(app.filesDir, "$colour.png").also { f -> f.outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) } }.path
    }

    init {
        // The device size is set equal to the bitmap the proxy surface draws into.
        prefs.deviceSize = arrayOf(20, 40)
        shadowOf(sensors).addSensor(accelerometer)
    }

    /** Stores the three photos with these options in tbl_doubleshack (the newest row is the one read) and starts an engine. */
    private fun engine(doubleTap: Boolean, shake: Boolean = false, swipe: Boolean = false): WallpaperService.Engine {
        db.insertDoubleTap(DoubleTapModel(0, photos.toJsonString(), doubleTap, shake, swipe))
        return service.onCreateEngine().apply { onCreate(holder); idle() }
    }

    private fun idle(time: Duration = Duration.ZERO) = shadowOf(Looper.getMainLooper()).idleFor(time)

    /** One touch event at time t, one finger at each height. */
    private fun touch(engine: WallpaperService.Engine, t: Long, action: Int, vararg ys: Float) {
        // Pointer ids are 0, 1, and so on in order, and finger i sits at x = 10 + 60i, so two
        // fingers are 60 px apart.
        val props = Array(ys.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(ys.size) { MotionEvent.PointerCoords().apply { x = 10f + 60 * it; y = ys[it]; pressure = 1f; size = 1f } }
        engine.onTouchEvent(MotionEvent.obtain(0, t, action, ys.size, props, coords, 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0))
    }

    /**
     * A reading of 40 on the x axis alone, about four times standard gravity, with nothing on y or
     * z.
     */
    private fun shake() = shadowOf(sensors).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(40f, 0f, 0f)).build())

    private fun storedPhotos() = db.doubleTaps[0].image.toString().jsonToArrayList()

    /** A downward swipe with two fingers */
    private fun swipeDown(engine: WallpaperService.Engine) {
        // ACTION_POINTER_UP for the pointer at index 1; the index goes in the bits above
        // ACTION_POINTER_INDEX_SHIFT.
        val up = MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)
        touch(engine, 0, MotionEvent.ACTION_DOWN, 100f)
        touch(engine, 10, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f, 100f)
        // Both fingers move together from y 100 through 300 to 500 within 40 ms, then lift, second
        // finger first.
        touch(engine, 30, MotionEvent.ACTION_MOVE, 300f, 300f)
        touch(engine, 50, MotionEvent.ACTION_MOVE, 500f, 500f)
        touch(engine, 60, up, 500f, 500f)
        touch(engine, 70, MotionEvent.ACTION_UP, 500f)
        idle()
    }

    @Test
    fun doubleTapDrawsTheNextPhoto() {
        val engine = engine(doubleTap = true)
        // the system hands a wallpaper touches only when its engine asks for them
        assertEquals(0, ReflectionHelpers.getField<Int>(engine, "mWindowFlags") and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        touch(engine, 0, MotionEvent.ACTION_DOWN, 10f)
        touch(engine, 50, MotionEvent.ACTION_UP, 10f)
        // The second tap starts 100 ms after the first one lifts, close enough to count as one
        // double tap.
        touch(engine, 150, MotionEvent.ACTION_DOWN, 10f)
        touch(engine, 200, MotionEvent.ACTION_UP, 10f)
        idle()
        assertEquals(1, prefs.tapCount)
        // tapCount goes from 0 to 1, so the second photo, green, fills the centre.
        assertEquals(Color.GREEN, screen.getPixel(10, 20))
    }

    @Test
    fun shakeMovesOnOnlyWithShakeOn() {
        engine(doubleTap = true)
        // ShakeDetector counts a shake only half a second after its last one (time 0 at first)
        idle(Duration.ofSeconds(1))
        shake()
        idle()
        assertEquals(0, prefs.tapCount)

        // a second engine on a row with shake on; creating it already moved on once
        engine(doubleTap = true, shake = true)
        // Counting from here keeps the move made at creation out of the check.
        val before = prefs.tapCount
        idle(Duration.ofSeconds(1))
        shake()
        idle()
        assertEquals(before + 1, prefs.tapCount)
    }

    @Test
    fun aPhotoThatIsNoImageIsPassedOver() {
        // Blue's file now holds text, which cannot be decoded as an image.
        File(photos[2]).writeText("no image")
        // creation with shake on shows the second photo; a shake reaches the third, which cannot be drawn,
        engine(doubleTap = true, shake = true)
        idle(Duration.ofSeconds(1))
        shake()
        idle()
        // and the next unlock moves on to the first
        prefs.isPhoneLock = true
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        idle(Duration.ofSeconds(2))
        // Had the undrawable blue stopped the advance, the screen would still show green rather
        // than red.
        assertEquals(Color.RED, screen.getPixel(10, 20))
    }

    @Test
    fun aClosedEngineMovesOnNoMore() {
        prefs.isPhoneLock = true
        // The engine is destroyed before any event is sent; the shake and the unlock that follow
        // must leave tapCount unchanged.
        engine(doubleTap = true, shake = true).onDestroy()
        val before = prefs.tapCount
        idle(Duration.ofSeconds(1))
        shake()
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        idle(Duration.ofSeconds(2))
        assertEquals(before, prefs.tapCount)
    }

    @Test
    fun theWallpaperDrawsOnItsOwnSurfaceAfterAPreviewCloses() {
        engine(doubleTap = true)
        val preview = surface(Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888))
        // A second engine goes through its whole life on the preview surface; its destruction must
        // not stop the first engine from drawing.
        service.onCreateEngine().apply { onCreate(preview); onSurfaceCreated(preview); onSurfaceDestroyed(preview); onDestroy() }
        prefs.isPhoneLock = true
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        idle(Duration.ofSeconds(2))
        // Green on the first engine's bitmap shows the unlock drew through that engine's own
        // holder, not the destroyed preview's.
        assertEquals(Color.GREEN, screen.getPixel(10, 20))
    }

    @Test
    fun unlockMovesOnOnlyWithPhoneLockOn() {
        engine(doubleTap = true)
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        idle(Duration.ofSeconds(2))
        assertEquals(0, prefs.tapCount)

        prefs.isPhoneLock = true
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        idle(Duration.ofSeconds(2))
        assertEquals(1, prefs.tapCount)
        assertEquals(Color.GREEN, screen.getPixel(10, 20))
    }

    @Test
    fun swipeDeletesTheCurrentPhotoButNotTheLast() {
        val engine = engine(doubleTap = false, swipe = true)
        // creation with swipe on moved to the second photo
        assertEquals(Color.GREEN, screen.getPixel(10, 20))
        swipeDown(engine)
        // Swiping while green was shown removed index 1, leaving red and blue.
        assertEquals(listOf(photos[0], photos[2]), storedPhotos())
        swipeDown(engine)
        swipeDown(engine)
        // The second swipe removes blue; the third finds a single photo left and keeps it.
        assertEquals(listOf(photos[0]), storedPhotos())
    }

    @Test
    fun swipeKeepsPhotosAddedWhileTheWallpaperRuns() {
        val engine = engine(doubleTap = false, swipe = true)
        // the user adds a photo in the app, which stores the row's list again
        val added = File(photos[0]).copyTo(File(app.filesDir, "added.png")).path
        // The stored list grows to four photos while the engine runs.
        db.updateDoubleTap(db.doubleTaps[0].apply { image = ArrayList(photos + added).toJsonString() })
        swipeDown(engine)
        // Only green is gone and the added photo remains, so the swipe rewrote the stored list as
        // it stood then, not the list read at creation.
        assertEquals(listOf(photos[0], photos[2], added), storedPhotos())
    }
}
