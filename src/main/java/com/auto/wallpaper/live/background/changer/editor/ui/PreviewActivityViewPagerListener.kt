/*
 * Boolean callback that ignores its argument, so invoking it has no effect.
 */
package com.auto.wallpaper.live.background.changer.editor.ui

object PreviewActivityViewPagerListener: (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {}

}
