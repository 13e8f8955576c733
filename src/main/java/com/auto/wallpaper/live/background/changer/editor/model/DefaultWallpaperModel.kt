/*
 * Serializable wallpaper entry; isLoaded and downpath sit outside the constructor, so equals,
 * hashCode and copy ignore them.
 */
package com.auto.wallpaper.live.background.changer.editor.model

import java.io.Serializable

data class DefaultWallpaperModel(
    val id:Int,
    val coins:Int,
    var path:String,
    val thumb_image:String,
    var isLock: Boolean = false,
    var isSelect: Boolean = false,
):Serializable{
    var isLoaded: Boolean = true
    var downpath:String=""
}
