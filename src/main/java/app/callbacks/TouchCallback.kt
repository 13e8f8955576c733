/*
 * onTouchDown and onTouchUp default to disableSwipe and enableSwipe, so implementers need write
 * only those two.
 */
package app.callbacks

/**
 * Implemented by the screen that hosts the pager: a page that handles its own swipes turns the pager's
 * swiping off while it is touched.
 */
interface TouchCallback {
    fun enableSwipe()
    fun disableSwipe()
    fun onTouchUp() = enableSwipe()
    fun onTouchDown() = disableSwipe()
}
