/*
 * Lays out a WidgetGroup holding two 30x20 children inside an exact 100x100 and expects them side
 * by side, the first from 0 to 30 and the second from 30 to 60.
 */
package com.auto.wallpaper.live.background.changer.editor.widgets

import android.view.View
import android.view.View.MeasureSpec
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WidgetGroupTest {
    @Test
    fun layoutPlacesTheChildrenInARow() {
        val app = RuntimeEnvironment.getApplication()
        val children = List(2) { View(app) }
        val group = WidgetGroup(app).apply { children.forEach { addView(it, LinearLayout.LayoutParams(30, 20)) } }
        val exactly100 = MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY)
        group.measure(exactly100, exactly100)
        group.layout(0, 0, 100, 100)
        // Left and right of each child, in order; a column or an overlap would change the second
        // pair.
        assertEquals(listOf(0, 30, 30, 60), children.flatMap { listOf(it.left, it.right) })
    }
}
