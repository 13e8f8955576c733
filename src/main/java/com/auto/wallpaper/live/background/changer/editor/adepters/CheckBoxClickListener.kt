/*
 * When a row's checkbox is clicked, copies the checked state the checkbox then shows into isSelect
 * of the list item at the position fixed when the listener was created.
 */
package com.auto.wallpaper.live.background.changer.editor.adepters

import android.view.View
import android.widget.CheckBox
import app.core.ViewIds

class CheckBoxClickListener(
    private val itemView: View,
    private val adapter: DefaultWallpaperAdepter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        itemView.findViewById<CheckBox>(ViewIds.cbSelect).isChecked =
            (itemView.findViewById<CheckBox>(ViewIds.cbSelect).isChecked)
        adapter.mList[position].isSelect =
            itemView.findViewById<CheckBox>(ViewIds.cbSelect).isChecked
    }
}
