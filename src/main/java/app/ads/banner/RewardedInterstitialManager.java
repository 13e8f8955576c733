package app.ads.banner;

import android.content.Context;
import android.util.Log;

import core.ads.config.AdConfig;
import core.util.NetworkUtils;

import h.i.b.b.a.AdError;
import h.i.b.b.a.AdRequest;
import h.i.b.b.a.FullScreenContentCallback;
import h.i.b.b.a.LoadAdError;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Loads the rewarded ad into shared static fields, so every caller and instance sees the same
 * current ad.
 */
public final class RewardedInterstitialManager {

    public static final Companion Companion = new Companion();

    public static RewardedInterstitialManager instance = null;
    public static h.i.b.b.a.b0.a rewardedInterstitialAd = null;
    public static h.i.b.b.a.g0.b rewardedAd = null;

    @Nullable
    public final String tag = "RewardInterstitialAds";

    /**=------------------------------------------------=**/
    /*               FUNCS  CALLBACK
    /**=------------------------------------------------=**/

    public interface AdCallback {
        /**
         * Gets called when an ad has been shown.
         */
        void onShown();

        /**
         * Gets called when an ad has been failed to load.
         */
        void onFailed();

        /**
         * Gets called when an ad has been loaded.
         */
        void onLoaded();
    }

    /**=------------------------------------------------=**/
    /*               FUNCS  OBJECT
    /**=------------------------------------------------=**/

    public static final class Companion {
        public Companion() {
        }

        /**
         * Creates the single manager lazily; the second null check inside the lock keeps two
         * threads that both saw null from each creating one.
         */
        @Nullable
        public final RewardedInterstitialManager getInstance() {
            if (instance == null) {
                synchronized(RewardedInterstitialManager.class) {
                    if (instance == null) {
                        instance = new RewardedInterstitialManager();
                    }
                }
            }
            return instance;
        }

        @Nullable
        public final h.i.b.b.a.b0.a getRewardedInterstitialAd() {
            return rewardedInterstitialAd;
        }

        @Nullable
        public final h.i.b.b.a.g0.b getRewardedAd() {
            return rewardedAd;
        }

        /**
         * Both load results and the full-screen callback go through here, so this field is always
         * the most recently loaded ad or null.
         */
        public final void setRewardedAd(@Nullable h.i.b.b.a.g0.b rewardedAd) {
            RewardedInterstitialManager.rewardedAd = rewardedAd;
        }
    }

    /**=------------------------------------------------=**/
    /*                  FUNCS
    /**=------------------------------------------------=**/

    /**
     * To load RewardedInterstitial AD
     *
     * @param context : App's Context
     * @param adCallback : Listener Callback
     */
    public static void loadAd$default(RewardedInterstitialManager rewardedInterstitialManager, Context context, AdCallback adCallback, int flags, Object obj) {
        if ((flags & 2) != 0) {
            adCallback = null;
        }
        rewardedInterstitialManager.loadAd(context, adCallback);
    }

    public final void loadAd(@NotNull Context context, @Nullable AdCallback adCallback) {
        try {
            // With no network, returns without calling the callback, so callers get neither
            // onLoaded nor onFailed.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return;
            }

            final AdRequest adRequest = new AdRequest.Builder().c();

            h.i.b.b.a.g0.b.a(context, AdConfig.Companion.getInstance().getAdUnitId(0), adRequest, new RewardedLoadCallback(adCallback));
            // Reads the shared field straight after requesting the load, so the full-screen
            // callback goes only to an ad already stored from an earlier load. An ad stored later
            // by RewardedLoadCallback gets no full-screen callback from this call.
            h.i.b.b.a.g0.b currentAd = rewardedAd;
            if (currentAd != null) {
                currentAd.b(new FullScreenCallback(adCallback));
            }
        } catch (Exception e) {
            Log.e(tag, "load: "+e);
        }
    }

    /**=------------------------------------------------=**/
    /*                  LOAD CALLBACK
    /**=------------------------------------------------=**/

    private static final class RewardedLoadCallback extends h.i.b.b.a.g0.c {

        @Nullable
        private final AdCallback callback;

        public RewardedLoadCallback(@Nullable AdCallback adCallback) {
            this.callback = adCallback;
        }

        /**
         * The callback runs before the shared ad is cleared, so during onFailed getRewardedAd
         * still returns the previous ad.
         */
        @Override
        public void a(@NotNull LoadAdError loadAdError) {
            super.a(loadAdError);
            Log.d("Ads123", "onAdFailedToLoad: ->RewardedInterstitialAds");
            AdCallback adCallback = this.callback;
            if (adCallback != null) {
                adCallback.onFailed();
            }
            RewardedInterstitialManager.Companion.setRewardedAd(null);
        }

        /**
         * onLoaded runs before the new ad is stored, so reading getRewardedAd inside onLoaded
         * still gives the old value.
         */
        @Override
        public void b(@NotNull h.i.b.b.a.g0.b loadedAd) {
            super.b(loadedAd);
            Log.d("Ads123", "onAdLoaded: ->RewardedInterstitialAds");
            AdCallback adCallback = this.callback;
            if (adCallback != null) {
                adCallback.onLoaded();
            }
            RewardedInterstitialManager.Companion.setRewardedAd(loadedAd);
        }
    }

    /**=------------------------------------------------=**/
    /*                  FullScreenContentCallback
    /**=------------------------------------------------=**/

    private static final class FullScreenCallback extends FullScreenContentCallback {

        @Nullable
        private final AdCallback callback;

        FullScreenCallback(@Nullable AdCallback adCallback) {
            this.callback = adCallback;
        }

        /**
         * Clears the shared ad but does not notify the caller's callback.
         */
        @Override
        public void a() {
            Log.d("Ads123", "onAdDismissedFullScreenContent: ->RewardedInterstitialAds");
            RewardedInterstitialManager.Companion.setRewardedAd(null);
        }

        /**
         * Failure to show is only logged; the shared ad is kept and the callback is not told.
         */
        @Override
        public void onAdFailedToShowFullScreenContent(@Nullable AdError adError) {
            Log.d("Ads123", "onAdFailedToShowFullScreenContent: ->RewardeIntersitialAds");
        }

        @Override
        public void d() {
            Log.d("Ads123", "onAdShowedFullScreenContent: ->RewardedInterstitialAds");
            AdCallback adCallback = this.callback;
            if (adCallback != null) {
                adCallback.onShown();
            }
        }
    }
}
