/*
 * Home screen with two entries, one opening wallpapers and one opening downloads. onCreate sets
 * the layout, runs ActivityInitializer, creates the PrefsStore counter and then calls the init
 * hooks, which attach the click handlers and a connectivity receiver. A user counts as a
 * subscriber if the "subscribed" flag or AppPreferences.isPurchased() is true. Non-subscribers get
 * a native ad loaded on resume, and their download taps pass through a counter. Subscribers have
 * their ads released on start. Both entries are disabled when a screen opens and are enabled again
 * in onStart and onResume.
 */
package com.auto.wallpaper.live.background.changer.editor.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.auto.wallpaper.live.background.changer.editor.R
import app.core.ViewIds
import app.ads.banner.NativeAdLoader
import app.ads.banner.NativeAdManager
import app.core.prefs.AppPreferences
import app.prefs.PrefsStore
import app.prefs2.AppPrefs
import app.android.util.showToast
import app.network.NetworkUtils
import com.common.wallpaper.live.background.changer.editor.startup.ActivityInitializer

class MainActivity : BaseActivity() {
    /**
     * Holds the download tap count that openDownloads reads and writes. It is set in onCreate
     * before the listeners are attached.
     */
    private var counter: PrefsStore? = null
    /**
     * Read only in the fifth-tap branch of openDownloads. When it is non-null, that branch logs
     * and opens no screen.
     */
    var interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd? = null
    /**
     * Set by a subscriber's first back press and never reset in this class, so every later press
     * exits.
     */
    private var backPressedOnce = false
    private var connectivityReceiver: BroadcastReceiver? = null

    override fun initViews() {}

    override fun initListeners() {
        // The receiver only logs connectivity changes. It is registered here and unregistered in
        // onDestroy, which relies on initListeners running once from onCreate.
        connectivityReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (NetworkUtils.isNetworkConnected(context)) {
                    Log.d("recivererer", "onReceive: esfsffesesf")
                } else {

                    Log.d("recivererer", "onReceive:  effsefesf")
                }
            }
        }

        // Register the broadcast receiver
        registerReceiver(
            connectivityReceiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )



        findViewById<ConstraintLayout>(ViewIds.ivWallpaper).setOnClickListener {
            Log.d("MainActivty", "wefjkl hk")
            openWallpapers()

        }
        findViewById<ConstraintLayout>(ViewIds.ivDownload).setOnClickListener {
            Log.d("MainActivty", "initListener: jkebhbdcv")


            openDownloads()



        }
    }

    private fun openWallpapers() {
        // Both entries are disabled before launching so a repeated tap does not start a second
        // screen. onStart and onResume turn them back on.
        findViewById<ConstraintLayout>(ViewIds.ivWallpaper).isEnabled = false
        findViewById<ConstraintLayout>(ViewIds.ivDownload).isEnabled = false
        startActivity(Intent(this@MainActivity, HomeActivity::class.java))

    }


    override fun initData() {

    }

    private fun openDownloads() {
        findViewById<ConstraintLayout>(ViewIds.ivWallpaper).isEnabled = false
        findViewById<ConstraintLayout>(ViewIds.ivDownload).isEnabled = false

        // Any exception in this block, such as a null count reaching the !! below, is printed. No
        // screen opens, and both entries stay disabled until onStart or onResume.
        try {
            if (AppPrefs.checkBoolean(this@MainActivity, "subscribed") ||
                AppPreferences(this@MainActivity).isPurchased()
            ) {

                startActivity(Intent(this, DownloadWallpaperActivity::class.java))

            } else {

                // Non-subscriber taps run in a cycle. Stored counts 0 to 3 are incremented and
                // open downloads, so four taps take the count from 0 to 4. The fifth tap resets it
                // to 0 and opens downloads only when no interstitial is held.
                val ad = counter?.ads5Count
                var count = ad!!
                if (count == 4) {
                    counter!!.saveAds5Count(0)
                    if (interstitialAd != null) {
                        Log.d("MainActivty", "initListener show: ")
                    } else {
                        Log.d("MainActivty", "Download: ")
                        startActivity(Intent(this, DownloadWallpaperActivity::class.java))
                    }
                } else {

                    count = ad
                    count++;
                    counter!!.saveAds5Count(count)
                    startActivity(Intent(this@MainActivity, DownloadWallpaperActivity::class.java))


                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    override fun onBackPressed() {
        Log.d("hbhbbhhbhb", "backpress: ")

        // Only subscribers get the press-twice-to-exit flow. Everyone else falls through to the
        // default back handling.
        if (AppPrefs.checkBoolean(this@MainActivity, "subscribed")  ||
            AppPreferences(this@MainActivity).isPurchased()) {
            if (!backPressedOnce) {

                backPressedOnce = true
                showToast("Press again to exit.")
            } else {
                // finishAffinity closes this activity together with the activities below it in the
                // same task.
                finishAffinity()
            }
        }else{
            super.onBackPressed()
        }



    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        ActivityInitializer().initialize(this, this)
        // Created before initListeners so the download handler has a store to read.
        counter = PrefsStore(context)
        initViews()
        initListeners()
        initData()
        if (!AppPrefs.checkBoolean(this@MainActivity, "subscribed"))
        {
            AppPreferences(this@MainActivity).isPurchased()
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("hbhbbhhbhb", "onDestroy: ")
        if (!AppPrefs.checkBoolean(this@MainActivity, "subscribed")  &&
            !AppPreferences(this@MainActivity).isPurchased())
        {
                    NativeAdLoader.releaseAd()
        }
        NativeAdLoader.releaseAd()



        // Unregister the broadcast receiver
        connectivityReceiver?.let {
            // Pairs with the registerReceiver call in initListeners. The null check covers the
            // case where the receiver was never created.
            unregisterReceiver(it)
        }
    }

    override fun onResume() {
        super.onResume()
        Log.d("hbhbbhhbhb", "onResume: ")
        // Re-enables the entries that openWallpapers or openDownloads disabled, now that this
        // screen is back in front.
        findViewById<ConstraintLayout>(ViewIds.ivWallpaper).isEnabled = true
        findViewById<ConstraintLayout>(ViewIds.ivDownload).isEnabled = true

        if (!AppPrefs.checkBoolean(this@MainActivity, "subscribed")  &&
            !AppPreferences(this@MainActivity).isPurchased())
        {
            // The callback state picks the visible view. A state of 1 shows the ad container and
            // hides the fallback image, 0 does the reverse, and any other value leaves both
            // unchanged.
            NativeAdLoader.loadNativeAd(
                context,
                findViewById<FrameLayout>(R.id.fl_adplaceholder)
            ) { state: Int ->
                if (state == 1) {
                    findViewById<ConstraintLayout>(ViewIds.adContainer).visibility = View.VISIBLE
                    findViewById<ImageView>(ViewIds.imageView2).visibility = View.GONE
                    Log.d("okokok", "onResume: 111")
                } else if (state == 0) {
                    Log.d("okokok", "onResume: 000")
                    findViewById<ConstraintLayout>(ViewIds.adContainer).visibility = View.GONE
                    findViewById<ImageView>(ViewIds.imageView2).visibility = View.VISIBLE
                }
            }
        }else{
            // Subscribers always see the fallback image, with the ad container hidden.
            Log.d("okokok", "onResume: eeee")
            findViewById<ImageView>(ViewIds.imageView2).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(ViewIds.adContainer).visibility = View.GONE
        }

    }

    override fun onStart() {
        super.onStart()
        findViewById<ConstraintLayout>(ViewIds.ivWallpaper).isEnabled = true
        findViewById<ConstraintLayout>(ViewIds.ivDownload).isEnabled = true
        // Releases both ad holders for subscribers each time the screen starts. onResume then
        // keeps the ad container hidden for them.
        if (AppPrefs.checkBoolean(this@MainActivity, "subscribed")  ||
            AppPreferences(this@MainActivity).isPurchased()) {
            NativeAdLoader.releaseAd()
            NativeAdManager.destroyAd()
        }
    }

}
