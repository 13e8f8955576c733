/*
 * A second stateless singleton with the same empty callback, distinct from NoOpRewardListener only
 * by its type.
 */
package com.auto.wallpaper.live.background.changer.editor.adepters

import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.OnUserEarnedRewardListener

/**
 * Same empty handler, passed when showing the rewarded interstitial.
 */
object NoOpRewardListenerAlt : OnUserEarnedRewardListener {
    override fun onUserEarnedReward(reward: RewardItem?) {

    }
}
