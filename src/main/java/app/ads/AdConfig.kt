/*
 * Holds a singleton for one app id that asks a new Utility for ad-unit ids on every call rather
 * than caching them. getInstance returns null until initialize has run, so callers get no ids
 * before that.
 */
package app.ads

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.appid.Utility
import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.tasks.DataSyncWorker

/**
 * The ad-unit ids of one app of the ads module, read through Utility from the ids that the module keeps;
 * initialize also starts DataSyncWorker, which fetches those ids from the ads server.
 */
class AdConfig private constructor(private val context: Context, private val appId: Int) {

    /**
     * Null or empty lists give an empty string. getAdId does the same for an index past the end.
     */
    fun getInterstitialId(): String = Utility().getGoogleInterstitial(context, appId)?.firstOrNull() ?: ""

    fun getNativeAdUnitId(): String = Utility().getGoogleNative(context, appId)?.firstOrNull() ?: ""

    /** The rewarded ad's id at [index]. */
    @JvmOverloads
    fun getAdId(index: Int = 0): String = Utility().getGoogleRewardVideo(context, appId)?.getOrNull(index) ?: ""

    companion object {
        private var instance: AdConfig? = null

        fun initialize(context: Context, appId: Int, adsEnabled: Boolean) {
            Utility.adsEnabled = adsEnabled
            instance = AdConfig(context.applicationContext, appId)
            WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(DataSyncWorker::class.java))
        }

        fun getInstance(): AdConfig? = instance
    }
}
