package com.auto.wallpaper.live.background.changer.editor;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.ads.manager.remote.library.core.sdk.data.config.AdConfig;

import com.auto.wallpaper.live.background.changer.editor.ads.AppOpenManagerNew;
import app.prefs2.AppPrefs;
import com.auto.wallpaper.live.background.changer.editor.lifecycle.AppLifeCycle;
import com.auto.wallpaper.live.background.changer.editor.notification.NotificationReceivedHandlerNew;
import app.core.prefs.AppPreferences;
import com.auto.wallpaper.live.background.changer.editor.ui.SplashScreenActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.onesignal.OSNotificationAction;
import com.onesignal.OneSignal;
import com.vasundhara.vision.subscription.AppSubscription;

import h.i.b.b.a.m_2;
import h.k.h0;
import h.k.i0;

import l.p.c.f_2;
import l.p.c.h_2;

import org.json.JSONObject;

/**
 * Application subclass that sets up the ad, notification and subscription services once per
 * process and keeps a static reference to itself.
 */
public final class AutoWallpaperChangerApplication extends AppSubscription {

    // region Variables
    public final String logTag = "AutoWallpaper";

    public AppPreferences appPreferences;
    public AppOpenManagerNew appOpenManager;

    public InterstitialAd interstitialAd;
    // endregion

    public static final AutoWallpaperChangerApplication getStaticInstance() {
        return instance;
    }

    public static final String getLogTag(AutoWallpaperChangerApplication application) {
        return application.logTag;
    }

    public static final void setStaticInstance(AutoWallpaperChangerApplication instance) {
        AutoWallpaperChangerApplication.instance = instance;
    }

    /**
     * Runs before onCreate, as soon as the base context is attached.
     */
    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        f.r.a.k(this);
    }

    public final InterstitialAd getInterstitialAd() {
        return this.interstitialAd;
    }

    public final AppOpenManagerNew getAppOpenManager() {
        return this.appOpenManager;
    }

    /**
     * The size argument picks the placement ID: 1 uses the first, 2 the second, and any other
     * value the third. Each call replaces interstitialAd with a new, unloaded ad.
     */
    public final void loadInterstitialAd(int size) {
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        InterstitialAd interstitialAdNew = null;
        if (size != 1) {
            if (size != 2) {
                interstitialAdNew = new InterstitialAd(this, getString(R.string.fb_interstitial_ads3));
            } else {
                interstitialAdNew = new InterstitialAd(this, getString(R.string.fb_interstitial_ads2));
            }
        } else {
            interstitialAdNew = new InterstitialAd(this, getString(R.string.fb_interstitial_ads1));
        }
        interstitialAd = interstitialAdNew;

        // The builder comes from the ad just assigned, so this branch is taken only if the
        // assignment above changes.
        InterstitialAd.InterstitialAdLoadConfigBuilder builder = interstitialAd != null ? interstitialAd.buildLoadAdConfig() : null;
        if (builder == null) {
            h_2.l();
            throw null;
        }
        // The listener only logs. No callback reloads or clears interstitialAd, so after it is
        // dismissed the field still holds the used ad.
        builder.withAdListener(new InterstitialAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                h_2.f(ad, "ad");
                Log.d(getLogTag(AutoWallpaperChangerApplication.this), "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                h_2.f(ad, "ad");
                Log.d(getLogTag(AutoWallpaperChangerApplication.this), "Interstitial ad impression logged!");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                h_2.f(ad, "ad");
                Log.d(getLogTag(AutoWallpaperChangerApplication.this), "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                h_2.f(ad, "ad");
                h_2.f(adError, "adError");
                Log.e(getLogTag(AutoWallpaperChangerApplication.this), "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                h_2.f(ad, "ad");
                Log.e(getLogTag(AutoWallpaperChangerApplication.this), "Interstitial ad dismissed.");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                h_2.f(ad, "ad");
                Log.e(getLogTag(AutoWallpaperChangerApplication.this), "Interstitial ad displayed.");
            }

        });

        InterstitialAd interstitialAdPrepare = interstitialAd;
        if (interstitialAdPrepare != null) {
            // The load is asynchronous; the ad is ready only once onAdLoaded is called.
            interstitialAdPrepare.loadAd();
        }
    }

    /**
     * All SDK setup is inside one try block, so a failure in any step is printed and app start
     * continues. Later steps in the block are then skipped, including the interstitial preload.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        appPreferences = new AppPreferences(this);
        appOpenManager = new AppOpenManagerNew(this);

        // Set before SDK setup so the static instance is available even if a later step throws.
        instance = this;
        Log.d(logTag, "onCreate");

        try {
            m_2.a(this, NoOpInitListener.instance);
            AudienceNetworkAds.initialize(this);
            registerActivityLifecycleCallbacks(new AppLifeCycle());

            // OneSignal is configured with both a received handler and an opened handler before
            // init is called on the builder.
            OneSignal.m_2 builder = OneSignal.e1(this);
            builder.d(new NotificationReceivedHandlerNew());
            builder.c(new NotificationOpenedHandler());
            builder.a(OneSignal.OSInFocusDisplayOption.Notification);
            builder.e(true);
            builder.b();

            AdConfig.companion.initialize(getApplicationContext(), 1, false);

            // Subscribed users get no interstitial. This is the last step, so returning early
            // skips nothing else.
            if (AppPrefs.checkBoolean(this, "subscribed")) {
                return;
            }

            AppPreferences appPreferences2 = appPreferences;
            Boolean purchased = appPreferences2 != null ? appPreferences2.isPurchased() : null;

            // Only users whose isPurchased returns false get the first placement preloaded.
            if (purchased == null) {
                h_2.l();
                throw null;
            } else if (!purchased) {
                loadInterstitialAd(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a tap on a OneSignal notification or on one of its action buttons.
     */
    public final class NotificationOpenedHandler implements OneSignal.u {
        public NotificationOpenedHandler() {
        }

        @Override
        public void a(h0 result) {

            h_2.f(result, "result");
            OSNotificationAction.ActionType actionType = result.b.a;
            i0 osNotification = result.a.a;

            JSONObject data = osNotification.f;
            String customKey;
            String str = null;
            String openURL = osNotification.k;


            // openURL is read only from the notification's additional data, and only when that
            // data is present. Otherwise str stays null and a null extra is sent.
            if (data != null) {
                customKey = data.optString("customkey", null);
                str = data.optString("openURL", null);
                if (customKey != null) {
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
                }
                if (str != null) {
                    Log.i("OneSignalExample", "openURL to webview with URL value: " + str);
                }
            }
            // Both button branches only log, so the button id does not change what happens next.
            if (actionType == OSNotificationAction.ActionType.ActionTaken) {
                Log.i("OneSignalExample", "Button pressed with id: " + result.b.b);

                if (h_2.a(result.b.b, "id1")) {
                    Log.i("OneSignalExample", "button id called: " + result.b.b);

                } else {
                    Log.i("OneSignalExample", "button id called: " + result.b.b);
                }
            }

            // The splash screen is opened only when the app is in the background. A tap while in
            // the foreground does not navigate.
            if (!AppLifeCycle.AdState.isAppInForeground()) {
                Intent intent = new Intent(getApplicationContext(), SplashScreenActivity.class);
                // NEW_TASK is required to start an activity from the application context.
                // REORDER_TO_FRONT brings an existing splash instance forward instead of stacking
                // a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("openURL", str);
                Log.i("OneSignalExample", "openURL = " + str);
                getApplicationContext().startActivity(intent);
            }
        }
    }

    public static AutoWallpaperChangerApplication instance;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(f_2 marker) {
            this();
        }

        public final AutoWallpaperChangerApplication getOrCreateInstance() {
            if (Companion.currentInstance() == null) {
                Companion.setInstance(new AutoWallpaperChangerApplication());
            }

            return Companion.currentInstance();
        }

        public final AutoWallpaperChangerApplication getInstance() {
            return currentInstance();
        }

        public final AutoWallpaperChangerApplication currentInstance() {
            return AutoWallpaperChangerApplication.getStaticInstance();
        }

        public final void setInstance(AutoWallpaperChangerApplication application) {
            AutoWallpaperChangerApplication.setStaticInstance(application);
        }
    }
}
