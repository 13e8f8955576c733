@file:JvmName("AppUtilsKt")

package app.android.util

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.util.Log
import android.util.TypedValue
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.math.roundToInt

fun cancelAlarmReceiver(RequestCode:Int, context: Context, c: Class<*>?) {
    try {
        val receiver = ComponentName(context, c!!)
        val pm = context.packageManager
        pm.setComponentEnabledSetting(
            receiver,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
        val intent = Intent(context, c)
        // Cancelling only finds the scheduled alarm when the request code and intent match the
        // ones used to set it.
        val pendingIntent = PendingIntent.getBroadcast(
            context, RequestCode,
            intent, PendingIntent.FLAG_UPDATE_CURRENT
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)
        // Also cancels the PendingIntent itself so it cannot be reused.
        pendingIntent.cancel()
    } catch (e: Exception) {
        // Every failure is only printed, including a null class from c!!.
        e.printStackTrace()
    }
}

fun ArrayList<String>.toJsonString(): String = Gson().toJson(this)
fun String.jsonToArrayList(): ArrayList<String> {
    // An empty string gives an empty list rather than going to Gson.
    if (this.isNotEmpty()) {
        return Gson().fromJson<ArrayList<String>>(
            this,
            object : TypeToken<List<String>>() {}.type
        )
    }
    return ArrayList()
}
/**
 * @param message Message print to logs
 * @param tag default tag is the class name from where function called
 */
fun Context.logDebug(message: String, tag: String = this.javaClass.simpleName) {
    Log.d(tag, message)
}

@JvmOverloads
fun Context.logMessage(message: String, tag: String = this.javaClass.simpleName) {
    Log.i(tag, message)
}

fun logInfo(context: Context, message: String) {
    Log.i(context.javaClass.simpleName, message)
}
fun dpToPx(dp: Int, resources: Resources): Int {
    val r = resources
    val px = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        r.displayMetrics
    )
    // At density 2.0, 10dp gives 20.0, rounded to 20px.
    return px.roundToInt()
}

inline fun Context.showToast(message:String,duration:Int = Toast.LENGTH_SHORT){
    Toast.makeText(this,message,duration).show()
}

/**
 * Check if the service is running in background or not.
 */
inline fun isServiceRunning(activity: Context, serviceClass: Class<*>): Boolean {
    val activityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Integer.MAX_VALUE puts no limit on how many services are listed, so no match is missed
    // because of a cap.
    return activityManager.getRunningServices(Integer.MAX_VALUE).any { serviceClass.name == it.service.className }
}

/**
 * Scales the bitmap so that it fits into a square of the given size,
 * keeping its aspect ratio.
 */
fun scaleBitmap(realImage: Bitmap, size: Float, filter: Boolean): Bitmap {
    // To keep the aspect ratio:
    if (realImage.width > 0 && realImage.height > 0) {
        // The smaller of the two ratios fits both sides, so a 200x100 image with size 50 scales by
        // 0.25 to 50x25. Smaller images are scaled up the same way.
        val scale = (size / realImage.width).coerceAtMost(size / realImage.height)
        val snapWidth = (realImage.width * scale).roundToInt()
        val snapHeight = (scale * realImage.height).roundToInt()
        // Rounding can turn a very thin side into 0, which createScaledBitmap rejects, so the
        // original is returned instead.
        if (snapWidth > 0 && snapHeight > 0) {
            return Bitmap.createScaledBitmap(realImage, snapWidth, snapHeight, filter)
        }
    }
    return realImage
}

/**
 * @param message Message print to logs
 * @param tag default tag is the class name from where function called
 */
fun Context.logWarning(message: String, tag: String = this.javaClass.simpleName) {
    Log.w(tag, message)
}
