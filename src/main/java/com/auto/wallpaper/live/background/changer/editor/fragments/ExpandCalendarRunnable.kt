/*
 * Expands the calendar if it is collapsed, using the same 400 argument as the swipe handler.
 * initViews posts it so it runs once, after setup.
 */
package com.auto.wallpaper.live.background.changer.editor.fragments

import android.view.View
import com.auto.wallpaper.live.background.changer.editor.R
import com.shrikanthravi.collapsiblecalendarview.widget.CollapsibleCalendar

class ExpandCalendarRunnable(private val view: View): Runnable {
    override fun run() {
        if (!view.findViewById<CollapsibleCalendar>(R.id.calendarView).expanded) {
            view.findViewById<CollapsibleCalendar>(R.id.calendarView).expand(400)
        }
    }
}
