/*
 * All keys share one private preferences file, reopened on each call. Reads default to false
 * unless a default is given.
 */
package app.prefs2

import android.content.Context

/**
 * Flags kept in SharedPreferences, such as "subscribed", read and written from anywhere with a context.
 */
object AppPrefs {
    private fun prefs(context: Context) = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    @JvmStatic
    fun getBoolean(context: Context, key: String, defValue: Boolean): Boolean =
        prefs(context).getBoolean(key, defValue)

    @JvmStatic
    fun checkBoolean(context: Context, key: String): Boolean = getBoolean(context, key, false)

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) {
        // apply makes the new value visible to reads at once and writes it to disk later.
        prefs(context).edit().putBoolean(key, value).apply()
    }
}
