/*
 * Shows a Google Mobile Ads native ad inside a FrameLayout, using either a banner-style layout or
 * a larger native layout, and keeps one process-wide cached ad for reuse. Each load function
 * inflates a NativeAdView. It then either fills that view straight from cachedNativeAd or asks
 * AdLoader for a new ad, whose loaded-listener fills the view and swaps it into the container.
 * populateAdView stores whatever ad it binds as the cache, so the next load call of either kind
 * reuses that ad instead of making a request. A click releases the cache and reruns the matching
 * load function on the same container, which replaces the clicked ad.
 */
package app.ads.banner

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import app.network.NetworkUtils
import app.ads.AdConfig
import com.auto.wallpaper.live.background.changer.editor.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

@Suppress("LocalVariableName", "DEPRECATION")
object NativeAdLoader {
    private val TAG = "" + NativeAdLoader::class.java.simpleName
    /**
     * A non-null value makes the next load call show this ad without a network request. It becomes
     * null through releaseAd, setCachedAd(null), or loadBannerAd finding no connection.
     */
    var cachedNativeAd: NativeAd? = null

    fun loadBannerAd(context: Context, fAdContainer: FrameLayout) {
        // stackTrace[0] is the frame of the current method, so this logs the method's own name.
        Log.i(TAG, Throwable().stackTrace[0].methodName)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The view is inflated with no parent and the result is cast, so a layout whose root is
        // not a NativeAdView throws ClassCastException here.
        val adView = inflater.inflate(R.layout.layout_google_native_banner_ad, null)
            .let { it as NativeAdView }

        val adId = AdConfig.getInstance()?.getNativeAdUnitId()

        // Offline, only the reference is cleared, so the code still takes the request branch
        // below. Its failure is only logged by BannerAdListener.
        if (!NetworkUtils.isNetworkConnected(context)) {
            cachedNativeAd = null
        }

        if (cachedNativeAd == null) {
            Log.d("Ads123", "loadOfflineNativeAdvance: live ad")
            val adLoader = AdLoader.Builder(context, adId)
            adLoader.forNativeAd(BannerNativeAdLoadedListener(adView, fAdContainer))
            adLoader.withAdListener(BannerAdListener(context, fAdContainer))
            val request = AdRequest.Builder().build()
            // The load is asynchronous. The container keeps its current content until
            // BannerNativeAdLoadedListener runs.
            adLoader.build().loadAd(request)
        } else {
            Log.d("Ads123", "loadOfflineNativeAdvance: offline ad")
            // populateAdView stores the same ad as the cache again, so reusing it leaves the cache
            // unchanged. The container is cleared first, so only one ad view stays attached.
            populateAdView(cachedNativeAd!!, adView)
            fAdContainer.removeAllViews()
            fAdContainer.addView(adView)
        }
    }

    /**
     * Runs when the SDK delivers a loaded ad. Through populateAdView the ad also becomes
     * cachedNativeAd.
     */
    class BannerNativeAdLoadedListener(
        private val adView: NativeAdView,
        private val layout: FrameLayout
    ) : NativeAd.OnNativeAdLoadedListener {
        override fun onNativeAdLoaded(nativeAd: NativeAd) {
            populateAdView(nativeAd, adView)
            layout.removeAllViews()
            layout.addView(adView)
        }
    }

    /**
     * Keeps the context and container so that a click can rerun loadBannerAd. A failed load is
     * only logged and nothing retries it.
     */
    class BannerAdListener(private val context: Context, val layout: FrameLayout) : AdListener() {
        override fun onAdFailedToLoad(error: LoadAdError) {
            super.onAdFailedToLoad(error)
            Log.d("Ads123", "onAdFailedToLoad: UnifiedNativeAd, Ad failed to load : ${error.message}")
        }

        override fun onAdClicked() {
            super.onAdClicked()
            Log.d("Ads123", "onAdClicked")
            // Same as the native listener: release the cached ad so the reload requests a new ad
            // rather than repeating the clicked one.
            releaseAd()
            try {
                loadBannerAd(context, layout)
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    /**
     * Callback traces: online with no cache, a request is made and the callback later gets 1 on
     * each impression or 0 on a failure. Online with a cache, it gets 1 at once. Offline with no
     * cache, it gets 0 and the function returns.
     */
    fun loadNativeAd(
        context: Context,
        fAdContainer: FrameLayout,
        listener: (isAdShow: Int) -> Unit
    ) {
        val adId = AdConfig.getInstance()?.getNativeAdUnitId()
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val adView = inflater.inflate(R.layout.layout_native_advance_new, null).let {
            it as NativeAdView
        }

        // With a cached ad execution falls through to the branch below, so the listener receives
        // 1 here and again there. With none, the listener receives 0 once and no request is made.
        if (!NetworkUtils.isNetworkConnected(context)) {
            if (cachedNativeAd != null) {
                listener.invoke(1)
            } else {
                cachedNativeAd = null
                listener.invoke(0)
                return
            }
        }

        // Reached when online, or when offline with a cached ad, which then takes the else branch.
        if (cachedNativeAd == null) {
            Log.e("Ads123", "loadOfflineNativeAdvance: live ad")
            val adLoader = AdLoader.Builder(context, adId)
            adLoader.forNativeAd(NativeAdLoadedListener(adView, fAdContainer))
            adLoader.withAdListener(NativeAdListener(listener, context, fAdContainer))
            val request = AdRequest.Builder().build()
            adLoader.build().loadAd(request)
        } else {
            Log.e("Ads123", "loadOfflineNativeAdvance: offline ad")
            populateAdView(cachedNativeAd!!, adView)
            fAdContainer.removeAllViews()
            fAdContainer.addView(adView)
            listener.invoke(1)
        }
    }

    class NativeAdLoadedListener(
        private val adView: NativeAdView,
        private val layout: FrameLayout
    ) : NativeAd.OnNativeAdLoadedListener {
        override fun onNativeAdLoaded(nativeAd: NativeAd) {
            populateAdView(nativeAd, adView)
            layout.removeAllViews()
            layout.addView(adView)
        }
    }

    /**
     * The same callback is handed to the reload after a click, so one caller can receive several 1
     * or 0 calls over the life of a container.
     */
    class NativeAdListener(
        private val listener: (isImpression: Int) -> Unit,
        private val context: Context,
        val layout: FrameLayout
    ) : AdListener() {
        override fun onAdImpression() {
            super.onAdImpression()
            listener.invoke(1)
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            super.onAdFailedToLoad(error)
            listener.invoke(0)
            Log.e("Ads123", "onAdFailedToLoad: UnifiedNativeAd, Ad failed to load : ${error.message}")
        }

        override fun onAdClicked() {
            super.onAdClicked()
            Log.e("Ads123", "onAdClicked")
            // Releasing (destroying and clearing) the cached ad after a click makes the reload below
            // request a new ad instead of showing the clicked one again. Any exception from the
            // reload is swallowed.
            releaseAd()
            try {
                loadNativeAd(context, layout, listener)
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    /**
     * Finds each asset view by ID, registers it on the NativeAdView, then fills it or hides it
     * depending on what the ad provides. Missing body and icon use GONE, which gives up their
     * space. Missing call to action, stars and advertiser use INVISIBLE, which keeps the layout
     * size. Price and store views are hidden whenever they exist. The ad is attached to the view
     * last, after every asset view is set and filled.
     */
    fun populateAdView(nativeAd: NativeAd, adView: NativeAdView) {
        Log.i(TAG, Throwable().stackTrace[0].methodName)
        // Every ad that is bound, fresh or reused, becomes the cache at this point.
        cachedNativeAd = nativeAd
        // The `as MediaView` cast throws if the layout lacks ad_media, so the mediaView null check
        // below only matters for the ad's media content.
        adView.mediaView = adView.findViewById(R.id.ad_media) as MediaView
        adView.headlineView = adView.findViewById<TextView>(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById<ImageView>(R.id.ad_app_icon)
        adView.starRatingView = adView.findViewById<RatingBar>(R.id.ad_stars)
        adView.advertiserView = adView.findViewById<TextView>(R.id.ad_advertiser)

        (adView.headlineView as TextView).text = nativeAd.headline

        if (nativeAd.mediaContent != null && adView.mediaView != null) {
            adView.mediaView!!.setMediaContent(nativeAd.mediaContent!!)
        }

        if (nativeAd.body == null && adView.bodyView != null) {
            adView.bodyView!!.visibility = View.GONE
        } else if (adView.bodyView != null) {
            adView.bodyView!!.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }

        if (nativeAd.callToAction == null && adView.callToActionView != null) {
            adView.callToActionView!!.visibility = View.INVISIBLE
        } else if (adView.callToActionView != null) {
            adView.callToActionView!!.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }

        if (nativeAd.icon == null && adView.iconView != null) {
            adView.iconView!!.visibility = View.GONE
        } else if (adView.iconView != null) {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon!!.drawable)
            adView.iconView!!.visibility = View.VISIBLE
        }

        // This method never assigns priceView or storeView, so these branches run only if the
        // layout or earlier code set them.
        if ( adView.priceView != null ) {
            adView.priceView!!.visibility = View.GONE
        }

        if ( adView.storeView != null ) {
            adView.storeView!!.visibility = View.GONE
        }

        if (nativeAd.starRating == null && adView.starRatingView != null) {
            adView.starRatingView!!.visibility = View.INVISIBLE
        } else if (adView.starRatingView != null) {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView!!.visibility = View.VISIBLE
        }

        if ( nativeAd.advertiser == null && adView.advertiserView != null ) {
            adView.advertiserView!!.visibility = View.INVISIBLE
        } else if ( adView.advertiserView != null ) {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView!!.visibility = View.VISIBLE
        }

        adView.nativeAd = nativeAd
    }

    /**
     * Any non-null value passed here is shown by the next load call with no request.
     */
    fun setCachedAd(nativeAd: NativeAd?) {
        cachedNativeAd = nativeAd
    }

    fun releaseAd() {
        try {
            // Does nothing when no ad is cached. The reference is cleared before destroy() runs, so
            // the cache is already empty if destroy() throws.
            val nativeAd = cachedNativeAd ?: return
            cachedNativeAd = null
            nativeAd.destroy()
        } catch (e: Exception) {
            // An exception from destroy() ends the call quietly, and the cache was already cleared
            // before it.
            return
        }
    }
}
