/*
 * Runs a live wallpaper that shows one photo at a time from the image list in the first
 * WallpaperDatabase row. It moves to the next photo on a double tap, on a shake, or on the first
 * unlock when the lock option is on, and it removes the shown photo on a two-finger downward
 * swipe. Each trigger bumps the stored tapCount and posts the engine's draw runnable. draw wraps
 * tapCount into the list, decodes that file downsampled to the screen, scales it to fill or fit,
 * and paints it on the engine's surface. The screen receiver, sensor fields and the drawQueued and
 * screenReopened flags live on the service, so every engine it creates shares them.
 */
package com.auto.wallpaper.live.background.changer.editor.services

import android.animation.ValueAnimator
import android.app.KeyguardManager
import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Handler
import android.os.PowerManager
import android.service.wallpaper.WallpaperService
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.WindowManager
import android.widget.Toast
import app.android.util.jsonToArrayList
import app.android.util.toJsonString
import app.core.prefs.AppPreferences
import app.core.prefs.WallpaperDatabase
import app.core.sensor.ShakeDetector
import app.core.window.ScreenSettings
import com.auto.wallpaper.live.background.changer.editor.model.DoubleTapModel
import com.auto.wallpaper.live.background.changer.editor.widgets.transitionView.RandomTransitionGenerator
import com.auto.wallpaper.live.background.changer.editor.widgets.transitionView.RectAnimation
import java.io.File
import java.io.IOException
import java.util.Timer
import kotlin.math.pow

class MyWallpaperService : WallpaperService() {
    /**
     * Shared by every engine: draw stores the canvas returned by lockCanvas here and posts it back
     * from the same field.
     */
    var canvas: Canvas? = null

    override fun onCreateEngine(): Engine {
        return MyWallpaperEngine()
    }

    /**
     * One engine per wallpaper surface the system asks for. It holds the gesture detector and the
     * trigger flags, and it reloads the stored row on each draw.
     */
    inner class MyWallpaperEngine : Engine() {

        private var handler: Handler
        private var delayHandler: Handler
        private val mContext: Context
        private val db: WallpaperDatabase
        private val prefs: AppPreferences
        /**
         * The same Runnable instance is posted and later passed to removeCallbacks, which matches
         * by reference, so a queued draw can only be cancelled through this field.
         */
        val draw: Runnable
        private var gestureDetector: GestureDetector
        /**
         * Also serves as the one-shot request to paint. draw paints only while this is true and
         * resets it before painting. Double tap, shake, fling, onCreate and a reopened screen set
         * it.
         */
        private var doubleTapEnabled = false
        /**
         * Read from the row only in onCreate; the shake callback checks it on every shake.
         */
        private var shakeEnabled = false
        /**
         * Set in onCreate and refreshed from the row on each fling before anything is deleted.
         */
        private var swipeDeleteEnabled = false
        private var matrix: Matrix
        private var visible = false
        private var timer: Timer
        private var transitionGenerator =
            RandomTransitionGenerator()
        private var transition: (RectF, RectF) -> RectAnimation
        private var startRect= RectF()
        /**
         * First row of db.doubleTaps, or null when the table is empty. The listener's init,
         * onCreate, draw and onFling each reload it.
         */
        private var currentModel: DoubleTapModel? = null
        private var pendingDraw: Runnable? = null
        private var animator: ValueAnimator? = null
        // This engine's own surface: a preview engine draws beside the wallpaper on its own one.
        var holder: SurfaceHolder? = null
        // What onCreate registers for this engine; onDestroy releases them.
        private lateinit var screenReceiver: BroadcastReceiver
        private var detector: ShakeDetector? = null
        /**
         * Runs before onCreate. GestureListener is built last because its init reads db and
         * currentModel, so db must already be set.
         */
        init {
            mContext = this@MyWallpaperService.applicationContext
            db = WallpaperDatabase(mContext)
            matrix = Matrix()
            timer = Timer()
            prefs = AppPreferences(mContext)
            handler = Handler()
            delayHandler = Handler()
            draw = DrawRunnable(this)
            gestureDetector = GestureDetector(mContext, GestureListener(this))
            transition = transitionGenerator.transition
        }

        /**
         * Registers the screen receiver and the accelerometer listener and loads the row's
         * options. When shake or swipe is on, it advances tapCount and posts a first draw.
         */
        public override fun onCreate(surfaceHolder: SurfaceHolder?) {
            super.onCreate(surfaceHolder)
            setTouchEventsEnabled(true)
            screenReceiver = registerScreenReceiver(handler, draw)
            Log.d("wallService", "onCreate: SERVICE CALLED");
            if (visible) {
                Log.d("TAGS", "onCreate")
                noOp(false)
                handler.post(draw)
            } else {
                handler.removeCallbacks(draw)
            }
            // These go into service fields, so a later engine's onCreate replaces them; detector
            // keeps this engine's own instance for its onDestroy.
            sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
            shakeDetector = ShakeDetector()
            detector = shakeDetector
            accelerometer = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            canvas = null
            if (holder == null) {
                holder = surfaceHolder
            }
            canvas = Canvas()
            canvas!!.drawColor(Color.WHITE)
            // A null or empty result leaves currentModel null and sends control to the reset
            // branch below.
            val models = db.doubleTaps
            currentModel = if (models != null && models.size > 0) {
                models[0]
            } else {
                null
            }
            if (currentModel != null) {
                doubleTapEnabled = currentModel!!.doubleTap
                shakeEnabled = currentModel!!.shakePhone
                swipeDeleteEnabled = currentModel!!.swipeDelete
            } else {
                // With no row there is nothing to show, so the system wallpaper is reset to the
                // built-in one; an IOException is only printed.
                val wallpaperManager = WallpaperManager.getInstance(mContext)
                try {
                    wallpaperManager.clear()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            if (shakeDetector != null) {
                sensorManager!!.registerListener(
                    shakeDetector,
                    accelerometer,
                    SensorManager.SENSOR_DELAY_UI
                )
            }

            if (shakeDetector != null) {
                // The callback reads shakeEnabled each time a shake fires, and it bumps tapCount
                // before posting, like a double tap.
                shakeDetector!!.setOnShakeListener {
                    if (shakeEnabled) {
                        doubleTapEnabled = true
                        Log.d("TAGS", "setOnShakeListener")
                        // drawQueued collapses a burst of shake events into one posted draw and one
                        // step of tapCount. draw clears it only after painting, and the lock
                        // receiver clears it while locked.
                        if (!drawQueued) {
                            noOp(false)
                            prefs.incrementTapCount()
                            drawQueued = true
                            handler.post(draw)
                        }
                    }
                }
            }
            // tapCount is bumped before posting, so the first paint shows the entry after the
            // stored index. Example: tapCount 0 with three images gives 1, and draw shows index 1.
            if (shakeEnabled || swipeDeleteEnabled) {
                doubleTapEnabled = true
                noOp(false)
                prefs.incrementTapCount()
                handler.post(draw)
            }
        }

        /**
         * Wraps engine.draw so that a single Runnable can be posted to and removed from the
         * handlers.
         */
        private inner class DrawRunnable(private val engine: MyWallpaperEngine) :
            Runnable {
            override fun run() {
                engine.draw()
            }
        }

        /**
         * Hiding cancels queued draws; becoming visible posts nothing.
         */
        override fun onVisibilityChanged(visible: Boolean) {
            Log.d("TAGS", "onVisibilityChanged : $visible")
            this.visible = visible
            if (!visible) {
                handler.removeCallbacks(draw)
            }
        }

        override fun onSurfaceChanged(
            holder: SurfaceHolder?,
            format: Int,
            width: Int,
            height: Int
        ) {
            super.onSurfaceChanged(holder, format, width, height)
            Log.d("TAGS", "onSurfaceChanged")
            // Drops any queued draw and paints synchronously for the new size. Any exception is
            // only printed.
            handler.removeCallbacks(draw)
            try {
                // Paints here only if a trigger has left doubleTapEnabled or screenReopened set.
                draw()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            Log.d("TAGS", "onSurfaceCreated")
            // The surface passed in replaces the stored holder that draw locks.
            this.holder = holder
        }

        /**
         * Marks the engine hidden and drops queued draws once the surface is gone.
         */
        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
            synchronized(this) {
                visible = false
                handler.removeCallbacks(draw)
            }
        }

        /**
         * Releases what this engine's onCreate registered. It uses its own detector rather than
         * the service field, which a newer engine may have replaced.
         */
        override fun onDestroy() {
            applicationContext.unregisterReceiver(screenReceiver)
            sensorManager!!.unregisterListener(detector)
            super.onDestroy()
        }

        override fun onSurfaceRedrawNeeded(holder: SurfaceHolder?) {
            super.onSurfaceRedrawNeeded(holder)
            Log.d("TAGS", "onSurfaceRedrawNeeded")
        }

        override fun onTouchEvent(event: MotionEvent?) {
            super.onTouchEvent(event)
            gestureDetector.onTouchEvent(event)
            // onFling runs inside the detector call above, so it reads the count left by the event
            // before this one.
            pointerCount = event!!.pointerCount
        }

        /**
         * Refreshes the row and prunes missing files. Then, if a paint was requested, it picks the
         * tapCount entry (wrapped to 0 past the end), decodes it and paints it filled or centered.
         */
        fun draw() {
            Log.d("TAGS", "Draw")

            if (drawThread != null) noOp(false)
            pendingDraw?.let { delayHandler.removeCallbacks(it) }
            animator?.let {
                if (it.isRunning) it.cancel()
            }
            val models = db.doubleTaps
            currentModel = if (models != null && models.size > 0) {
                models[0]
            } else {
                null
            }
            // Set by the screen receiver after an unlock. It turns this draw into a paint and is
            // cleared at the end of draw, but only when a row exists.
            if (screenReopened) {
                doubleTapEnabled = true
            }
            if (currentModel != null) {
                val images: ArrayList<String> =
                    "${currentModel!!.image}".jsonToArrayList()

                // Keeps only paths whose files still exist. If any were dropped, the row is
                // rewritten so that later reads see the shorter list; for example, [a, b, c] with
                // b gone from storage is stored as [a, c].
                val tempImages: ArrayList<String> = ArrayList()
                for (i in images) {
                    if (File(i).exists()) {
                        tempImages.add(i)
                    }

                }

                if ("${currentModel!!.image}".jsonToArrayList().size != tempImages.size) {
                    currentModel!!.image = tempImages.toJsonString()
                    db.updateDoubleTap(currentModel!!)
                }

                if (mContext == null) return
                if (holder == null) {
                    holder = surfaceHolder
                }
                if (canvas == null) {
                    canvas = Canvas()
                }
                canvas!!.drawColor(Color.BLACK)
                val width = prefs.deviceSize[0]
                // The height is the stored device height plus navHeight, and both the fill and fit
                // paths use this size.
                val height = prefs.deviceSize[1] + prefs.navHeight
                Log.d("TAGSS", prefs.navHeight.toString() + "")
                if (doubleTapEnabled){
                        doubleTapEnabled = false

                    // Wraps the index and stores it back. Example: three images with tapCount 3
                    // gives 0, and the first image is shown.
                    var count = prefs.tapCount
                    if (count >= tempImages.size) {
                        count = 0
                    }
                    prefs.tapCount = count
                    if (tempImages.size != 0) {
                        val path = tempImages[count]
                        var bitmap = decodeWallpaper(path, applicationContext)
                        // A listed file that is no image gives null; the screen stays as it was.
                        if (bitmap != null) {
                            // "fill" crops the image to cover width x height; any other scaleType
                            // fits it to the device size with scaleBitmap and centers it.
                            var wall = if (prefs.scaleType.equals("fill")) {
                                scaleToFill(width, height, bitmap)
                            } else
                                scaleBitmap(bitmap)
                            val bg = BitmapDrawable(resources, wall)
                            if (prefs.scaleType.equals("fill")) {
                                bg.setBounds(0,0,wall.width,wall.height)
                            }
                            else {
                                // Centers the fitted image. Example: 1080x2400 with a 1080x810
                                // image gives bounds 0, 795, 1080, 1605.
                                bg.setBounds(
                                    width / 2 - wall.width / 2, height / 2 - wall.height / 2, width / 2 - wall.width / 2 + wall.width, height / 2 - wall.height / 2 + wall.height
                                )
                            }
                            // lockCanvas can fail while the surface is not ready. A null result
                            // skips both drawing and the unlock, and an exception is only printed.
                            try {
                                canvas = holder?.lockCanvas()
                            } catch (e: Exception) {
                                Log.d("TAGS", "Error")
                                e.printStackTrace()
                            }
                            if (canvas != null) {
                                canvas!!.drawColor(Color.BLACK)
                                bg.draw(canvas!!)
                            }
                            try {
                                if (canvas != null) holder?.unlockCanvasAndPost(canvas)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // Clearing this after a paint lets the next shake queue another draw.
                        drawQueued = false
                    }
                }
                screenReopened = false
            }
        }

        /**
         * Center-crops the bitmap into a new width x height bitmap. It scales so that both sides
         * cover the target and centers the overflow. Example: 4000x3000 into 1080x2400 gives scale
         * 0.8 (3200x2400), x -1060, y 0.
         */
        fun scaleToFill(width: Int, height: Int, bitmap: Bitmap): Bitmap
        {

            val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val bWidth = bitmap.width.toFloat()
            val bHeight = bitmap.height.toFloat()
            val canvas = Canvas(result)

            var scale: Float
            var x: Float
            var y: Float

            // Starts from the side that matches the image's orientation. If the other side then
            // falls short of the target, it rescales by that side instead so that no gap remains.
            if (bWidth >= bHeight) {
                scale = height / bHeight
                x = (width - bWidth * scale) / 2f
                y = (height - bHeight * scale) / 2f
                if(bWidth * scale < width) {
                    scale = width / bWidth
                    x = (width - bWidth * scale) / 2f
                    y = (height - bHeight * scale) / 2f
                }
            } else {
                scale = width / bWidth
                y = (height - bHeight * scale) / 2f
                x = (width - bWidth * scale) / 2f
                if(bHeight * scale < height) {
                    scale = height / bHeight
                    y = (height - bHeight * scale) / 2f
                    x = (width - bWidth * scale) / 2f
                }
            }

            // postTranslate followed by preScale gives a matrix that scales first and shifts
            // second, so x and y are in scaled pixels.
            val matrix = Matrix()
            matrix.postTranslate(x, y)
            matrix.preScale(scale, scale)

            val paint = Paint()
            paint.setFilterBitmap(true)

            canvas.drawBitmap(bitmap, matrix, paint)
            return result
        }

        private inner class GestureListener(  private val engine: MyWallpaperEngine) :
            GestureDetector.SimpleOnGestureListener() {
            /**
             * Filled when the listener is created and read again from the stored row on each
             * fling, so photos added in the app meanwhile are kept.
             */
            private var wallpaperPaths
                : ArrayList<String>? = null

            /**
             * Built from the engine's init block while currentModel is still null, so this always
             * loads the row itself and, when there is no row, resets the system wallpaper as
             * onCreate does.
             */
            init {
                if (currentModel == null) {
                    val models = db.doubleTaps
                    currentModel = if (models != null && models.size > 0) {
                        models[0]
                    } else {
                        val wallpaperManager =
                            WallpaperManager.getInstance(mContext)
                        try {
                            wallpaperManager.clear()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        null
                    }
                }
                 // Stores only the existing files as wallpaperPaths and rewrites the row if any
                 // stored path was missing. wallpaperPaths stays null when there is no row or the
                 // field is empty.
                 if (currentModel != null) {
                    try {
                        val json = "${currentModel?.image}"
                        if (json != "") {
                            val images: ArrayList<String> =
                                "${currentModel?.image}".jsonToArrayList()
                            val tempImages: ArrayList<String> = ArrayList()
                            for (i in images) {
                                if (File(i).exists()) {
                                    tempImages.add(i)
                                }

                            }
                            wallpaperPaths = tempImages
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    if (wallpaperPaths != null && wallpaperPaths!!.size > 0) {
                        if ("${currentModel?.image}".jsonToArrayList().size != wallpaperPaths!!.size) {
                            currentModel?.image=wallpaperPaths!!.toJsonString()
                            db.updateDoubleTap(currentModel!!)
                        }
                    }
                }
            }

            /**
             * Overwrites doubleTapEnabled with the cached row's option, so with the option off
             * this also clears a pending paint. With it on, it bumps tapCount and posts draw,
             * which wraps the index.
             */
            override fun onDoubleTap(motionEvent: MotionEvent): Boolean {

               if (currentModel != null) {
                    engine.doubleTapEnabled = currentModel!!.doubleTap
                    if (engine.doubleTapEnabled) {
                        Log.e("onDoubleTap: ", "onDoubleTap")
                        noOp(false)
                        engine.prefs.incrementTapCount()
                        engine.handler.post(engine.draw)
                    }
                }
                return super.onDoubleTap(motionEvent)
            }


            /**
             * Deletes only when every check passes: swipe-delete is on, paths were loaded, the
             * fling is long and fast, two fingers are used, it moves downward, and more than one
             * wallpaper remains. Every path returns false.
             */
            override fun onFling(
                e1: MotionEvent,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                val models = engine.db.doubleTaps
                engine.currentModel = if (models != null && models.size > 0) {
                    models[0]
                } else {
                    null
                }

                if (engine.currentModel != null) {
                    engine.swipeDeleteEnabled = engine.currentModel!!.swipeDelete
                    if (engine.swipeDeleteEnabled) {

                        // wallpaperPaths is assigned below only after this check, so a listener
                        // built without paths never deletes.
                        if (wallpaperPaths == null) {
                            return false
                        }

                        try {
                            // Re-read without the file filter, so files missing from storage still
                            // count toward the size checks below.
                            wallpaperPaths = "${engine.currentModel!!.image}".jsonToArrayList()
                            val distanceY = e2.y - e1.y
                                // Passes only if the fling covers more than 100 pixels vertically
                                // at more than 100 pixels per second; smaller ones fall through.
                                if ((kotlin.math.abs(distanceY) > 100) &&
                                (kotlin.math.abs(velocityY) > 100)
                            ) {

                                // Relies on the pointer count saved by onTouchEvent; a one-finger
                                // fling only shows a message.
                                if (engine.pointerCount != 2) {
                                    Toast.makeText(mContext, "Please swipe finger", Toast.LENGTH_SHORT)
                                        .show()
                                    return false
                                }
                                // Screen y grows downward, so a positive distanceY is a downward
                                // swipe; upward swipes are ignored.
                                if (!(distanceY > 0)) {
                                    return false
                                }
                                    // At least one wallpaper must remain, so lists of zero or one
                                    // only show a message.
                                    if (wallpaperPaths!!.size==0) {
                                        Toast.makeText(mContext, "No wallpaper available", Toast.LENGTH_SHORT)
                                            .show()
                                        return false
                                    }else if (wallpaperPaths!!.size==1) {
                                        Toast.makeText(mContext, "Only one wallpaper left", Toast.LENGTH_SHORT)
                                            .show()
                                        return false
                                    }
                                    Toast.makeText(mContext, "Delete wallpaper", Toast.LENGTH_SHORT)
                                        .show()
                                    // tapCount is the index draw last showed, so this removes the
                                    // wallpaper on screen. The next path moves into that index and
                                    // the redraw that follows shows it. draw wraps the index to 0
                                    // when it passes the end.
                                    wallpaperPaths!!.removeAt(engine.prefs.tapCount)
                                // Saving the shorter list and setting doubleTapEnabled makes the
                                // posted draw paint the entry that now sits at that index.
                                engine.currentModel!!.image=wallpaperPaths!!.toJsonString()
                                    engine.db.updateDoubleTap(engine.currentModel!!)
                                    engine.doubleTapEnabled = true
                                    Log.d("TAGS", "onFling")
                                    engine.handler.post(engine.draw)

                            }
                        } catch (e: Exception) {
                            // Any exception while re-reading or removing is only printed, and the
                            // fling returns false.
                            e.printStackTrace()
                        }
                    }
                }
                return false
            }
        }

        /**
         * Written by onTouchEvent and read by onFling to require two fingers.
         */
        private var pointerCount = 0

    }


    /**
     * Unregisters the detector stored by the most recently created engine; each engine also
     * unregisters its own in its onDestroy.
     */
    override fun onDestroy() {
        if (drawThread != null) {
            drawThread?.interrupt()
            drawThread = null
        }
        if (shakeDetector != null && accelerometer != null) {
            sensorManager!!.unregisterListener(shakeDetector, accelerometer)
        }
        super.onDestroy()
    }



    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("TAGS", "onStartCommand")
        // Asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    /**
     * Returns the smallest power of two that brings both sides within the requested size under
     * integer division. Example: 4000x3000 with 1500x1500 goes 1, 2, 4, giving 4 and a decode of
     * about 1000x750.
     */
    fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        //Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            while (height / inSampleSize > reqHeight || width / inSampleSize > reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * Caps the decode size at the screen diagonal, then at the canvas bitmap limits and
     * ScreenSettings.getMaxSize() when those are positive. Example: a 1080x2400 display gives a
     * diagonal of 2631.
     */
    fun getMaxBitmapSize(context: Context): Int {
        var maxSize: Int
        var manager = context.getSystemService(WINDOW_SERVICE) as WindowManager
        var point = Point()
        manager.defaultDisplay.getSize(point)
        maxSize = Math.sqrt(point.x.toDouble().pow(2.0) + point.y.toDouble().pow(2.0)).toInt()
        var canvas = Canvas()
        var maxWidth = canvas.maximumBitmapWidth
        var maxHeight = canvas.maximumBitmapHeight
        if (maxWidth > 0 && maxHeight > 0) {
            maxSize = Math.min(maxSize, Math.min(maxWidth, maxHeight))
        }
        val screenMaxSize = ScreenSettings.getMaxSize()
        if (screenMaxSize > 0) {
            maxSize = Math.min(maxSize, screenMaxSize)
        }
        return maxSize
    }

    /**
     * Decodes within a square bound of getMaxBitmapSize, or 1000 when that returns 0. Any
     * exception gives null, which draw treats as nothing to paint.
     */
    fun decodeWallpaper(path: String?, context: Context): Bitmap? {
        System.gc()
        Runtime.getRuntime().gc()
        return try {
            var maxSize = getMaxBitmapSize(context)
            if (maxSize == 0) maxSize = 1000
            decodeSampledBitmap(path, maxSize, maxSize)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Takes two passes. The first reads only the dimensions into options, and the second decodes
     * at the computed sample size. It returns null when BitmapFactory cannot decode the file.
     */
    fun decodeSampledBitmap(path: String?, reqWidth: Int, reqHeight: Int): Bitmap? {
        // First find first bounds
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
        options.inJustDecodeBounds = false
        // RGB_565 uses two bytes per pixel and drops alpha, which halves memory compared with
        // ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565
        return BitmapFactory.decodeFile(path, options)
    }

    companion object{
        fun noOp(drawQueued: Boolean) {}
    }

    // Redraws once after the phone is unlocked, if the lock option is enabled. The engine
    // unregisters the returned receiver at its onDestroy.
    private fun registerScreenReceiver(handler: Handler?, draw: Runnable): BroadcastReceiver {
        Log.d("wallService", "onCreate: SERVICE CALLED");
        // Re-read from preferences on every broadcast, so toggling the lock option takes effect
        // without re-registering.
        var phoneLock = false
        val receiver: BroadcastReceiver
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_USER_PRESENT)
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                val km = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                if (action == (Intent.ACTION_USER_PRESENT) || action == (Intent.ACTION_SCREEN_OFF) || action == (Intent.ACTION_SCREEN_ON)) {
                    // While the keyguard is up, all three flags reset. The next unlock can then
                    // trigger one redraw, and a shake can queue a draw again.
                    if (km.inKeyguardRestrictedInputMode()) {
                        println("Screen off " + "LOCKED")
                        screenOn = false
                        screenReopened = false
                        drawQueued = false
                    } else {
                        println("Screen off " + "UNLOCKED")
                        // screenOn comes from PowerManager, because the broadcast alone can be
                        // SCREEN_OFF or USER_PRESENT.
                        val pm = getSystemService(POWER_SERVICE) as PowerManager
                        if (pm.isScreenOn) {
                            println("Screen off " + "On")
                            screenOn = true
                        } else {
                            println("Screen off " + "oFF")
                            screenOn = false
                        }
                        phoneLock = AppPreferences(
                            applicationContext
                        ).isPhoneLock
                        // screenReopened stops repeated broadcasts from advancing twice; draw or
                        // the next locked broadcast clears it. The delayed draw sees
                        // screenReopened and paints the next entry about 1000 ms later.
                        if (screenOn && !screenReopened && phoneLock) {
                            screenOn = false
                            screenReopened = true
                            println("Screen On " + "On")
                            AppPreferences(
                                applicationContext
                            ).incrementTapCount()
                            handler?.postDelayed(draw, 1000)
                        }
                    }
                }
            }
        }
        applicationContext.registerReceiver(receiver, filter)
        return receiver
    }


    /**
     * Service fields shared by every engine: the screen receiver drives screenOn and
     * screenReopened, and the shake callback, draw and the receiver drive drawQueued.
     */
    private var screenOn = false
    private var drawQueued = false
    private var screenReopened = false
    var drawThread: Thread? = null
        private set

    /**
     * Each engine's onCreate replaces these, and the service's onDestroy unregisters the last
     * stored detector.
     */
    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null
    private var shakeDetector: ShakeDetector? = null

    /**
     * Fits the bitmap to the device size from preferences, keeping the long side at the screen's
     * edge. Example: on 1080x2400, a 4000x3000 image becomes 1080x810 and a 1000x3000 image
     * becomes 800x2400.
     */
    private fun scaleBitmap(bitmap: Bitmap):Bitmap{
        var iWidth = bitmap.width
        var iHeight = bitmap.height


        var scaleWidth = iWidth
        var scaleHeight = iHeight
        Log.v("Pictures", "Width and height are $iWidth--$iHeight")
        if (iWidth > iHeight) {
            Log.d("Pictures", "scaleBitmap: l")
            // Landscape: width becomes the device width, and height follows the ratio, capped at
            // the device height.
            val widthratio = bitmap.width.toFloat() / AppPreferences(applicationContext).deviceSize[0].toFloat()
            scaleWidth = AppPreferences(applicationContext).deviceSize[0]
            scaleHeight = (iHeight / widthratio).toInt()
            if (scaleHeight >= AppPreferences(applicationContext).deviceSize[1])
                scaleHeight = AppPreferences(applicationContext).deviceSize[1]
        } else if (iHeight > iWidth) {
            Log.d("Pictures", "scaleBitmap: p")
            // Portrait: height becomes the device height, and width follows the ratio, capped at
            // the device width.
            val heightratio = bitmap.height.toFloat() / AppPreferences(applicationContext).deviceSize[1].toFloat()
            scaleHeight = AppPreferences(applicationContext).deviceSize[1]
            scaleWidth = (iWidth / heightratio).toInt()
            if (scaleWidth >= AppPreferences(applicationContext).deviceSize[0])
                scaleWidth = AppPreferences(applicationContext).deviceSize[0]
        } else {
            Log.d("Pictures", "scaleBitmap: s")
            // A square image gets the device width on both sides.
            scaleHeight = AppPreferences(applicationContext).deviceSize[0]
            scaleWidth = AppPreferences(applicationContext).deviceSize[0]
        }
        Log.v("Pictures", "after scaling Width and height are $scaleWidth--$scaleHeight")


        // Passing true filters the pixels while resizing.
        return Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true)
    }
}
