package com.auto.wallpaper.live.background.changer.editor.adepters

import app.ads.banner.RewardedInterstitialManager
import h.i.b.b.a.g0.b
import h.i.b.b.a.g0.c
import h.i.b.b.a.j_2

/**
 * Keeps the companion's rewardedAd in step with the latest load. b sets it, and a clears it so an
 * earlier ad is not kept.
 */
class RewardedLoadCallback(private val companion: RewardedInterstitialManager.Companion) :
    c() {

    override fun a(adError: j_2) {
        super.a(adError)
        companion.rewardedAd = null
    }

    override fun b(rewardedAd: b) {
        companion.rewardedAd = rewardedAd
    }
}
