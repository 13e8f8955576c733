/*
 * Stateless shape checks for RandomTransitionGenerator: isSameAspectRatio rounds each aspectRatio
 * result with roundTo to three decimals before comparing the two.
 */
package com.auto.wallpaper.live.background.changer.editor.widgets.transitionView

import android.graphics.RectF
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Aspect-ratio helpers for RandomTransitionGenerator.
 */
object RectUtils {
    /**
     * Width over height: 1080x1920 gives 0.5625.
     */
    fun aspectRatio(rect: RectF): Float = rect.width() / rect.height()

    /**
     * True when both rects have the same width over height, compared to three decimals, so the
     * rounding of a scaled rect does not count as a change.
     */
    fun isSameAspectRatio(first: RectF, second: RectF): Boolean =
        roundTo(aspectRatio(first), 3) == roundTo(aspectRatio(second), 3)

    /**
     * Rounds to the given number of decimals: roundTo(0.756f, 2) is 0.76f.
     */
    fun roundTo(value: Float, decimals: Int): Float {
        // With 3 decimals the factor is 1000: 0.5625 becomes 562.5, roundToInt takes the half up
        // to 563, and 563 / 1000 gives 0.563.
        val factor = 10f.pow(decimals)
        return (value * factor).roundToInt() / factor
    }
}
