/*
 * Turns raw accelerometer events into numbered shake reports by scaling each reading to units of
 * gravity and comparing its total force with the threshold. A reading over the threshold is
 * dropped if it falls in the slop window after the last shake. Otherwise the count grows, or
 * restarts after a long pause, and the listener gets the new count. The class never registers
 * itself with SensorManager.
 */
package app.core.sensor

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/**
 * Listens to the accelerometer and reports a shake when the acceleration passes
 * SHAKE_THRESHOLD_GRAVITY times the Earth's gravity. Readings within SHAKE_SLOP_TIME_MS of the last
 * shake belong to it; after SHAKE_COUNT_RESET_TIME_MS without one the count starts again from 1.
 */
class ShakeDetector : SensorEventListener {

    fun interface OnShakeListener {
        fun onShake(count: Int)
    }

    private var listener: OnShakeListener? = null
    private var shakeTimestamp: Long = 0
    private var shakeCount = 0

    fun setOnShakeListener(listener: OnShakeListener?) {
        this.listener = listener
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onSensorChanged(event: SensorEvent) {
        // With no listener the reading is ignored, and the count and timestamp stay as they were.
        val listener = listener ?: return
        val gX = event.values[0] / SensorManager.GRAVITY_EARTH
        val gY = event.values[1] / SensorManager.GRAVITY_EARTH
        val gZ = event.values[2] / SensorManager.GRAVITY_EARTH
        // About 1 at rest, whatever the phone's orientation
        val gForce = sqrt(gX * gX + gY * gY + gZ * gZ)
        if (gForce > SHAKE_THRESHOLD_GRAVITY) {
            val now = System.currentTimeMillis()
            // Example: shakes at t, t+300 ms and t+1200 ms give counts 1, none and 2. A further
            // one at t+5000 ms gives 1 again, since 1200 + 3000 is below 5000.
            if (shakeTimestamp + SHAKE_SLOP_TIME_MS > now) {
                return
            }
            if (shakeTimestamp + SHAKE_COUNT_RESET_TIME_MS < now) {
                shakeCount = 0
            }
            shakeTimestamp = now
            shakeCount++
            listener.onShake(shakeCount)
        }
    }

    companion object {
        private const val SHAKE_THRESHOLD_GRAVITY = 2.7f
        private const val SHAKE_SLOP_TIME_MS = 500
        private const val SHAKE_COUNT_RESET_TIME_MS = 3000
    }
}
