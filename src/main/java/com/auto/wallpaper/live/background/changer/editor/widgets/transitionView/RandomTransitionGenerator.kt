/*
 * Produces rectangle animations that move and zoom a crop window over an image: each call of the
 * exposed function picks a random end rectangle that has the viewport's aspect ratio and fits
 * inside the image, and pairs it with a start rectangle. Consecutive calls chain, because the
 * previous animation's end becomes the next start unless the image rect or the viewport's aspect
 * ratio has changed. Between calls the generator keeps the last animation and a copy of the last
 * image rect, and duration and interpolator settings apply only to animations created afterwards.
 */
package com.auto.wallpaper.live.background.changer.editor.widgets.transitionView

import android.graphics.RectF
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import java.util.Random

class RandomTransitionGenerator(
    duration: Long = 3000,
    interpolator: Interpolator? = AccelerateDecelerateInterpolator()
) {
    private val random = Random(System.currentTimeMillis())
    /**
     * Copy of the image rect from the previous call, compared by coordinates to detect that a
     * different image is shown.
     */
    private var lastRect: RectF? = null
    private var currentTransition: RectAnimation? = null
    private var transitionDuration: Long = 0
    private var transitionInterpolator: Interpolator? = null

    /**
     * Runs after the field initialisers above, so the constructor values replace the defaults
     * rather than being overwritten by them.
     */
    init {
        setDuration(duration)
        setInterpolator(interpolator)
    }

    /**
     * If a null interpolator was set, the non-null assertion below throws when this function is
     * invoked.
     */
    private val transitionFunction: (RectF, RectF) -> RectAnimation =
        { imageRect, viewportRect ->
            val currentEndRect = currentTransition?.endRect

            val changedImage = imageRect != lastRect
            // Without a previous transition there is nothing to compare against
            val changedAspectRatio =
                currentEndRect == null || !RectUtils.isSameAspectRatio(currentEndRect, viewportRect)

            val startRect: RectF
            if (currentEndRect == null || changedImage || changedAspectRatio) {
                // First call, a new image or a new viewport shape means the old end rect may not
                // fit, so the start is a fresh random rect.
                startRect = generateRandomRect(imageRect, viewportRect)
            } else {
                // Reusing the old end rect makes the new animation continue from where the
                // previous one stopped.
                startRect = currentEndRect
            }

            val endRect = generateRandomRect(imageRect, viewportRect)

            val transition = RectAnimation(
                startRect,
                endRect,
                transitionDuration,
                transitionInterpolator!!
            )
            currentTransition = transition
            lastRect = RectF(imageRect)

            transition
        }

    /**
     * Always hands out the same stateful lambda, and each invocation replaces the stored
     * transition and image copy.
     */
    val transition: (RectF, RectF) -> RectAnimation
        get() = transitionFunction

    fun generateRandomRect(imageRect: RectF, viewportRect: RectF): RectF {
        // Generate initial rectangle
        val bounds: RectF
        // Example: image 2000x1000 and viewport 1000x1000, the image is wider, so bounds are
        // 1000x1000; with a factor of 0.8 the rect is 800x800, maxLeft is 1200 and maxTop is 200.
        if (RectUtils.aspectRatio(imageRect) > RectUtils.aspectRatio(viewportRect)) {
            // Use imageRect height as the bounding height
            val thisHeight = imageRect.height()
            // Calculate width from viewportRect
            val thisWidth = thisHeight / viewportRect.height() * viewportRect.width()
            // Create bounding rectangle: top-left is (0, 0)
            bounds = RectF(
                0f,
                0f,
                thisWidth,
                thisHeight,
            )
        } else {
            // Use imageRect width as the bounding width
            val thisWidth = imageRect.width()
            // Calculate height from viewportRect
            val thisHeight = thisWidth / viewportRect.width() * viewportRect.height()
            // Create bounding rectangle: top-left is (0, 0)
            bounds = RectF(
                0f,
                0f,
                thisWidth,
                thisHeight,
            )
        }
        // Generate random scaling factor between 0.75 (75%) and 1.0 (100%)
        val scalingFactor =
            0.75f + 0.25f * RectUtils.roundTo(random.nextFloat(), 2)
        val width = bounds.width() * scalingFactor
        val height = bounds.height() * scalingFactor
        // Compute maximum top and left positions to fit the rect within the image bounds
        val maxLeft = (imageRect.width() - width).toInt()
        // Truncated to Int; a margin of zero or less means the rect fills or overflows that axis,
        // so it is pinned at 0 below.
        val maxTop = (imageRect.height() - height).toInt()
        // Compute x and y positions
        val left: Int
        val top: Int
        if (maxLeft > 0) {
            // nextInt excludes its bound, so left is always below maxLeft and the rect stays
            // inside the image width.
            left = random.nextInt(maxLeft)
        } else {
            left = 0
        }
        if (maxTop > 0) {
            top = random.nextInt(maxTop)
        } else {
            top = 0
        }
        // Coordinates are relative to the image's own origin and are not offset by imageRect.left
        // or imageRect.top.
        return RectF(left.toFloat(), top.toFloat(), left + width, top + height)
    }

    /**
     * Read only when a transition is built, so an animation already created keeps the duration it
     * was given.
     */
    fun setDuration(duration: Long) {
        transitionDuration = duration
    }

    fun setInterpolator(interpolator: Interpolator?) {
        transitionInterpolator = interpolator
    }
}
