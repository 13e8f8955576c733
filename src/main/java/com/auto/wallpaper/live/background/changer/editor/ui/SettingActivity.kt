/*
 * Drives the settings screen: it switches controls between a subscribed and a free layout, manages
 * an interstitial ad behind the remove-ads animation, and edits stored wallpaper options. The
 * check "subscribed flag or isPurchased" is repeated in onCreate, the initBilling callback,
 * onStart and onResume, and each run reapplies visibility, so the last one to run decides what is
 * shown. onCreate must bind removeAdsView before setupClickListeners and setupSubscriptionState
 * use it, and setupSubscriptionState assigns prefs, which the listeners and lifecycle methods read
 * later. Fill/fit and unlock settings are only editable while MyWallpaperService is running.
 */
package com.auto.wallpaper.live.background.changer.editor.ui

import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import android.app.WallpaperManager
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.auto.wallpaper.live.background.changer.editor.R
import com.auto.wallpaper.live.background.changer.editor.services.MyWallpaperService
import com.auto.wallpaper.live.background.changer.editor.widgets.ToogleRadioButton
import com.solvetor.animation.maker.video.effect.myadslibrary.ui.MoreAppActivity
import app.ads.banner.NativeAdLoader
import app.ads.banner.NativeAdManager
import app.android.util.isServiceRunning
import app.android.util.showToast
import app.core.ViewIds
import app.core.prefs.AppPreferences
import app.core.window.StatusBarHelper
import app.prefs2.AppPrefs
import app.ads.AdConfig
import app.state.SharedState
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class SettingActivity : BaseActivity() {
    /**
     * Lateinit, so touching it before bindRemoveAdsView runs throws; ad callbacks and lifecycle
     * methods toggle its visibility.
     */
    lateinit var removeAdsView: LottieAnimationView
    /**
     * Null until setupSubscriptionState runs, which is why the listeners read it with safe calls.
     */
    private var prefs: AppPreferences? = null
    /**
     * Holds the last loaded interstitial; it is reset to null when a load fails.
     */
    private var interstitialAd: InterstitialAd? = null
    private var receiver: BroadcastReceiver? = null
    companion object {
        const val TAG = "SettingActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        Log.d(TAG, "onCreate: elrwfnejklrrene")

        applyStatusBarPadding()
        bindRemoveAdsView()
        setupClickListeners()
        setupSubscriptionState()

        // The lambda rechecks the purchase flags when initBilling invokes it, so a purchase state
        // recorded by then hides remove-ads and More apps.
        initBilling {
            if (AppPrefs.checkBoolean(this, "subscribed") || AppPreferences(this).isPurchased) {
                findViewById<ImageView>(ViewIds.iv_share).visibility = View.VISIBLE
                removeAdsView.visibility = View.GONE
                findViewById<ConstraintLayout>(ViewIds.clMore).visibility = View.GONE
            }        }

        if (AppPrefs.checkBoolean(this, "subscribed") || AppPreferences(this).isPurchased) {
            removeAdsView.visibility = View.GONE
            findViewById<ImageView>(ViewIds.iv_share).visibility = View.VISIBLE
            findViewById<View>(R.id.fl_adplaceholder).visibility = View.GONE
            findViewById<ConstraintLayout>(ViewIds.subSubcriptionPro).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(ViewIds.subSubcription).visibility = View.GONE
        }else{
            findViewById<ImageView>(ViewIds.iv_share).visibility = View.GONE
            findViewById<ConstraintLayout>(ViewIds.subSubcriptionPro).visibility = View.GONE
            findViewById<ConstraintLayout>(ViewIds.subSubcription).visibility = View.VISIBLE
            // The banner is only requested on the free path; the subscribed path hides its
            // placeholder instead.
            NativeAdLoader.loadBannerAd(context, findViewById<FrameLayout>(R.id.fl_adplaceholder))
        }


        // Check user subscription
        if (AppPrefs.checkBoolean(this, "subscribed") || AppPreferences(this).isPurchased) {
            findViewById<ImageView>(ViewIds.iv_share).visibility = View.VISIBLE
        } else {
            removeAdsView.visibility = View.GONE
            findViewById<ImageView>(ViewIds.iv_share).visibility = View.VISIBLE
        }

    }

    private fun applyStatusBarPadding() {
        // Making the status bar translucent lets content draw under it, so the app bar is padded
        // at the top by the status bar height to keep it visible.
        StatusBarHelper.setTranslucentStatus(window, activity)
        findViewById<ConstraintLayout>(ViewIds.appBarLayout).setPadding(
            0,
            StatusBarHelper.getStatusBarHeight(resources),
            0,
            0
        )
    }

    override fun bindRemoveAdsView() {
        removeAdsView = findViewById(R.id.iv_removeAds)
    }

    override fun setupClickListeners() {
        removeAdsView.setOnClickListener {
            // With an ad already loaded it is shown; otherwise the tap only starts a load, and the
            // ad appears on a later tap.
            interstitialAd?.show(this) ?: loadInterstitialAd()
        }

        findViewById<ImageView>(ViewIds.iv_share).setOnClickListener { shareApp() }

        // The Fill and Fit listeners keep the two buttons exclusive: checking one unchecks the
        // other, and only a checked state writes scaleType.
        findViewById<ToogleRadioButton>(ViewIds.rbFill).setOnCheckedChangeListener { _, isChecked ->
            if (findViewById<ToogleRadioButton>(ViewIds.rbFit).isChecked && isChecked)
                findViewById<ToogleRadioButton>(ViewIds.rbFit).isChecked = false
            if (isChecked)
                prefs?.scaleType = "fill"
        }

        findViewById<ToogleRadioButton>(ViewIds.rbFit).setOnCheckedChangeListener { _, isChecked ->
            if (findViewById<ToogleRadioButton>(ViewIds.rbFill).isChecked && isChecked)
                findViewById<ToogleRadioButton>(ViewIds.rbFill).isChecked = false
            if (isChecked)
                prefs?.scaleType = "fit"
        }

        // Selecting Fill via the row sets the button checked, which fires the rbFill listener
        // (unchecking Fit and storing "fill") before this line stores it again.
        findViewById<ConstraintLayout>(ViewIds.clFill).setOnClickListener {
            if (!isServiceRunning(context, MyWallpaperService::class.java)) {
                showToast(
                    "This functionality work only manual wallpaper changer.",
                    Toast.LENGTH_LONG
                )
            } else {
                findViewById<ToogleRadioButton>(ViewIds.rbFill).isChecked = true
                prefs?.scaleType = "fill"
            }
        }
        findViewById<ConstraintLayout>(ViewIds.subSubcription).setOnClickListener {
            startActivity(Intent(this, PremiumAccessActivity::class.java))
        }

        findViewById<ConstraintLayout>(ViewIds.clFit).setOnClickListener {
            if (!isServiceRunning(context, MyWallpaperService::class.java)) {
                showToast(
                    "This functionality work only manual wallpaper changer.",
                    Toast.LENGTH_LONG
                )
            } else {
                findViewById<ToogleRadioButton>(ViewIds.rbFit).isChecked = true
                prefs?.scaleType = "fit"
            }
        }

        findViewById<ConstraintLayout>(ViewIds.clAlarm).setOnClickListener {
            startActivity(Intent(this, DownloadWallpaperActivity::class.java))
        }

        findViewById<ConstraintLayout>(ViewIds.clPhoneUnLock).setOnClickListener {
            // Flipping the switch here goes through its change listener, so the same service check
            // and preference write apply.
            findViewById<SwitchCompat>(ViewIds.swUnlock).isChecked = !findViewById<SwitchCompat>(ViewIds.swUnlock).isChecked
        }

        findViewById<ImageView>(ViewIds.iv_back).setOnClickListener { onBackPressed() }

        findViewById<ConstraintLayout>(ViewIds.clMore).setOnClickListener {
            startActivity(Intent(activity, MoreAppActivity::class.java))
        }

        findViewById<ConstraintLayout>(ViewIds.clShare).setOnClickListener { sendShareIntent() }
    }


    override fun setupSubscriptionState() {
        // Must be assigned here because the listeners set up earlier and onResume read prefs
        // later.
        prefs = AppPreferences(this)
        if (AppPrefs.checkBoolean(this, "subscribed") || AppPreferences(this).isPurchased) {
            findViewById<ImageView>(ViewIds.iv_share).visibility = View.VISIBLE
            removeAdsView.visibility = View.GONE
            findViewById<ConstraintLayout>(ViewIds.clMore).visibility = View.GONE
        }

        val wallpaperInfo = WallpaperManager.getInstance(activity).wallpaperInfo

        // WallpaperManager reports no wallpaperInfo when the current wallpaper is not a live one,
        // so the switch is restored only when the saved flag is on and a live wallpaper is set.
        if (prefs?.isPhoneLock!! && wallpaperInfo != null)
            findViewById<SwitchCompat>(ViewIds.swUnlock).isChecked = prefs?.isPhoneLock!!

        // Attached after the restore above, so restoring the saved state does not re-run this
        // logic.
        findViewById<SwitchCompat>(ViewIds.swUnlock).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && !isServiceRunning(
                    context,
                    MyWallpaperService::class.java
                )
            ) {
                // Turning the switch on without the service flags selection mode and closes the
                // screen; isPhoneLock is not saved in that case.
                SharedState.selectionMode = true
                finish()
                showToast(
                    "Start Manually Wallpaper Changer Service to work this functionality."
                )
            } else {
                prefs?.isPhoneLock = isChecked
            }
        }

        // Without the service both scale buttons are disabled and left unchecked.
        if (!isServiceRunning(context, MyWallpaperService::class.java)) {
            findViewById<ToogleRadioButton>(ViewIds.rbFill).isEnabled = false
            findViewById<ToogleRadioButton>(ViewIds.rbFit).isEnabled = false
        } else {
            // Any value other than "fill" selects Fit; because listeners are already attached,
            // checking a button also stores its value, so a missing scaleType becomes "fit".
            if (prefs?.scaleType == "fill")
                findViewById<ToogleRadioButton>(ViewIds.rbFill).isChecked = true
            else
                findViewById<ToogleRadioButton>(ViewIds.rbFit).isChecked = true
        }
    }

    /**
     * Each call starts a new load with the configured interstitial id; the result only arrives
     * through the callback below.
     */
    private fun loadInterstitialAd() {
        val adId = AdConfig.getInstance()!!
        InterstitialAd.load(
            this,
            adId.getInterstitialId(),
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                // On failure the remove-ads view is hidden in favour of share and a new load is
                // requested at once.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d("Ads123", "onAdFailedToLoad:->Setting InterstitialAds ")
                    removeAdsView.visibility = View.GONE
                    findViewById<ImageView>(ViewIds.iv_share).visibility = View.VISIBLE
                    interstitialAd = null
                    loadInterstitialAd()
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                    Log.d("Ads123", "Ad was loaded:->Setting InterstitialAds")
                    // A loaded ad makes the remove-ads view the tappable entry point and hides
                    // share.
                    removeAdsView.visibility = View.VISIBLE
                    findViewById<ImageView>(ViewIds.iv_share).visibility = View.GONE
                    interstitialAd = ad
                }
            })
    }


    override fun onDestroy() {
        super.onDestroy()
        if (!AppPrefs.checkBoolean(this, "subscribed") &&
            !AppPreferences(this).isPurchased
        ) {
            // Billing resources are released only for users who are not subscribed.
            if (billingProcessor != null)
                billingProcessor!!.release()
        }

        // Unregisters the receiver only when one is held.
        receiver?.let { unregisterReceiver(it) }
    }

    override fun onResume() {
        super.onResume()
        // Re-evaluated on every resume, so returning from PremiumAccessActivity after a purchase
        // switches to the pro card and hides the ad slot.
        if (AppPrefs.checkBoolean(this, "subscribed") || AppPreferences(this).isPurchased) {
            findViewById<View>(R.id.fl_adplaceholder).visibility = View.GONE
            findViewById<ImageView>(ViewIds.iv_share).visibility = View.VISIBLE
            removeAdsView.visibility = View.GONE
            findViewById<ConstraintLayout>(ViewIds.clMore).visibility = View.GONE
            findViewById<ConstraintLayout>(ViewIds.subSubcriptionPro).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(ViewIds.subSubcription).visibility = View.GONE
        }else{
            findViewById<ConstraintLayout>(ViewIds.subSubcriptionPro).visibility = View.GONE
            findViewById<ConstraintLayout>(ViewIds.subSubcription).visibility = View.VISIBLE
        }
        prefs?.isRateVisible!!
    }

    override fun onStart() {
        super.onStart()
        if (AppPrefs.checkBoolean(this, "subscribed") || AppPreferences(this).isPurchased) {
            // Subscribed users have their native ads torn down; others get a fresh interstitial
            // load on every start.
            NativeAdLoader.releaseAd()
            NativeAdManager.destroyAd()
            findViewById<ImageView>(ViewIds.iv_share).visibility = View.VISIBLE
            removeAdsView.visibility = View.GONE
        }else{
            findViewById<ImageView>(ViewIds.iv_share).visibility = View.GONE
            loadInterstitialAd()
        }
        prefs?.isRateVisible!!
    }


    private fun sendShareIntent() {
        try {
            // Builds a plain-text share whose link embeds this app's package name, then lets the
            // user pick a target through the chooser.
            val share = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(
                    Intent.EXTRA_SUBJECT,
                    "Auto Wallpaper Changer"
                )
                putExtra(
                    Intent.EXTRA_TEXT,
                    "\nGo with Autowallpaper Changer and set Amazing Wallpapers download from below link\n\nhttps://play.google.com/store/apps/details?id=$packageName\n\n"
                )
            }
            // Any exception from launching the chooser is caught and dropped, leaving the screen
            // unchanged.
            startActivity(Intent.createChooser(share, "choose one"))
        } catch (e: Exception) {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to the billing processor only for non-subscribed users while one
        // exists; when it reports the result unhandled, the result is passed to the superclass
        // again.
        if (!AppPrefs.checkBoolean(this, "subscribed") &&
            !AppPreferences(this).isPurchased && billingProcessor != null
        ) {
            if (!billingProcessor!!.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }
}
