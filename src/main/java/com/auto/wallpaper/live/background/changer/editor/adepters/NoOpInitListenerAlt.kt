package com.auto.wallpaper.live.background.changer.editor.adepters

import h.i.b.b.a.g0.a
import h.i.b.b.a.o_2

/**
 * Same empty handler, passed when showing the rewarded interstitial.
 */
object NoOpInitListenerAlt : o_2 {
    override fun c(reward: a?) {

    }
}
