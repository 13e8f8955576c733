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
import app.network2.NetworkUtils
import app.resource.drawable.ads.config.AdConfig
import com.auto.wallpaper.live.background.changer.editor.R
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import h.i.b.b.a.e_2
import h.i.b.b.a.j_2

@Suppress("LocalVariableName", "DEPRECATION")
object NativeAdLoader {
    private val TAG = "" + NativeAdLoader::class.java.simpleName
    /**
     * Shared by the banner and the native layouts, so an ad shown in one can be reused in the
     * other.
     */
    var cachedNativeAd: h.i.b.b.a.d0.a? = null

    fun loadBannerAd(context: Context, fAdContainer: FrameLayout) {
        // Logs the name of the current method, taken from the stack trace.
        Log.i(TAG, Throwable().stackTrace[0].methodName)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent. The container receives it through addView once an ad is
        // bound.
        val adView = inflater.inflate(R.layout.layout_google_native_banner_ad, null)
            .let { it as NativeAdView }

        val adId = AdConfig.getInstance()?.getNativeAdUnitId()

        // Without a network the cached ad is dropped, so the branch below always takes the request
        // path.
        if (!NetworkUtils.isNetworkConnected(context)) {
            cachedNativeAd = null
        }

        if (cachedNativeAd == null) {
            Log.d("Ads123", "loadOfflineNativeAdvance: live ad")
            // A new loader and request are made on every call, bound to this call's view and
            // container.
            val adLoader = h.i.b.b.a.d.a(context, adId)
            adLoader.c(BannerNativeAdLoadedListener(adView, fAdContainer))
            adLoader.e(BannerAdListener(context, fAdContainer))
            val request = e_2.a().c()
            adLoader.a().a(request)
        } else {
            Log.d("Ads123", "loadOfflineNativeAdvance: offline ad")
            populateAdView(cachedNativeAd!!, adView)
            // Clearing first keeps at most one ad view in the container across repeated calls.
            fAdContainer.removeAllViews()
            fAdContainer.addView(adView)
        }
    }

    class BannerNativeAdLoadedListener(
        private val adView: NativeAdView,
        private val layout: FrameLayout
    ) : h.i.b.b.a.d0.a.c {
        override fun a(nativeAd: h.i.b.b.a.d0.a) {
            populateAdView(nativeAd, adView)
            layout.removeAllViews()
            layout.addView(adView)
        }
    }

    class BannerAdListener(private val context: Context, val layout: FrameLayout) : h.i.b.b.a.b() {
        override fun p(error: j_2) {
            super.p(error)
            Log.d("Ads123", "onAdFailedToLoad: UnifiedNativeAd, Ad failed to load : ${error.c()}")
        }

        override fun H() {
            super.H()
            Log.d("Ads123", "onAdClicked")
            // Same as the native listener: clear the cache so the reload requests a new ad rather
            // than repeating the clicked one.
            setCachedAd(null)
            try {
                loadBannerAd(context, layout)
            } catch (e: Exception) {
                // ignore
            }
        }
    }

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

        // Execution falls through to the branch below either way, so with a cached ad the listener
        // receives 1 here and again there.
        if (!NetworkUtils.isNetworkConnected(context)) {
            if (cachedNativeAd != null) {
                listener.invoke(1)
            } else {
                cachedNativeAd = null
                listener.invoke(0)
            }
        }

        if (cachedNativeAd == null) {
            Log.e("Ads123", "loadOfflineNativeAdvance: live ad")
            val adLoader = h.i.b.b.a.d.a(context, adId)
            adLoader.c(NativeAdLoadedListener(adView, fAdContainer))
            adLoader.e(NativeAdListener(listener, context, fAdContainer))
            val request = e_2.a().c()
            adLoader.a().a(request)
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
    ) : h.i.b.b.a.d0.a.c {
        override fun a(nativeAd: h.i.b.b.a.d0.a) {
            populateAdView(nativeAd, adView)
            layout.removeAllViews()
            layout.addView(adView)
        }
    }

    class NativeAdListener(
        private val listener: (isImpression: Int) -> Unit,
        private val context: Context,
        val layout: FrameLayout
    ) : h.i.b.b.a.b() {
        override fun t() {
            super.t()
            // Reports 1 to the caller. A failed load reports 0.
            listener.invoke(1)
        }

        override fun p(error: j_2) {
            super.p(error)
            listener.invoke(0)
            Log.e("Ads123", "onAdFailedToLoad: UnifiedNativeAd, Ad failed to load : ${error.c()}")
        }

        override fun H() {
            super.H()
            Log.e("Ads123", "onAdClicked")
            // Clearing the cache after a click makes the reload below request a new ad instead of
            // showing the clicked one again. Any exception from the reload is swallowed.
            setCachedAd(null)
            try {
                loadNativeAd(context, layout, listener)
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    fun populateAdView(nativeAd: h.i.b.b.a.d0.a, adView: NativeAdView) {
        Log.i(TAG, Throwable().stackTrace[0].methodName)
        // Every ad shown through here becomes the cached one, so the next load call reuses it
        // instead of requesting a new one.
        cachedNativeAd = nativeAd
        adView.mediaView = adView.findViewById(R.id.ad_media) as MediaView
        adView.headlineView = adView.findViewById<TextView>(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById<ImageView>(R.id.ad_app_icon)
        adView.starRatingView = adView.findViewById<RatingBar>(R.id.ad_stars)
        adView.advertiserView = adView.findViewById<TextView>(R.id.ad_advertiser)

        (adView.headlineView as TextView).text = nativeAd.e()

        if (nativeAd.g() != null && adView.mediaView != null) {
            adView.mediaView!!.setMediaContent(nativeAd.g()!!)
        }

        if (nativeAd.c() == null && adView.bodyView != null) {
            adView.bodyView!!.visibility = View.GONE
        } else if (adView.bodyView != null) {
            adView.bodyView!!.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.c()
        }

        if (nativeAd.d() == null && adView.callToActionView != null) {
            // INVISIBLE keeps the button's space in the layout, while the body and icon use GONE
            // and collapse.
            adView.callToActionView!!.visibility = View.INVISIBLE
        } else if (adView.callToActionView != null) {
            adView.callToActionView!!.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.d()
        }

        if (nativeAd.f() == null && adView.iconView != null) {
            adView.iconView!!.visibility = View.GONE
        } else if (adView.iconView != null) {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.f()!!.a())
            adView.iconView!!.visibility = View.VISIBLE
        }

        if ( adView.priceView != null ) {
            adView.priceView!!.visibility = View.GONE
        }

        if ( adView.storeView != null ) {
            adView.storeView!!.visibility = View.GONE
        }

        if (nativeAd.h() == null && adView.starRatingView != null) {
            adView.starRatingView!!.visibility = View.INVISIBLE
        } else if (adView.starRatingView != null) {
            (adView.starRatingView as RatingBar).rating = nativeAd.h()!!.toFloat()
            adView.starRatingView!!.visibility = View.VISIBLE
        }

        if ( nativeAd.b() == null && adView.advertiserView != null ) {
            adView.advertiserView!!.visibility = View.INVISIBLE
        } else if ( adView.advertiserView != null ) {
            (adView.advertiserView as TextView).text = nativeAd.b()
            adView.advertiserView!!.visibility = View.VISIBLE
        }

        // Assigned last, after every asset view is registered and filled.
        adView.nativeAd = nativeAd
    }

    fun setCachedAd(nativeAd: h.i.b.b.a.d0.a?) {
        cachedNativeAd = nativeAd
    }

    fun releaseAd() {
        try {
            // Does nothing when no ad is cached. The reference is cleared before a() runs, so the
            // cache is already empty if a() throws.
            val nativeAd = cachedNativeAd ?: return
            cachedNativeAd = null
            nativeAd.a()
        } catch (e: Exception) {
            return
        }
    }
}
