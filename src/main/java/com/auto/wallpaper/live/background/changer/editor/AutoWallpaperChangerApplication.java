/*
 * Sets up the app process. On creation it builds the preferences and the app-open ad manager,
 * publishes itself as the static instance, starts both ad SDKs, registers lifecycle tracking, and
 * configures OneSignal push handling. A user who is neither flagged "subscribed" nor marked
 * purchased then gets one interstitial preloaded. A notification tap made while no activity is in
 * the foreground relaunches the splash screen, passing any openURL found in the payload. Other
 * code reaches the application through the static field or the Companion accessors, which return
 * null until onCreate or setInstance has stored an instance.
 */
package com.auto.wallpaper.live.background.changer.editor;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.ads.AdConfig;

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
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;
import com.vasundhara.vision.subscription.AppSubscription;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public class AutoWallpaperChangerApplication extends AppSubscription {

    // region Variables
    public final String logTag = "AutoWallpaper";

    /**
     * Created in onCreate and read there to decide whether to preload an interstitial.
     */
    public AppPreferences appPreferences;
    public AppOpenManagerNew appOpenManager;

    /**
     * Holds the interstitial from the latest loadInterstitialAd call and stays null until that
     * method first runs.
     */
    public InterstitialAd interstitialAd;
    // endregion

    public static final AutoWallpaperChangerApplication getStaticInstance() {
        return instance;
    }

    public static final void setStaticInstance(AutoWallpaperChangerApplication instance) {
        AutoWallpaperChangerApplication.instance = instance;
    }

    @Override
    public void attachBaseContext(Context context) {
        // MultiDex.install needs the base context that this super call attaches, so the order
        // matters. It also runs before onCreate, so classes from the extra dex files can be loaded
        // there.
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    public final InterstitialAd getInterstitialAd() {
        return this.interstitialAd;
    }

    public final AppOpenManagerNew getAppOpenManager() {
        return this.appOpenManager;
    }

    /**
     * The placement argument picks the placement ID: 1 uses the first, 2 the second, and any other
     * value the third. Each call replaces interstitialAd with a new, unloaded ad.
     */
    public final void loadInterstitialAd(int placement) {
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        if (placement != 1) {
            if (placement != 2) {
                interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial_ads3));
            } else {
                interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial_ads2));
            }
        } else {
            interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial_ads1));
        }

        // Every branch above assigns a new ad, so interstitialAd is non-null here. If
        // buildLoadAdConfig gave a null builder, the call would end with a NullPointerException
        // from throwNpe.
        InterstitialAd.InterstitialAdLoadConfigBuilder builder = interstitialAd != null ? interstitialAd.buildLoadAdConfig() : null;
        if (builder == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // Each callback only logs its event. Nothing here shows the ad after onAdLoaded or loads a
        // new one after a dismissal or an error.
        builder.withAdListener(new InterstitialAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                Intrinsics.checkNotNullParameter(ad, "ad");
                Log.d(logTag, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Intrinsics.checkNotNullParameter(ad, "ad");
                Log.d(logTag, "Interstitial ad impression logged!");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Intrinsics.checkNotNullParameter(ad, "ad");
                Log.d(logTag, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Intrinsics.checkNotNullParameter(ad, "ad");
                Intrinsics.checkNotNullParameter(adError, "adError");
                Log.e(logTag, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Intrinsics.checkNotNullParameter(ad, "ad");
                Log.e(logTag, "Interstitial ad dismissed.");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Intrinsics.checkNotNullParameter(ad, "ad");
                Log.e(logTag, "Interstitial ad displayed.");
            }

        });

        if (interstitialAd != null) {
            // The load runs asynchronously, and its outcome arrives at the listener attached
            // above.
            interstitialAd.loadAd(builder.build());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both managers are built before instance is published, so code that reaches the
        // application through instance finds them set.
        appPreferences = new AppPreferences(this);
        appOpenManager = new AppOpenManagerNew(this);

        instance = this;
        Log.d(logTag, "onCreate");

        // Any exception thrown during SDK setup is caught and printed. It skips every later step,
        // including the interstitial preload, but does not stop startup.
        try {
            // NoOpInitListener.instance is passed as the completion callback, so nothing waits on
            // the result of initialisation.
            MobileAds.initialize(this, NoOpInitListener.instance);
            AudienceNetworkAds.initialize(this);
            registerActivityLifecycleCallbacks(new AppLifeCycle());

            OneSignal.Builder builder = OneSignal.startInit(this);
            builder.setNotificationReceivedHandler(new NotificationReceivedHandlerNew());
            builder.setNotificationOpenedHandler(new NotificationOpenedHandler());
            // Notifications are shown as system notifications even while the app is in focus, and
            // the device is unsubscribed when notifications are disabled in system settings.
            builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
            builder.unsubscribeWhenNotificationsAreDisabled(true);
            // init() applies the handlers and options set on the builder above.
            builder.init();

            AdConfig.Companion.initialize(getApplicationContext(), 1, false);

            // A stored "subscribed" flag ends onCreate here, so subscribers get no preloaded
            // interstitial.
            if (AppPrefs.checkBoolean(this, "subscribed")) {
                return;
            }

            AppPreferences appPreferences2 = appPreferences;
            // appPreferences was assigned at the start of onCreate, so the null branch throws only
            // if that field has been cleared since. Only a user with no purchase gets placement 1
            // loaded.
            Boolean purchased = appPreferences2 != null ? appPreferences2.isPurchased() : null;

            if (purchased == null) {
                Intrinsics.throwNpe();
                throw null;
            } else if (!purchased) {
                loadInterstitialAd(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner class, so it can start activities through the enclosing application's context.
     */
    public final class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        public NotificationOpenedHandler() {
        }

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {

            Intrinsics.checkNotNullParameter(result, "result");
            OSNotificationAction.ActionType actionType = result.action.type;
            OSNotificationPayload osNotification = result.notification.payload;

            JSONObject data = osNotification.additionalData;
            String customKey;
            String openURL = null;


            // openURL is read only from the notification's additional data, and only when that
            // data is present. Otherwise openURL stays null and a null extra is sent.
            if (data != null) {
                // With a null fallback, optString yields null for a missing key, which keeps the
                // log lines below from running.
                customKey = data.optString("customkey", null);
                openURL = data.optString("openURL", null);
                if (customKey != null) {
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
                }
                if (openURL != null) {
                    Log.i("OneSignalExample", "openURL to webview with URL value: " + openURL);
                }
            }
            // Button taps are only logged. Both branches write the same text, so the action ID
            // does not change what happens next.
            if (actionType == OSNotificationAction.ActionType.ActionTaken) {
                Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);

                if (Intrinsics.areEqual(result.action.actionID, "id1")) {
                    Log.i("OneSignalExample", "button id called: " + result.action.actionID);

                } else {
                    Log.i("OneSignalExample", "button id called: " + result.action.actionID);
                }
            }

            // A tap reopens the app only when no activity is in the foreground; otherwise it is
            // just logged. FLAG_ACTIVITY_NEW_TASK is required to start an activity from the
            // application context, and REORDER_TO_FRONT brings an existing splash activity forward
            // instead of stacking a new one.
            if (!AppLifeCycle.AdState.isAppInForeground()) {
                Intent intent = new Intent(getApplicationContext(), SplashScreenActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("openURL", openURL);
                Log.i("OneSignalExample", "openURL = " + openURL);
                getApplicationContext().startActivity(intent);
            }
        }
    }

    /**
     * Set by onCreate, or through setStaticInstance and the Companion setters.
     */
    public static AutoWallpaperChangerApplication instance;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * When no instance is stored, this builds an application object with new and stores it.
         * That object has not been through attachBaseContext or onCreate, so its managers and
         * preferences are null.
         */
        public final AutoWallpaperChangerApplication getOrCreateInstance() {
            if (Companion.currentInstance() == null) {
                Companion.setInstance(new AutoWallpaperChangerApplication());
            }

            return Companion.currentInstance();
        }

        /**
         * getInstance never creates an instance and returns null while none is stored.
         */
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
