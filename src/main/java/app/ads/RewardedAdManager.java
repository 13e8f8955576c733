package app.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Manager class for handling rewarded ads using Google AdMob.
 * Keeps a lazily created shared instance that is reachable through the companion.
 */
public final class RewardedAdManager {
  /**
   * All state is static, so every instance and the shared one from the companion see the same two
   * ad slots.
   */
  public static RewardedAdManager instance = null;
  public static RewardedAd primaryRewardedAd = null;
  public static RewardedAd secondaryRewardedAd = null;
  public final String tag = "Ads_123";


  public static final Companion Companion = new Companion(null);

  // Shared instance retrieval and creation
  public static final class Companion {
    public Companion() {}

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    /**
     * Retrieves or creates the shared instance of RewardedAdManager.
     *
     * @return The shared instance.
     */
    public final RewardedAdManager getOrCreateInstance() {
      // The first call creates the instance; later calls return that same object until setInstance
      // replaces it.
      if (RewardedAdManager.getInstance() == null) {
        RewardedAdManager.setInstance(new RewardedAdManager());
      }
      return RewardedAdManager.getInstance();
    }
  }

  /**
   * Loads the primary rewarded ad if it's not already loaded.
   *
   * @param context The context used for loading.
   */
  public final void loadPrimaryRewardedAd(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    // Returning early keeps a second request from starting while this slot holds an ad.
    if (primaryRewardedAd != null) return;
    // Both slots request the same ad unit id, so they differ only in which field they check.
    String googleRewardId = AdConfig.Companion.getInstance().getAdId(0);
    Log.i("dssdsdsdsd", "getGoogleRewardVideo"+googleRewardId);

    // Loading is asynchronous; the callbacks run later, after this method has returned.
    RewardedAd.load(context,
        googleRewardId,
        new AdRequest.Builder().build(),
        new RewardedAdLoadCallback() {
          @Override
          public void onAdLoaded(RewardedAd ad) {
            Intrinsics.checkNotNullParameter(ad, "rewardedAd");
            Log.d(RewardedAdManager.this.getTag(), "Ad was loaded.");
            // A loaded ad fills this slot, where getRewardedAd finds it.
            primaryRewardedAd = ad;
          }

          @Override
          public void onAdFailedToLoad(LoadAdError adError) {
            Intrinsics.checkNotNullParameter(adError, "adError");
            Log.d(RewardedAdManager.this.getTag(), adError.getMessage());
            // A failed load clears only this slot, so the other slot's ad is kept.
            primaryRewardedAd = null;
          }
        }
    );
    primaryRewardedAd = null;
  }

  /**
   * Loads the secondary rewarded ad if it's not already loaded.
   *
   * @param context The context used for loading.
   */
  public final void loadSecondaryRewardedAd(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    if (secondaryRewardedAd != null) return;
    String googleRewardId = AdConfig.Companion.getInstance().getAdId(0);
    Log.i("dssdsdsdsd", "getGoogleRewardVideo"+googleRewardId);

    RewardedAd.load(context,
        googleRewardId,
        new AdRequest.Builder().build(),
        new RewardedAdLoadCallback() {
          @Override
          public void onAdLoaded(RewardedAd ad) {
            Intrinsics.checkNotNullParameter(ad, "rewardedAd");
            Log.d(RewardedAdManager.this.getTag(), "Ad was loaded.");
            secondaryRewardedAd = ad;

          }

          @Override
          public void onAdFailedToLoad(LoadAdError adError) {
            Intrinsics.checkNotNullParameter(adError, "adError");
            Log.d(RewardedAdManager.this.getTag(), adError.getMessage());
            secondaryRewardedAd = null;

          }
        }
    );
    secondaryRewardedAd = null;
  }

  /**
   * Retrieves a rewarded ad for display. Returns the secondary rewarded ad if available,
   * otherwise the primary one; whichever of the two is missing gets loaded.
   *
   * @param context The context used for loading.
   * @return The rewarded ad, or null if not available.
   */
  public final RewardedAd getRewardedAd(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    // The secondary slot wins when both hold an ad; null comes back when neither does, and each
    // empty slot starts a load.
    RewardedAd retrievedRewardedAd = primaryRewardedAd;
    if (primaryRewardedAd == null) {
      loadPrimaryRewardedAd(context);
    } else {
      retrievedRewardedAd = primaryRewardedAd;
    }
    if (secondaryRewardedAd == null) {
      loadSecondaryRewardedAd(context);
    } else {
      retrievedRewardedAd = secondaryRewardedAd;
    }
    return retrievedRewardedAd;
  }

  public RewardedAdManager() {}

  public static final RewardedAdManager getInstance() {
    return instance;
  }

  public static final void setInstance(RewardedAdManager instance) {
    RewardedAdManager.instance = instance;
  }

  public final String getTag() {
    return tag;
  }
}
