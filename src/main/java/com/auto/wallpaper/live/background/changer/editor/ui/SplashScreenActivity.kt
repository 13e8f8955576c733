/*
 * Runs the splash screen: it plays an intro animation, loads an app-open ad, and after a fixed
 * delay opens AdActivity, showing the ad first unless the user is subscribed. onCreate reads the
 * subscribed flag, prepares the views and posts one delayed navigation runnable, which it keeps in
 * pendingRunnable. onStop removes that runnable and onStart posts it again, so the wait restarts
 * whenever the screen comes back. onDestroy removes it for good. The intro animation starts on the
 * first window focus, after layout has measured the views whose sizes set the animation offsets.
 */
package com.auto.wallpaper.live.background.changer.editor.ui

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.auto.wallpaper.live.background.changer.editor.AutoWallpaperChangerApplication
import com.auto.wallpaper.live.background.changer.editor.R
import com.auto.wallpaper.live.background.changer.editor.ads.AppOpenManagerNew
import com.bumptech.glide.Glide
import com.solvetor.animation.maker.video.effect.myadslibrary.ui.AdActivity
import com.vasundhara.vision.subscription.ui.SubSplashBaseActivity
import app.core.ViewIds
import app.prefs.PrefsStore
import app.prefs2.AppPrefs
import app.subscription.billing.BillingHelper
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * The no-argument constructor is kept so that the system can create the activity.
 */
class SplashScreenActivity : SubSplashBaseActivity {
    /**
     * Created in onCreate and later used with !!, so lifecycle methods must not run before
     * onCreate has set it.
     */
    var adController: PrefsStore? = null
    lateinit var mContext: Context

    /**
     * Read from AppPrefs once in onCreate. The delayed runnable checks it through isSubscribed()
     * to decide whether an ad is shown.
     */
    var subscribed = false

    constructor() {
    }

    fun isSubscribed(): Boolean {
        return subscribed
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * navigation runnable runs on that thread.
     */
    var handler: Handler? = Handler()
    /**
     * Set when the navigation is posted and cleared when it runs. A null value means navigation
     * has already happened.
     */
    var pendingRunnable: Runnable? = null
    var stopped = false
    /**
     * Guards startIntroAnimation so that it runs only on the first focus gain, not on every later
     * one.
     */
    var animationsStarted = false
    /**
     * All three values are in milliseconds. staggerDelay plus the fixed 500 ms gives each view its
     * start delay in the animation.
     */
    private val shortDelay = 300L
    private val longDuration = 1000L
    private val staggerDelay = 300L
    /**
     * Uses measured widths and heights, so it is only valid after layout. onWindowFocusChanged
     * provides that.
     */
    fun startIntroAnimation() {
        // First, make views visible
        findViewById<ImageView>(ViewIds.imageView13).visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.imageViewLeftBottom).visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.backgroundImage).visibility = View.VISIBLE
        val logo = findViewById<ImageView>(R.id.img_logo)
        val container = findViewById<ViewGroup>(R.id.container)

        // The logo rises by 70% of the combined heights. For example, a 200 px layout1 and a 100
        // px textView give a translationY of -210 px. The progress container is shown when the
        // movement starts.
        ViewCompat.animate(logo)
            .translationY(-(findViewById<LinearLayout>(ViewIds.layout1).height + findViewById<TextView>(ViewIds.textView).height) * 0.7f)
            .setStartDelay(shortDelay)
            .withStartAction {  findViewById<ConstraintLayout>(ViewIds.progressContainer).visibility =
                View.VISIBLE }
            .setDuration(longDuration)
            .setInterpolator(DecelerateInterpolator(1.2f))
            .start()

        // The start delay grows with the child index: child 0 starts at 500 ms and child 2 at 1100
        // ms. Buttons grow to full scale, and other children fade in and settle at a translationY
        // of 10.
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (child is Button) {
                ViewCompat.animate(child)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setStartDelay(i * staggerDelay + 500)
                    .setDuration(500)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
            } else {
                ViewCompat.animate(child)
                    .translationY(10f)
                    .alpha(1f)
                    .setStartDelay(i * staggerDelay + 500)
                    .setDuration(1000)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
            }
        }


        // Initial state
        findViewById<ImageView>(ViewIds.imageView13).translationX = findViewById<ImageView>(ViewIds.imageView13).width.toFloat()
        // Both corner images are pushed off by their own width: the top one to the right and the
        // bottom one to the left. The animations below then bring them back to 0.
        findViewById<ImageView>(ViewIds.imageViewLeftBottom).translationX = -findViewById<ImageView>(ViewIds.imageViewLeftBottom).width.toFloat()
        // Scale 0 hides the dot background until it is scaled up by 1 to its normal size.
        findViewById<ImageView>(ViewIds.backgroundImage).scaleX = 0f
        findViewById<ImageView>(ViewIds.backgroundImage).scaleY = 0f

        // Staggered animations
        findViewById<ImageView>(ViewIds.imageView13).animate()
            .translationXBy(-findViewById<ImageView>(ViewIds.imageView13).width.toFloat())
            .setStartDelay(staggerDelay + 500)
            .setDuration(200)
            .start()

        // Like the top image, this starts at 800 ms (300 + 500) and takes 200 ms to slide back
        // into view.
        findViewById<ImageView>(ViewIds.imageViewLeftBottom).animate()
            .translationXBy(findViewById<ImageView>(ViewIds.imageViewLeftBottom).width.toFloat())
            .setStartDelay(staggerDelay + 500)
            .setDuration(200)
            .start()

        findViewById<ImageView>(ViewIds.backgroundImage).animate()
            .scaleXBy(1f)
            .scaleYBy(1f)
            .setStartDelay(staggerDelay + 500)
            .setDuration(200)
            .start()
    }

    /**
     * super is only called on the first focus gain, when the animation also starts.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus&&!animationsStarted) {
            animationsStarted = true
            startIntroAnimation()
            super.onWindowFocusChanged(hasFocus)
        }
    }


    fun hideSystemUi() {
        // IMMERSIVE_STICKY needs KitKat, so older versions keep the default system UI.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        // The listener gets the same flag set that was just applied.
        window.decorView.setOnSystemUiVisibilityChangeListener(
            UiVisibilityListener(
                window.decorView,
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            )
        )
    }

    fun loadIcons() {


        // post defers the offset until the view has been laid out, because before that width is 0
        // and the image would not move off screen.
        findViewById<ImageView>(ViewIds.imageView13).post {
            findViewById<ImageView>(ViewIds.imageView13).translationX = findViewById<ImageView>(ViewIds.imageView13).width.toFloat()
        }

        findViewById<ImageView>(ViewIds.imageViewLeftBottom).post {
            findViewById<ImageView>(ViewIds.imageViewLeftBottom).translationX = -findViewById<ImageView>(ViewIds.imageViewLeftBottom).width.toFloat()
        }

// Load top image
        Glide.with(mContext)
            .load(R.drawable.ic_top)
            .override(500)
            .into(findViewById<ImageView>(ViewIds.imageView13))

// Load left-bottom image
        Glide.with(mContext)
            .load(R.drawable.ic_bottom)
            .override(500)
            .into(findViewById<ImageView>(ViewIds.imageViewLeftBottom))
        // The dot image is loaded without override, unlike the corner images, which are limited to
        // a 500 px target.
        Glide.with(mContext)
            .load(R.drawable.dot_image)
            .into(findViewById<ImageView>(ViewIds.backgroundImage))
        // The dot image is hidden at scale 0 so it does not show before the intro animation scales
        // it up.
        findViewById<ImageView>(ViewIds.backgroundImage).scaleX = 0f
        findViewById<ImageView>(ViewIds.backgroundImage).scaleY = 0f
    }

    fun showProgress() {
        findViewById<ConstraintLayout>(ViewIds.progressContainer).visibility = View.VISIBLE
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
        mContext = this
        adController = PrefsStore(this)
        showProgress()
        BillingHelper().init(this, this)

        try {
            val info: PackageInfo = packageManager.getPackageInfo(
                packageName,
                PackageManager.GET_SIGNATURES
            )
            // Logs a Base64 SHA digest of each signing certificate under the tag "KeyHash:". A
            // missing package or algorithm just skips the logging.
            for (signature in info.signatures) {
                val md: MessageDigest = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT))
            }
        } catch (e: PackageManager.NameNotFoundException) {
        } catch (e: NoSuchAlgorithmException) {
        }
        try {
            // Starts loading the ad early so it may be ready when the delay ends. Any failure,
            // including a null application or manager, is ignored.
            AutoWallpaperChangerApplication.getStaticInstance()!!.getAppOpenManager()!!.loadAd()
        }catch (e:Exception){

        }
        subscribed = AppPrefs.getBoolean(this, "subscribed", false)
        hideSystemUi()
        loadIcons()

        // After a fixed 6000 ms the next screen is chosen; subscribers go straight to AdActivity
        // without an ad. The runnable stays in pendingRunnable until it runs, so that onStop and
        // onDestroy can remove it.
        handler!!.postDelayed(
            Runnable {
                // Cleared first so that onStart does not post the navigation again once it has
                // run.
                pendingRunnable = null
                if (isSubscribed()) {
                    startActivity(Intent(this, AdActivity::class.java))
                } else {
                    // If the manager is null, the safe call skips showAd and no screen is opened.
                    // Dismiss, failure and error all mark ads as shown and open AdActivity; any
                    // other callback type does nothing.
                    AutoWallpaperChangerApplication.getStaticInstance()!!.getAppOpenManager()?.showAd {   when(it){
                        AppOpenManagerNew.CallBackType. DISMISS -> {
                            Log.d("Ads123", "onCreate: AdDismissed")

                            adController!!.markAdsShown()

                            startActivity(Intent(this, AdActivity::class.java))
                        }
                        AppOpenManagerNew.CallBackType.  FAILED -> {
                          Log.d("Ads123", "onCreate: AdFAILED")

                            adController!!.markAdsShown()

                            startActivity(Intent(this, AdActivity::class.java))
                        }
                        AppOpenManagerNew.CallBackType. ERROR -> {
                          Log.d("Ads123", "onCreate: AdERROR")

                            adController!!.markAdsShown()

                            startActivity(Intent(this, AdActivity::class.java))
                        }
                        else -> {

                        }
                    } }
                }
            }.also { pendingRunnable = it }, 6000
        )



    }
    public override fun onDestroy() {
        // Marks ads as shown on every destroy, whether or not an ad was displayed.
        adController!!.markAdsShown()
        if (handler != null && pendingRunnable != null) {
            handler!!.removeCallbacks(pendingRunnable!!)
        }

        super.onDestroy()
    }

    public override fun onResume() {
        super.onResume()
    }

    public override fun onStart() {
        super.onStart()
        // Only a restart after onStop clears the stopped flag and posts again the navigation that
        // onStop removed, unless it has already run.
        if (stopped) {
            stopped = false
            try {
                // Posts with the full 6000 ms again, not the time that was left, so the wait
                // restarts from zero.
                pendingRunnable?.let { handler!!.postDelayed(it, 6000) }
            } catch (e: Exception) {
            }
        }
    }

    public override fun onStop() {
        try {
            stopped = true
            if (handler != null) {
                // Once navigation has run, pendingRunnable is null and the !! throws. The catch
                // absorbs that, and stopped is already set.
                handler!!.removeCallbacks(pendingRunnable!!)
            }
        } catch (e: Exception) {
        }
        super.onStop()
    }

    override fun onPurchaseResult(subscribed: Boolean, code: Int, sku: String, orderId: String) {

            // Only the stored flag changes here. The subscribed field keeps its value until the
            // next onCreate reads the preference.
            AppPrefs.putBoolean(
                this@SplashScreenActivity,
                "subscribed",
                subscribed
            )


    }


}
