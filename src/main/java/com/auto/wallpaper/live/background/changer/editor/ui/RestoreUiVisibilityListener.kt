package com.auto.wallpaper.live.background.changer.editor.ui

import android.view.View

class RestoreUiVisibilityListener(
    private val view: View,
    private val flags: Int
) : View.OnSystemUiVisibilityChangeListener {

    /**
     * When the fullscreen bit is cleared, for example when the system bars appear, the saved flags
     * are reapplied.
     */
    override fun onSystemUiVisibilityChange(visibility: Int) {
        if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            view.systemUiVisibility = flags
        }
    }
}
