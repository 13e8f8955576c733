/*
 * Reports a proxy when either the JVM's http.proxyHost property is set or ConnectivityManager has
 * a default proxy. A missing service counts as no proxy.
 */
package app.network.proxy

import android.content.Context
import android.net.ConnectivityManager

/**
 * Whether the device sends its traffic through an HTTP proxy.
 */
class ProxyChecker(private val context: Context) {
    fun isProxyEnabled(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return !System.getProperty("http.proxyHost").isNullOrEmpty() || manager?.defaultProxy != null
    }
}
