package com.auto.wallpaper.live.background.changer.editor.adepters

import android.util.Log
import app.ads.banner.RewardedInterstitialManager
import h.i.b.b.a.a
import h.i.b.b.a.i_2

/**
 * Callback for the fallback path in showAdForPosition, bound to one row position.
 */
class AdCallback(
    private val companion: RewardedInterstitialManager.Companion,
    private val adapter: DefaultWallpaperAdepter,
    private val position: Int
) : i_2() {

    override fun d() {
        Log.d("Ads123", "Ad was shown.")
    }

    /**
     * Unlocks and stores the item, clears clickedPosition, requests another ad and drops the
     * adapter's rewardedAd.
     */
    override fun a() {
        Log.d("Ads123", "Ad was dismissed.")
        adapter.mList[position].isLock = false
        adapter.unlockStore.insertWallpaper(adapter.mList[position])
        adapter.k(position)
        adapter.clickedPosition = -1
        companion.instance?.loadAd(adapter.mContext)
        adapter.rewardedAd = null
    }

    override fun b(adError: a?) {
        Log.d("Ads123", "Ad failed to show.")
    }
}
