/*
 * Serves as the full-screen callback for a rewarded ad that the adapter's showAdForPosition had to
 * load on demand. Only dismissal does work: it unlocks and saves the wallpaper at the bound
 * position, redraws that row, clears clickedPosition and drops the adapter's rewardedAd.
 */
package com.auto.wallpaper.live.background.changer.editor.adepters

import android.util.Log
import app.ads.banner.RewardedInterstitialManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class AdCallback(
    private val companion: RewardedInterstitialManager.Companion,
    private val adapter: DefaultWallpaperAdepter,
    private val position: Int
) : FullScreenContentCallback() {

    override fun onAdShowedFullScreenContent() {
        Log.d("Ads123", "Ad was shown.")
    }

    override fun onAdDismissedFullScreenContent() {
        Log.d("Ads123", "Ad was dismissed.")
        // The unlock comes on dismissal, after the ad has closed, not when it starts.
        adapter.mList[position].isLock = false
        adapter.unlockStore.insertWallpaper(adapter.mList[position])
        adapter.notifyItemChanged(position)
        adapter.clickedPosition = -1
        companion.instance?.loadAd(adapter.mContext)
        adapter.rewardedAd = null
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
        Log.d("Ads123", "Ad failed to show.")
    }
}
