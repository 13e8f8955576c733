/*
 * Serializable event record, with its dates and delay held as plain strings and its images as a
 * string list.
 */
package com.auto.wallpaper.live.background.changer.editor.model

import java.io.Serializable

data class EventModel (
    var id : Int ,
    var name : String,
    var startDate : String,
    var endDate : String,
    var delayTime : String,
    var type : String,
    var images : ArrayList<String> ,
):Serializable
