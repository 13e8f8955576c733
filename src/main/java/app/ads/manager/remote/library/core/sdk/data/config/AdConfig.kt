package app.ads.manager.remote.library.core.sdk.data.config

import android.content.Context

/**
 * The ad-unit ids of one app of the ads module, read through Utility from the ids that the module keeps.
 */
class AdConfig private constructor(private val context: Context, private val appId: Int, private val adsEnabled: Boolean) {

    companion object {
        private var instance: AdConfig? = null

        fun initialize(context: Context, appId: Int, adsEnabled: Boolean) {
            instance = AdConfig(context.applicationContext, appId, adsEnabled)
        }

        fun getInstance(): AdConfig? = instance
    }
}
