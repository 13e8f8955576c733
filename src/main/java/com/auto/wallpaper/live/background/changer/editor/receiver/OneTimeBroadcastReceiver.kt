/*
 * On a broadcast, holds a partial wake lock, reads the pending one-time image path from
 * AppPreferences, decodes the image from the app's assets or from a file, scales it and sets it as
 * the wallpaper. The scale-type preference chooses between scaleBitmapToArea, which targets a
 * fixed pixel area, and scaleBitmap, which fits the stored device size. A successful set clears
 * the stored path, so a later broadcast finds it empty and returns at once. The wake lock is
 * released on each early return and at the end, and only the final step cancels the alarm.
 */
package com.auto.wallpaper.live.background.changer.editor.receiver

import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.PowerManager
import android.util.Log
import app.android.util.cancelAlarmReceiver
import app.core.prefs.AppPreferences
import app.core.prefs.WallpaperDatabase
import java.io.IOException
import java.io.InputStream
import kotlin.math.sqrt

/**
 * This class sets the wallpaper that was set by user for specified time
 */

class OneTimeBroadcastReceiver : BroadcastReceiver() {
    private val tag = "OneTimeBroadcast"

    /** The two scalings of a chosen photo to the screen; EventReceiver uses them too. */
    companion object {
        /**
         * Fits the bitmap to the device size stored in AppPreferences while keeping its aspect
         * ratio. The longer side becomes the matching device dimension, and the other side is
         * divided by the same ratio and then capped at its own device dimension. Returns null when
         * either stored dimension is zero.
         */
        fun scaleBitmap(bitmap: Bitmap, context: Context): Bitmap? {
            var x = 0
            var y = 0
            val width = bitmap.width
            val height = bitmap.height
            if (AppPreferences(
                    context
                ).getDeviceSize()[0] != 0 && AppPreferences(context).getDeviceSize()[1] != 0
            ) {
                Log.v("Pictures", "Width and height are $width--$height")
                // With a device size of 1080x1920, a 4000x3000 photo gives a ratio of 4000/1080 ≈
                // 3.70, so x = 1080 and y = 3000/3.70 = 810, which is below the 1920 cap.
                if (width > height) {
                    // landscape
                    Log.d("Pictures", "scaleBitmap: l")
                    val ratio: Float =
                        width.toFloat() / AppPreferences(context).getDeviceSize()[0]
                    x = AppPreferences(
                        context
                    ).getDeviceSize()[0]
                    y = (height / ratio).toInt()
                    if (y >= AppPreferences(
                            context
                        ).getDeviceSize()[1]
                    ) {
                        y = AppPreferences(
                            context
                        ).getDeviceSize()[1]
                    }
                } else if (height > width) {
                    // portrait
                    Log.d("Pictures", "scaleBitmap: p")
                    // On the same device, a 3000x6000 photo gives a ratio of 6000/1920 = 3.125, so
                    // y = 1920 and x = 960.
                    val ratio: Float =
                        height.toFloat() / AppPreferences(context).getDeviceSize()[1]
                    y = AppPreferences(
                        context
                    ).getDeviceSize()[1]
                    x = (width / ratio).toInt()
                    if (x >= AppPreferences(
                            context
                        ).getDeviceSize()[0]
                    ) {
                        x = AppPreferences(
                            context
                        ).getDeviceSize()[0]
                    }
                } else {
                    // When width equals height, both sides take the first stored dimension.
                    Log.d("Pictures", "scaleBitmap: s")
                    x =
                        AppPreferences(context).getDeviceSize()[0]
                    y =
                        AppPreferences(context).getDeviceSize()[0]
                }
                Log.v("Pictures", "after scaling Width and height are $x--$y")

                return Bitmap.createScaledBitmap(bitmap, x, y, true)
            }
            return null
        }

        /**
         * Rescales any input to about desiredArea pixels while keeping its aspect ratio. A null
         * bitmap makes the !! throw, and the catch turns that, like any failure in
         * createScaledBitmap, into a null result.
         */
        fun scaleBitmapToArea(
            bitmap: Bitmap?
        ): Bitmap? {


            System.gc()

            Runtime.getRuntime().gc()
            var sizedBmp :Bitmap?
           val desiredArea =700000
            try {
                val currentWidth = bitmap!!.width
                val currentHeight = bitmap.height
                val ratio = currentWidth.toDouble() / currentHeight.toDouble()
                // Solves h * (h * ratio) = desiredArea for the height h. For a 1000x2000 bitmap
                // the ratio is 0.5, so h = sqrt(1,400,000) ≈ 1183.2 and the width is
                // 1183.2/2000*1000 ≈ 591.6, giving 591x1183, about 699,000 pixels.
                val exactHeight = sqrt(desiredArea / ratio)
                val scaledWidth = (exactHeight / currentHeight.toDouble() * currentWidth.toDouble()).toInt()
                val scaledHeight = exactHeight.toInt()
                sizedBmp = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true)
            } catch(e: Exception) {
                // scaling failed, nothing to set
                sizedBmp =null
            }
            return sizedBmp
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d(tag, "onReceive ")
        var scaledbitmap: Bitmap?
        val pm = context?.getSystemService(Context.POWER_SERVICE) as PowerManager
        // The partial wake lock keeps the CPU running while the bitmap is decoded and set.
        val wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, javaClass.name)
        wakeLock?.acquire()
        val wallpaperManager = WallpaperManager.getInstance(context)
        val prefs = AppPreferences(context!!)
        val db = WallpaperDatabase(context)
        val path = prefs.getOneTimeAlarmPath()
        // An empty path means no one-time wallpaper is pending, for example because an earlier
        // successful run cleared it.
        if (path == "") {
            wakeLock?.release()
            return
        }
        if (path!!.contains("file:///android_asset/")) {
            try {
                val ims: InputStream = context.assets.open(
                    "imagesbg/" + path.split("/")
                        .toTypedArray()[path.split("/")
                        .toTypedArray().size - 1]
                )
                Log.d("ck", "onReceive: $ims")
                val bitmap = ims.use { BitmapFactory.decodeStream(it) }
                // Any scale type other than fill uses the device-size scaling.
                if (prefs.getScaleType() == "fill") {
                    scaledbitmap = scaleBitmapToArea(bitmap)
                } else {
                    scaledbitmap = scaleBitmap(bitmap, context)
                }
                // These early returns release the wake lock but skip the alarm cancellation at the
                // end.
                if (scaledbitmap == null) {
                    wakeLock?.release()
                    return
                }
                try {
                    // From API 24 the call names FLAG_SYSTEM, gives no crop hint and allows
                    // backup; earlier versions use the one-argument setBitmap.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                        wallpaperManager?.setBitmap(
                            scaledbitmap, null, true,
                            WallpaperManager.FLAG_SYSTEM
                        )

                    } else {

                        wallpaperManager?.setBitmap(scaledbitmap)
                    }
                    // The path is cleared only after setBitmap returns, so an IOException leaves
                    // it stored.
                    prefs.setOneTimeAlarmPath("")
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            } catch (e: IOException) {
                e.printStackTrace()
            }

        } else {
            // A file that was deleted or cannot be read gives no bitmap, and so nothing to set.
            val bitmap = BitmapFactory.decodeFile(path)
            if (prefs.getScaleType() == "fill") {
                scaledbitmap = scaleBitmapToArea(bitmap)
            } else {
                // let keeps a null bitmap out of scaleBitmap, whose parameter is non-null.
                scaledbitmap = bitmap?.let { scaleBitmap(it, context) }
            }
            if (scaledbitmap == null) {
                wakeLock?.release()
                return;
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    wallpaperManager?.setBitmap(scaledbitmap, null, true, WallpaperManager.FLAG_SYSTEM)
                } else {

                    wallpaperManager?.setBitmap(scaledbitmap)
                }
                prefs.setOneTimeAlarmPath("")
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        wakeLock.release()

        // Passes the stored one-time alarm value and this receiver class to cancelAlarmReceiver
        // once a decoded bitmap has been handled.
        cancelAlarmReceiver(
            prefs.getOneTimeAlarm(),
            context,
            OneTimeBroadcastReceiver::class.java
        )
    }
}
