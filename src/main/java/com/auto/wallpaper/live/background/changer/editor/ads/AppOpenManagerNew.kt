/*
 * Keeps at most one loaded app-open ad and the activity that most recently resumed, so showAd can
 * put the ad over whatever screen is in front. Registering with the application in init is what
 * fills currentActivity. loadAd must have succeeded before showAd. Once the ad is dismissed or
 * fails to show, it is dropped, so each loaded ad shows at most once and loadAd has to run again.
 */
package com.auto.wallpaper.live.background.changer.editor.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Loads an app-open ad with loadAd() and shows it over the current activity with showAd, telling the caller
 * how it ended.
 */
class AppOpenManagerNew(private val application: Application) : Application.ActivityLifecycleCallbacks {

    enum class CallBackType { SHOWED, DISMISS, FAILED, ERROR }

    /**
     * Public so a caller can check for a ready ad. It is null before the first load finishes,
     * after a failed load, and after a show that ended.
     */
    var appOpenAd: AppOpenAd? = null
    private var currentActivity: Activity? = null

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun loadAd() {
        AppOpenAd.load(application, "ca-app-pub-3940256099942544/3419835294", AdRequest.Builder().build(),
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    appOpenAd = null
                }
            })
    }

    fun showAd(callBack: (CallBackType) -> Unit) {
        val ad = appOpenAd
        val activity = currentActivity
        // With no ad ready or no resumed activity, nothing is shown and the caller gets FAILED at
        // once. ERROR means instead that the SDK failed while showing.
        if (ad == null || activity == null) {
            callBack(CallBackType.FAILED)
            return
        }
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                callBack(CallBackType.SHOWED)
            }

            override fun onAdDismissedFullScreenContent() {
                appOpenAd = null
                callBack(CallBackType.DISMISS)
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                appOpenAd = null
                callBack(CallBackType.ERROR)
            }
        }
        ad.show(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Compared by identity, so destroying an older activity after a newer one resumed leaves
        // the newer reference in place.
        if (currentActivity === activity) currentActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
