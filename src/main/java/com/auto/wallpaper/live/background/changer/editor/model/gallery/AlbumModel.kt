/*
 * Serializable album holding a name, its list of PhotoModel entries and a selection flag that
 * defaults to false.
 */
package com.auto.wallpaper.live.background.changer.editor.model.gallery

import java.io.Serializable
import java.util.ArrayList

data class AlbumModel(
    var albumName: String,
    var photos: ArrayList<PhotoModel>,
    var isSelect: Boolean = false
) : Serializable
