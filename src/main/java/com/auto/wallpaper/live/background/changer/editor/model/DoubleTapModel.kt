/*
 * Serializable entry pairing an image of any type with three gesture flags, all false by default.
 */
package com.auto.wallpaper.live.background.changer.editor.model

import java.io.Serializable

data class DoubleTapModel(val id:Int,var image: Any,var doubleTap:Boolean=false,var shakePhone:Boolean=false,var swipeDelete:Boolean=false):Serializable
