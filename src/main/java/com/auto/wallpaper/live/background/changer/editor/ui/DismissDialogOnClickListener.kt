package com.auto.wallpaper.live.background.changer.editor.ui

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * Dismisses the held dialog on any click. The clicked view is ignored.
 */
class DismissDialogOnClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
