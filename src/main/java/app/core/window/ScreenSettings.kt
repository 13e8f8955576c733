/*
 * Reads the system display metrics without needing a context and returns the larger of width and
 * height in pixels.
 */
package app.core.window

import android.content.res.Resources
import kotlin.math.max

/**
 * Screen facts for decoding wallpapers.
 */
object ScreenSettings {
    /**
     * The largest bitmap side worth decoding for this screen: its longer side in pixels (1080x2340
     * gives 2340). 0 when the display is not known.
     */
    fun getMaxSize(): Int {
        val metrics = Resources.getSystem().displayMetrics
        return max(metrics.widthPixels, metrics.heightPixels)
    }
}
