package com.auto.wallpaper.live.background.changer.editor.widgets.transitionView

import android.graphics.RectF
import android.view.animation.Interpolator

/**
 * One pan of RandomTransitionGenerator: from startRect to endRect of the image, over duration ms, eased
 * by interpolator. The next pan starts from this one's endRect.
 */
class RectAnimation(
    val startRect: RectF,
    val endRect: RectF,
    val duration: Long,
    val interpolator: Interpolator
)
