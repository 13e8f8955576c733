/*
 * Up to 500 rounds of idling, checking done() and a 20 ms sleep, about 10 s, before failing; the
 * sleep lets other threads post.
 */
package com.auto.wallpaper.live.background.changer.editor

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until done() holds: AsyncTasks, server calls and image loads work on other threads and report back there. */
fun waitFor(done: () -> Boolean) {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    fail("never came")
}
