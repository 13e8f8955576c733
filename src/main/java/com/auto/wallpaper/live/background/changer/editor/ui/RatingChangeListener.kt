package com.auto.wallpaper.live.background.changer.editor.ui

import android.os.Handler
import com.willy.ratingbar.BaseRatingBar
import kotlin.jvm.internal.Ref

/**
 * Keeps the latest rating and debounces runnableRef's task by 200 ms. Several quick changes run it
 * once, 200 ms after the last change.
 */
class RatingChangeListener(
    private val ratingRef: Ref.FloatRef,
    private val runnableRef: Ref.ObjectRef<Runnable?>,
    private val handler: Handler?
) : BaseRatingBar.OnRatingChangeListener {

    // This is the method that will be called when the rating value changes
    override fun onRatingChange(ratingBar: BaseRatingBar, rating: Float, fromUser: Boolean) {
        // Stored before the post so the delayed task reads this rating.
        ratingRef.element = rating

        val runnable = runnableRef.element
        if (runnable != null) {
            // Drop the pending run so only the latest rating change is handled
            handler?.removeCallbacks(runnable)

            handler?.postDelayed(runnable, 200)
        }
    }
}
