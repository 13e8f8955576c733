package app.network2

import android.content.Context
import android.net.ConnectivityManager

/**
 * Whether the device has a network connection.
 */
object NetworkUtils {
    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
