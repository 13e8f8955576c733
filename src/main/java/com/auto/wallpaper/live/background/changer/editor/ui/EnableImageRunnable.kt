/*
 * Runnable that re-enables the given ImageView when run; a null view is skipped.
 */
package com.auto.wallpaper.live.background.changer.editor.ui

import android.widget.ImageView

class EnableImageRunnable(private val imageView: ImageView?) : Runnable {
    override fun run() {
        imageView?.isEnabled = true
    }
}
