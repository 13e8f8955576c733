package com.auto.wallpaper.live.background.changer.editor.fragments

import com.auto.wallpaper.live.background.changer.editor.model.EventModel
import java.text.ParseException
import java.text.SimpleDateFormat

object EventDateComparator : Comparator<EventModel> {
    /**
     * Same ordering as StartDateComparator: start date only, end date ignored, unparsable pairs
     * compare equal.
     */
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
