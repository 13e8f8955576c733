/*
 * Orders events by start date parsed as dd-MM-yyyy, so sortWith puts the earliest first. If either
 * start date fails to parse, the pair compares as equal.
 */
package com.auto.wallpaper.live.background.changer.editor.fragments

import com.auto.wallpaper.live.background.changer.editor.model.EventModel
import java.text.ParseException
import java.text.SimpleDateFormat

object StartDateComparator : Comparator<EventModel> {
    override fun compare(a: EventModel, b: EventModel): Int {
        try {
            val sdf = SimpleDateFormat("dd-MM-yyyy")
            val aDate = sdf.parse(a.startDate)
            val bDate = sdf.parse(b.startDate)
            return aDate.compareTo(bDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return 0
    }
}
