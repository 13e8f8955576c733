/*
 * Three static checks for Java callers: whether a network is connected, whether proxy checks
 * apply, and whether a VPN-named interface is up.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager

/**
 * Whether the device has a network connection.
 */
object NetworkUtils {
    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean {
        // A null context or a missing service gives false rather than an exception.
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }

    /** A proxy matters only while there is a network to reach the server through. */
    @JvmStatic
    fun shouldCheckProxy(context: Context): Boolean = isNetworkConnected(context)

    /** Whether a VPN interface (tun, ppp, pptp) is up. */
    @JvmStatic
    fun isVpnActive(): Boolean = try {
        // A null interface list or a thrown error also gives false.
        java.net.NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .any { it.isUp && (it.name.startsWith("tun") || it.name.startsWith("ppp") || it.name.startsWith("pptp")) }
    } catch (e: Exception) {
        false
    }
}
