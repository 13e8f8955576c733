/*
 * Loads a Google Mobile Ads rewarded ad and keeps the latest one in a static field that every
 * instance and the Companion share. loadAd checks connectivity, then starts RewardedAd.load with
 * the ad unit id from AdConfig. RewardedLoadCallback stores the loaded ad, or clears the field on
 * failure, and both paths report to the caller's optional AdCallback. Each ad carries a
 * FullScreenCallback that reports onShown and clears the stored ad once it is dismissed, so a new
 * load is needed before the next show.
 */
package app.ads.banner;

import android.content.Context;
import android.util.Log;

import app.ads.AdConfig;
import app.network.NetworkUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RewardedInterstitialManager {

    public static final Companion Companion = new Companion();

    /**
     * Singleton made lazily by Companion.getInstance; it stays null until the first call.
     */
    public static RewardedInterstitialManager instance = null;
    public static InterstitialAd rewardedInterstitialAd = null;
    /**
     * Latest loaded ad, or null before any load, after a failed load and after a dismissal.
     */
    public static RewardedAd rewardedAd = null;

    /**
     * Tag for the error logged when loadAd throws.
     */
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

        @Nullable
        public final RewardedInterstitialManager getInstance() {
            // Double-checked creation: the outer test skips the lock once the instance exists, and
            // the test inside the lock stops two threads that both saw null from each creating
            // one.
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
        public final InterstitialAd getRewardedInterstitialAd() {
            return rewardedInterstitialAd;
        }

        @Nullable
        public final RewardedAd getRewardedAd() {
            return rewardedAd;
        }

        /**
         * Writes the shared static field; the load and full-screen callbacks pass null here to
         * forget the stored ad.
         */
        public final void setRewardedAd(@Nullable RewardedAd rewardedAd) {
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
    public final void loadAd(@NotNull Context context) {
        // Same as the two-argument form with no callback, so the outcome shows only in the log and
        // in getRewardedAd.
        loadAd(context, null);
    }

    /**
     * An exception thrown while checking the network or starting the load is caught and logged
     * under tag, and the callback then hears nothing, not even onFailed.
     */
    public final void loadAd(@NotNull Context context, @Nullable AdCallback adCallback) {
        try {
            // With no network, reports onFailed and returns without a request.
            if (!NetworkUtils.isNetworkConnected(context)) {
                if (adCallback != null) {
                    adCallback.onFailed();
                }
                return;
            }

            final AdRequest adRequest = new AdRequest.Builder().build();

            // Uses the ad unit id at index 0 of AdConfig; the result arrives later through
            // RewardedLoadCallback, not before this call returns.
            RewardedAd.load(context, AdConfig.Companion.getInstance().getAdId(0), adRequest, new RewardedLoadCallback(adCallback));
            // Reads the shared field straight after requesting the load, so an ad already stored
            // from an earlier load gets the full-screen callback here; the ad that this load
            // brings gets it in RewardedLoadCallback.
            RewardedAd currentAd = rewardedAd;
            if (currentAd != null) {
                currentAd.setFullScreenContentCallback(new FullScreenCallback(adCallback));
            }
        } catch (Exception e) {
            Log.e(tag, "load: "+e);
        }
    }

    /**=------------------------------------------------=**/
    /*                  LOAD CALLBACK
    /**=------------------------------------------------=**/

    private static final class RewardedLoadCallback extends RewardedAdLoadCallback {

        /**
         * May be null, so each event checks it before calling.
         */
        @Nullable
        private final AdCallback callback;

        public RewardedLoadCallback(@Nullable AdCallback adCallback) {
            this.callback = adCallback;
        }

        @Override
        public void onAdFailedToLoad(@NotNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            Log.d("Ads123", "onAdFailedToLoad: ->RewardedInterstitialAds");
            AdCallback adCallback = this.callback;
            if (adCallback != null) {
                adCallback.onFailed();
            }
            // Clears after notifying, so a failed load also drops an ad kept from an earlier
            // successful load.
            RewardedInterstitialManager.Companion.setRewardedAd(null);
        }

        /**
         * The new ad gets the caller's full-screen callback and is stored before onLoaded runs,
         * so reading getRewardedAd inside onLoaded gives this ad.
         */
        @Override
        public void onAdLoaded(@NotNull RewardedAd loadedAd) {
            super.onAdLoaded(loadedAd);
            Log.d("Ads123", "onAdLoaded: ->RewardedInterstitialAds");
            loadedAd.setFullScreenContentCallback(new FullScreenCallback(callback));
            RewardedInterstitialManager.Companion.setRewardedAd(loadedAd);
            AdCallback adCallback = this.callback;
            if (adCallback != null) {
                adCallback.onLoaded();
            }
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
         * Dismissal forgets the ad, so getRewardedAd returns null until another load succeeds.
         */
        @Override
        public void onAdDismissedFullScreenContent() {
            Log.d("Ads123", "onAdDismissedFullScreenContent: ->RewardedInterstitialAds");
            RewardedInterstitialManager.Companion.setRewardedAd(null);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@Nullable AdError adError) {
            // A failed show is only logged: the stored ad stays and the caller's callback is not
            // told.
            Log.d("Ads123", "onAdFailedToShowFullScreenContent: ->RewardeIntersitialAds");
        }

        @Override
        public void onAdShowedFullScreenContent() {
            Log.d("Ads123", "onAdShowedFullScreenContent: ->RewardedInterstitialAds");
            // onShown is reported when the ad takes the screen, before it is dismissed.
            AdCallback adCallback = this.callback;
            if (adCallback != null) {
                adCallback.onShown();
            }
        }
    }
}
