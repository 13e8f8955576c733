/*
 * Serializable photo entry holding an image path, a count and a corrupt flag.
 */
package com.auto.wallpaper.live.background.changer.editor.model.gallery

import java.io.Serializable

data class PhotoModel(
    var imagePath: String,
    var count: Int,
    var isCorrupt: Boolean
)  : Serializable
