package com.auto.wallpaper.live.background.changer.editor.adepters

import h.i.b.b.a.g0.a
import h.i.b.b.a.o_2

/**
 * Passed where a listener is required. It ignores its argument entirely.
 */
object NoOpInitListener : o_2 {
    override fun c(reward: a?) {}
}
