/*
 * A Kotlin object, so every caller shares one stateless instance whose reward callback has an
 * empty body.
 */
package com.auto.wallpaper.live.background.changer.editor.adepters

import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.OnUserEarnedRewardListener

/**
 * Passed where a listener is required. It ignores its argument entirely.
 */
object NoOpRewardListener : OnUserEarnedRewardListener {
    override fun onUserEarnedReward(reward: RewardItem?) {}
}
