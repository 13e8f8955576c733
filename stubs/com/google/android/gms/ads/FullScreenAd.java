// Stand-in for the Google Mobile Ads SDK (not served here): a plain ad service, see README.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/** What the stand-in's full-screen ads share: their callback, and a show that runs it all at once. */
public abstract class FullScreenAd {
    private FullScreenContentCallback fullScreenContentCallback;

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /** Shown, impression, the reward (1 "reward") where a listener is given, and dismissed, all within this call. */
    protected void present(OnUserEarnedRewardListener listener) {
        // The SDK instead shows its own activity and reports dismissal only once the user closes
        // the ad.
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        if (listener != null) {
            listener.onUserEarnedReward(new RewardItem() {
                public int getAmount() {
                    return 1;
                }

                public String getType() {
                    return "reward";
                }
            });
        }
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
