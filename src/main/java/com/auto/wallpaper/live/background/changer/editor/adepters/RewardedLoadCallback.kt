package com.auto.wallpaper.live.background.changer.editor.adepters

import app.ads.banner.RewardedInterstitialManager
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.LoadAdError

/**
 * Keeps the companion's rewardedAd in step with the latest load. onAdLoaded sets it, and
 * onAdFailedToLoad clears it so an earlier ad is not kept; either then runs loadEnded.
 */
class RewardedLoadCallback(private val companion: RewardedInterstitialManager.Companion, private val loadEnded: () -> Unit = {}) :
    RewardedAdLoadCallback() {

    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        companion.rewardedAd = null
        loadEnded()
    }

    override fun onAdLoaded(rewardedAd: RewardedAd) {
        companion.rewardedAd = rewardedAd
        loadEnded()
    }
}
