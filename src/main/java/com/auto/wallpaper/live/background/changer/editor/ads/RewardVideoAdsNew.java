package com.auto.wallpaper.live.background.changer.editor.ads;

import android.content.Context;
import android.util.Log;

import app.ads.manager.remote.library.core.sdk.data.config.AdConfig;

import app.ads.banner.RewardedAdUtil;

import h.i.b.b.a.e_2;
import h.i.b.b.a.g0.b;
import h.i.b.b.a.g0.c;
import h.i.b.b.a.j_2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Tracks a primary and a backup rewarded ad with separate load states. The ads themselves are held
 * in static fields.
 */
public final class RewardVideoAdsNew {

    /**
     * Only LOADING and LOADED block a new request. FAILED and NONE allow another load.
     */
    public enum State {
        LOADING,
        LOADED,
        FAILED,
        NONE
    }

    public static b rewardedAd;
    public static b backupRewardedAd;
    public static RewardVideoAdsNew instance;
    public static final Companion companion = new Companion(null);

    // region Variables
    public final String logTag = "Ads_123";
    // endregion

    public State loadState;
    public State backupLoadState;

    public RewardVideoAdsNew() {
        loadState = State.NONE;
        backupLoadState = State.NONE;

    }

    public static final RewardVideoAdsNew getStaticInstance() {
        return instance;
    }

    public static final b getStaticRewardedAd() {
        return rewardedAd;
    }

    public static final b getStaticBackupRewardedAd() {
        return backupRewardedAd;
    }

    public static final void setStaticInstance(RewardVideoAdsNew instance) {
        RewardVideoAdsNew.instance = instance;
    }

    public static final void setStaticRewardedAd(b rewardedAd) {
        RewardVideoAdsNew.rewardedAd = rewardedAd;
    }

    public static final void setStaticBackupRewardedAd(b backupRewardedAd) {
        RewardVideoAdsNew.backupRewardedAd = backupRewardedAd;
    }

    /**
     * Does nothing while a load is in flight or done, or while a primary ad is already stored.
     */
    public final void loadRewardedAd(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        State state = this.loadState;

        if (!(state == State.LOADING || state == State.LOADED)) {
            if (companion.getRewardedAd() != null) {
                return;
            }
        } else {
            Log.d("Ads123", "loadRewardVideoAd: ->RewardedVideoAdswsdvvdsf");
            return;
        }

        AdConfig adConfig = AdConfig.companion.getInstance();
        String adUnit = adConfig != null ? AdConfig.getAdUnit(adConfig, 0, 1, null) : null;
        // A missing config leaves adUnit null. It becomes empty so that the check below treats "no
        // config" the same as "no unit".
        if (adUnit == null) {
            adUnit = "";
        }

        String tag = this.logTag;
        StringBuilder logBuilder = (new StringBuilder()).append("loadRewardVideoAdNewIDAPP :");
        AdConfig adConfig2 = AdConfig.companion.getInstance();
        Log.d(tag,
                (logBuilder.append(adConfig2 != null ? AdConfig.getAdUnit(adConfig2, 0, 1, null) : null)
                        .append(' ')
                        .toString()));

        // No request is made for an empty unit or for the zero-filled unit, and loadState then
        // stays unchanged.
        if (!Intrinsics.areEqual(adUnit, "") && !Intrinsics.areEqual(adUnit, "ca-app-pub-0000000000000000/0000000000")) {
            loadState = State.LOADING;

            c callback = new c() {
                @Override
                public void a(j_2 adError) {
                    Intrinsics.checkNotNullParameter(adError, "adError");
                    super.a(adError);
                    Log.d("Ads123", "onAdFailedToLoad: ->RewardedVideoAds");
                    RewardVideoAdsNew.this.setLoadState(State.FAILED);
                }


                // A loaded ad is handed to RewardedAdUtil; this callback does not store it in
                // rewardedAd.
                @Override
                public void b(b rewardedAd) {
                    Intrinsics.checkNotNullParameter(rewardedAd, "rewardedAd");
                    super.b(rewardedAd);
                    Log.d("Ads123", "onAdLoaded: rewardedAddfvddf");
                    RewardVideoAdsNew.this.setLoadState(State.LOADED);

                    RewardedAdUtil.Companion.handleRewardedAd(rewardedAd);
                }
            };

            b.a(context, adUnit, (new e_2.a()).c(), callback);
        }
    }

    /**
     * Same guard logic as the primary load, but with backupLoadState and the backup slot. It uses
     * the same ad unit lookup.
     */
    public final void loadBackupRewardedAd(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        State state = this.backupLoadState;
        if (!(state == State.LOADING || state == State.LOADED)) {
            if (RewardVideoAdsNew.companion.getBackupRewardedAd() != null) {
                return;
            }
        } else {
            return;
        }

        AdConfig adConfig = AdConfig.companion.getInstance();
        String adUnit = adConfig != null ? AdConfig.getAdUnit(adConfig, 0, 1, null) : null;
        if (adUnit == null) {
            adUnit = "";
        }

        if (!Intrinsics.areEqual(adUnit, "") && !Intrinsics.areEqual(adUnit, "ca-app-pub-0000000000000000/0000000000")) {
            backupLoadState = State.LOADING;

            c callback = new c() {
                @Override
                public void a(j_2 adError) {
                    Intrinsics.checkNotNullParameter(adError, "adError");
                    super.a(adError);
                    Log.d("Ads123", "onAdFailedToLoad: ->RewardedVideoAdsvvvvvvvv");
                    RewardVideoAdsNew.this.setBackupLoadState(State.FAILED);
                }

                @Override
                public void b(b rewardedAd) {
                    Intrinsics.checkNotNullParameter(rewardedAd, "rewardedAd");
                    super.b(rewardedAd);
                    Log.d("Ads123", "onAdLoaded: ->RewardedVideoAdszzzzzzz");
                    RewardVideoAdsNew.this.setBackupLoadState(State.LOADED);
                    // Unlike the primary path, the loaded ad is kept in the static backup slot for
                    // loadVideoAd.
                    RewardVideoAdsNew.companion.setBackupRewardedAd(rewardedAd);
                }
            };
            b.a(context, adUnit, (new e_2.a()).c(), callback);
        }
    }

    /**
     * Returns an available ad and starts loading any slot that is empty. When both slots are
     * filled, the backup ad is returned. The result is null when neither slot holds an ad.
     */
    public final b loadVideoAd(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        b videoAd = companion.getRewardedAd();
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

        // This overrides a primary ad found above.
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

    public final void setLoadState(State loadState) {
        this.loadState = loadState;
    }

    public final void setBackupLoadState(State backupLoadState) {
        this.backupLoadState = backupLoadState;
    }

    public static final class Companion {

        public final b getRewardedAd() {
            return RewardVideoAdsNew.getStaticRewardedAd();
        }

        public final void setRewardedAd(b rewardedAd) {
            RewardVideoAdsNew.setStaticRewardedAd(rewardedAd);
        }

        public final b getBackupRewardedAd() {
            return RewardVideoAdsNew.getStaticBackupRewardedAd();
        }

        public final void setBackupRewardedAd(b backupRewardedAd) {
            RewardVideoAdsNew.setStaticBackupRewardedAd(backupRewardedAd);
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Creates the shared instance on first use. Callers must not assume a new instance per
         * call.
         */
        public final RewardVideoAdsNew getOrCreateInstance() {
            if (RewardVideoAdsNew.getStaticInstance() == null) {
                RewardVideoAdsNew.setStaticInstance(new RewardVideoAdsNew());
            }

            return RewardVideoAdsNew.getStaticInstance();
        }
    }
}
