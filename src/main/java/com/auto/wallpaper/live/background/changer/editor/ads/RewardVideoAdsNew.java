/*
 * Keeps Google rewarded ads in static slots shared across the process: a primary and a backup
 * rewarded ad, each with its own load state on the instance, plus a rewarded interstitial.
 * loadRewardedAd and loadBackupRewardedAd start an asynchronous load only when their state is
 * neither LOADING nor LOADED and their slot is empty; the callbacks then set the state and fill
 * the slot. loadVideoAd returns a stored ad and starts loads for any empty slot, while the show
 * methods empty a slot before showing it. All three loads use ad ID 0 from AdConfig and skip the
 * request when that ID is empty or equals the fixed rejected ID.
 */
package com.auto.wallpaper.live.background.changer.editor.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.ads.AdConfig;

import com.auto.wallpaper.live.background.changer.editor.adepters.NoOpRewardListener;
import com.auto.wallpaper.live.background.changer.editor.adepters.NoOpRewardListenerAlt;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RewardVideoAdsNew {

    /**
     * NONE and FAILED both let a new load start; LOADING and LOADED block one.
     */
    public enum State {
        LOADING,
        LOADED,
        FAILED,
        NONE
    }

    /**
     * Static, so every instance shares one primary slot. It is filled by the load callback and
     * emptied only by showRewardedAd.
     */
    public static RewardedAd rewardedAd;
    /**
     * Filled by the backup load callback. loadVideoAd returns it without clearing it.
     */
    public static RewardedAd backupRewardedAd;
    /**
     * Filled when a rewarded interstitial loads, and cleared when a load fails or the ad is shown.
     */
    public static RewardedInterstitialAd rewardedInterstitialAd;
    public static RewardVideoAdsNew instance;
    public static final Companion companion = new Companion(null);

    // region Variables
    public final String logTag = "Ads_123";
    // endregion

    public State loadState;
    /**
     * The states live on each instance while the slots are static, so a new instance starts at
     * NONE even when a slot is filled. The empty-slot checks in the load methods still stop a
     * second load in that case.
     */
    public State backupLoadState;

    public RewardVideoAdsNew() {
        loadState = State.NONE;
        backupLoadState = State.NONE;

    }

    public static final RewardVideoAdsNew getStaticInstance() {
        return instance;
    }

    public static final RewardedAd getStaticRewardedAd() {
        return rewardedAd;
    }

    public static final RewardedAd getStaticBackupRewardedAd() {
        return backupRewardedAd;
    }

    public static final void setStaticInstance(RewardVideoAdsNew instance) {
        RewardVideoAdsNew.instance = instance;
    }

    public static final void setStaticRewardedAd(RewardedAd rewardedAd) {
        RewardVideoAdsNew.rewardedAd = rewardedAd;
    }

    public static final void setStaticBackupRewardedAd(RewardedAd backupRewardedAd) {
        RewardVideoAdsNew.backupRewardedAd = backupRewardedAd;
    }

    public final void loadRewardedAd(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        State state = this.loadState;

        // Examples: LOADING returns at once; FAILED with an empty slot goes on to a new load; NONE
        // with a filled slot returns without loading.
        if (!(state == State.LOADING || state == State.LOADED)) {
            if (companion.getRewardedAd() != null) {
                return;
            }
        } else {
            Log.d("Ads123", "loadRewardVideoAd: ->RewardedVideoAdswsdvvdsf");
            return;
        }

        AdConfig adConfig = AdConfig.Companion.getInstance();
        String adUnit = adConfig != null ? adConfig.getAdId(0) : null;
        // A missing AdConfig or ID becomes the empty string, which the check below rejects.
        if (adUnit == null) {
            adUnit = "";
        }

        String tag = this.logTag;
        StringBuilder logBuilder = (new StringBuilder()).append("loadRewardVideoAdNewIDAPP :");
        AdConfig adConfig2 = AdConfig.Companion.getInstance();
        Log.d(tag,
                (logBuilder.append(adConfig2 != null ? adConfig2.getAdId(0) : null)
                        .append(' ')
                        .toString()));

        // The state becomes LOADING only when a request is actually sent. With a rejected ID the
        // state keeps its old value and nothing is requested.
        if (!Intrinsics.areEqual(adUnit, "") && !Intrinsics.areEqual(adUnit, "ca-app-pub-0000000000000000/0000000000")) {
            loadState = State.LOADING;

            RewardedAdLoadCallback callback = new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    Intrinsics.checkNotNullParameter(adError, "adError");
                    super.onAdFailedToLoad(adError);
                    Log.d("Ads123", "onAdFailedToLoad: ->RewardedVideoAds");
                    // FAILED lets the next call retry, since only LOADING and LOADED block one.
                    RewardVideoAdsNew.this.setLoadState(State.FAILED);
                }


                // A loaded ad is kept in the static primary slot, where loadVideoAd and the
                // unlocks read it.
                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    Intrinsics.checkNotNullParameter(rewardedAd, "rewardedAd");
                    super.onAdLoaded(rewardedAd);
                    Log.d("Ads123", "onAdLoaded: rewardedAddfvddf");
                    RewardVideoAdsNew.this.setLoadState(State.LOADED);

                    RewardVideoAdsNew.companion.setRewardedAd(rewardedAd);
                }
            };

            // Returns before the ad arrives; the callback above stores it later.
            RewardedAd.load(context, adUnit, (new AdRequest.Builder()).build(), callback);
        }
    }

    public final void loadBackupRewardedAd(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        State state = this.backupLoadState;
        // Same guard as the primary load, using the backup state and slot.
        if (!(state == State.LOADING || state == State.LOADED)) {
            if (RewardVideoAdsNew.companion.getBackupRewardedAd() != null) {
                return;
            }
        } else {
            return;
        }

        AdConfig adConfig = AdConfig.Companion.getInstance();
        String adUnit = adConfig != null ? adConfig.getAdId(0) : null;
        if (adUnit == null) {
            adUnit = "";
        }

        if (!Intrinsics.areEqual(adUnit, "") && !Intrinsics.areEqual(adUnit, "ca-app-pub-0000000000000000/0000000000")) {
            // Like the primary load, this uses ad ID 0, so the backup comes from the same unit.
            backupLoadState = State.LOADING;

            RewardedAdLoadCallback callback = new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    Intrinsics.checkNotNullParameter(adError, "adError");
                    super.onAdFailedToLoad(adError);
                    Log.d("Ads123", "onAdFailedToLoad: ->RewardedVideoAdsvvvvvvvv");
                    RewardVideoAdsNew.this.setBackupLoadState(State.FAILED);
                }

                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    Intrinsics.checkNotNullParameter(rewardedAd, "rewardedAd");
                    super.onAdLoaded(rewardedAd);
                    Log.d("Ads123", "onAdLoaded: ->RewardedVideoAdszzzzzzz");
                    RewardVideoAdsNew.this.setBackupLoadState(State.LOADED);
                    RewardVideoAdsNew.companion.setBackupRewardedAd(rewardedAd);
                }
            };
            RewardedAd.load(context, adUnit, (new AdRequest.Builder()).build(), callback);
        }
    }

    /**
     * Returns the backup ad if one is stored, otherwise the primary, otherwise null. Each slot
     * found empty starts its own load, which fills it later, so early calls may return null.
     * Example: a stored primary with an empty backup returns the primary and starts the backup
     * load; with both stored, the backup is returned. Neither slot is cleared here.
     */
    public final RewardedAd loadVideoAd(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        RewardedAd videoAd = companion.getRewardedAd();
        if (videoAd != null) {
            if (videoAd == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            Log.d("Ads123", "loadVideoAdMain: ->RewardedVideoAds");
        } else {
            Log.d("Ads123", "loadVideoAdMain: ->RewardedVideoAds1ss");
            this.loadRewardedAd(context);
            videoAd = null;
        }

        if (companion.getBackupRewardedAd() != null) {
            videoAd = companion.getBackupRewardedAd();
            Log.d("Ads123", "loadVideoAdMain: ->RewardedVideoAdseee");
            if (videoAd == null) {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Log.d("Ads123", "loadVideoAdMain: ->RewardedVideoAds2xx");
            loadBackupRewardedAd(context);
        }

        return videoAd;
    }

    /**
     * Loads a rewarded interstitial into its static slot with the rewarded ad unit, under the same
     * unit check as the rewarded loads. A failed load empties the slot.
     */
    public final void loadRewardedInterstitialAd(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        AdConfig adConfig = AdConfig.Companion.getInstance();
        String adUnit = adConfig != null ? adConfig.getAdId(0) : "";
        // Rejects the same two IDs as the rewarded loads. There is no state guard, so every call
        // sends a request, and whichever callback arrives last decides the slot.
        if (adUnit.equals("") || adUnit.equals("ca-app-pub-0000000000000000/0000000000")) {
            return;
        }
        RewardedInterstitialAd.load(context, adUnit, (new AdRequest.Builder()).build(), new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.d("Ads123", "onAdFailedToLoad: ->RewardedInterstitialAd");
                // A failure also drops any ad stored by an earlier load.
                rewardedInterstitialAd = null;
            }

            @Override
            public void onAdLoaded(RewardedInterstitialAd ad) {
                Log.d("Ads123", "onAdLoaded: ->RewardedInterstitialAd");
                rewardedInterstitialAd = ad;
            }
        });
    }

    /**
     * Shows the primary rewarded ad if one is stored. An ad shows once, so the slot is emptied and the next load
     * may start.
     */
    public final void showRewardedAd(Activity activity) {
        RewardedAd ad = rewardedAd;
        if (ad != null) {
            // The slot is emptied and loadState reset before showing, so the next loadRewardedAd
            // passes both guards and can fetch a new ad. The reward callback goes to
            // NoOpRewardListener.INSTANCE.
            rewardedAd = null;
            loadState = State.NONE;
            ad.show(activity, NoOpRewardListener.INSTANCE);
        }
    }

    /**
     * Shows the rewarded interstitial if one is stored, and empties its slot.
     */
    public final void showRewardedInterstitial(Activity activity) {
        RewardedInterstitialAd ad = rewardedInterstitialAd;
        if (ad != null) {
            // Emptying the slot first means a second call cannot show the same ad again.
            rewardedInterstitialAd = null;
            ad.show(activity, NoOpRewardListenerAlt.INSTANCE);
        }
    }

    /**
     * Called from the primary load callbacks to record the load outcome.
     */
    public final void setLoadState(State loadState) {
        this.loadState = loadState;
    }

    public final void setBackupLoadState(State backupLoadState) {
        this.backupLoadState = backupLoadState;
    }

    public static final class Companion {

        public final RewardedAd getRewardedAd() {
            return RewardVideoAdsNew.getStaticRewardedAd();
        }

        public final void setRewardedAd(RewardedAd rewardedAd) {
            RewardVideoAdsNew.setStaticRewardedAd(rewardedAd);
        }

        public final RewardedAd getBackupRewardedAd() {
            return RewardVideoAdsNew.getStaticBackupRewardedAd();
        }

        public final void setBackupRewardedAd(RewardedAd backupRewardedAd) {
            RewardVideoAdsNew.setStaticBackupRewardedAd(backupRewardedAd);
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Creates an instance on the first call and returns that same one afterward, unless
         * setStaticInstance replaces it.
         */
        public final RewardVideoAdsNew getOrCreateInstance() {
            if (RewardVideoAdsNew.getStaticInstance() == null) {
                RewardVideoAdsNew.setStaticInstance(new RewardVideoAdsNew());
            }

            return RewardVideoAdsNew.getStaticInstance();
        }
    }
}
