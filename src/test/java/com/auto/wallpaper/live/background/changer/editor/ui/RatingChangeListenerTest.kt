/*
 * Checks that a RatingChangeListener given a Runnable reference and a null last argument still
 * stores a new rating into its FloatRef when the bar's rating is set, 4 in, 4 out.
 */
package com.auto.wallpaper.live.background.changer.editor.ui

import com.willy.ratingbar.ScaleRatingBar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class RatingChangeListenerTest {
    @Test
    fun withoutAHandlerARatingChangeOnlyKeepsTheRating() {
        val rating = Ref.FloatRef()
        val bar = ScaleRatingBar(RuntimeEnvironment.getApplication())
        bar.setOnRatingChangeListener(RatingChangeListener(rating, Ref.ObjectRef<Runnable?>().apply { element = Runnable {} }, null))
        bar.rating = 4f
        assertEquals(4f, rating.element)
    }
}
