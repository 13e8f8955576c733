/*
 * Hosts the main screen: a lockable view pager with four pages, a bottom bar that switches between
 * them, a share button and a gift button that shows an interstitial ad. onCreate finds the views
 * and wires the listeners before setupContent runs, because setupContent reads giftAdsView, which
 * only setupListeners assigns. setupContent builds the pager, caches the screen size in
 * SharedState and registers a connectivity receiver. The receiver, the page-change listener and
 * the festival tab share the fields currentFragment, categoryActive, offlineFlag, networkState,
 * isFirstLoad and startupPage. They use them to decide when a delayed task pushes
 * SharedState.parameters into the FramePagerFragment page. Subscription or purchase state decides
 * whether interstitials are loaded at all; each dismissed or failed ad triggers a fresh load.
 */
package com.auto.wallpaper.live.background.changer.editor.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.ads.banner.NativeAdLoader
import app.ads.AdConfig
import app.ads.banner.NativeAdManager
import app.callbacks.TouchCallback
import app.core.prefs.AppPreferences
import app.core.prefs.WallpaperDatabase
import app.core.window.StatusBarHelper
import app.data.parameters.ParameterGroup
import app.network.NetworkUtils
import app.preview.PreviewPagerAdapter
import app.prefs2.AppPrefs
import app.state.SharedState
import com.airbnb.lottie.LottieAnimationView
import com.auto.wallpaper.live.background.changer.editor.R
import com.auto.wallpaper.live.background.changer.editor.categorys.fragments.FramePagerFragment
import com.auto.wallpaper.live.background.changer.editor.fragments.CalenderFragment
import com.auto.wallpaper.live.background.changer.editor.fragments.DoubleTapFragment
import com.auto.wallpaper.live.background.changer.editor.fragments.HomeFragment
import com.auto.wallpaper.live.background.changer.editor.widgets.LockableViewPager
import com.common.wallpaper.live.background.changer.editor.startup.ActivityInitializer
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * The enableSwipe and disableSwipe overrides below lock or unlock finger swiping of the pager; tab
 * taps still move it through setCurrentItem.
 */
class HomeActivity : BaseActivity(), TouchCallback {

    /**
     * True while any page other than 1 is shown. It goes false only on page 1 with the festival
     * tab selected, and only then does the connectivity receiver schedule its category reload.
     */
    var categoryActive = true
    /**
     * Starts at 0 and becomes 1 the first time the receiver sees no connection; nothing in this
     * class sets it back. The festival reload needs 0, and reloadOfflineWallpapers needs 1.
     */
    var networkState = 0
    private var initialParams = ArrayList<Any>()
    private var fragments = ArrayList<Any>()
    private var fragmentTitles = ArrayList<Any>()

    private var appPrefs: AppPreferences? = null
    private lateinit var pagerAdapter: PreviewPagerAdapter

    private var connectivityReceiver: BroadcastReceiver? = null
    private var itemList: List<ParameterGroup> = ArrayList()

    /**
     * Cleared on the first festival tap and never set back here, so the festival click handler
     * does its work at most once for each activity instance.
     */
    private var canSelectFestival = true
    private var festivalPending = false
    /**
     * Set when the connection drops or a page other than 1 is selected; cleared on reconnect and
     * when page 1 is selected.
     */
    var offlineFlag = false


    private var festivalTapped = false
    var isFirstLoad = true
    /**
     * 1 means the parameter list has not yet been handed to the category page by the receiver's
     * first-load path.
     */
    var startupPage = 1

    /**
     * Assigned only in onPageSelected, so it stays null until the first page change. Until then,
     * the casts in the delayed tasks fail and those tasks do nothing.
     */
    private var currentFragment: Fragment? = null
    val logTag = "HomeActivity"

    private var allSearchLayout: ConstraintLayout? = null
    private var searchLayout: ConstraintLayout? = null
    private var offlineLayout: ConstraintLayout? = null

    var filterRecycler: RecyclerView? = null
    /**
     * Holds a loaded ad until it is shown. onAdShowedFullScreenContent clears it, so the same ad
     * is never shown twice.
     */
    private var interstitialAd: InterstitialAd? = null

    /**
     * Assigned in setupListeners; setupContent and onStart read it, so setupListeners must run
     * first.
     */
    private lateinit var giftAdsView: LottieAnimationView

    private var loadProgress: ProgressBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        ActivityInitializer().initialize(this, this)

        Log.d(logTag, "onCreate")

        allSearchLayout = findViewById(R.id.AllSearchConstraintLayout)
        searchLayout = findViewById(R.id.AllSearchConstraintLayout1)
        offlineLayout = findViewById(R.id.ctOfflines)
        loadProgress = findViewById(R.id.progressBarLoad)

        initialParams = ArrayList<Any>()

        setupStatusBar()
        bindFilterRecycler()
        // The order matters: setupListeners assigns giftAdsView before setupContent touches it.
        setupListeners()

        // The non-null assertion throws if SharedState.parameters has not been filled before this
        // activity starts.
        val paramsList = SharedState.parameters!!
        paramsList.size

        Log.d("fvdh", "onCreate: ${SharedState.parameters!!.size}")
        Log.d("Arraylsisy1234", "onCreate: $itemList")

        // Logs a Base64 SHA digest of each signing certificate. A failed package lookup or missing
        // algorithm is swallowed and startup goes on.
        try {
            val info: PackageInfo =
                packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            for (signature in info.signatures) {
                val md: MessageDigest = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT))
            }
        } catch (e: PackageManager.NameNotFoundException) {

        }
        catch (e: NoSuchAlgorithmException) {

        }

        // initBilling gets an empty callback, so nothing here waits on billing setup.
        setupContent()
        initBilling {

        }
    }

    /**
     * Lets content draw under a translucent status bar, then pads the app bar's top by the status
     * bar height so the toolbar sits below it.
     */
    private fun setupStatusBar() {
        StatusBarHelper.setTranslucentStatus(window, activity)
        findViewById<ConstraintLayout>(R.id.appBarLayout).setPadding(
            0,
            StatusBarHelper.getStatusBarHeight(resources),
            0,
            0
        )
    }

    /**
     * Builds the pager and cached screen metrics, then registers the connectivity receiver. It
     * runs once from onCreate.
     */
    override fun setupContent() {
        appPrefs = AppPreferences(context)
        appPrefs?.isFirstLaunch!!


        // Here the share icon needs both the subscribed flag and a purchase; onStart and the gift
        // tap treat either one alone as enough.
        if (AppPrefs.checkBoolean(this, "subscribed") && AppPreferences(this).isPurchased()) {
            findViewById<ImageView>(R.id.iv_share).visibility = View.VISIBLE
            giftAdsView.visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_share).visibility = View.GONE
        }

        var versionName = ""
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            versionName = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        setupBottomBar()

        // Page order fixes the indexes used elsewhere: 1 is the category page
        // (FramePagerFragment), 2 the calendar and 3 the double-tap page, matching selectTab and
        // onPageSelected.
        pagerAdapter = PreviewPagerAdapter(supportFragmentManager)
        pagerAdapter.addFragment(HomeFragment.newInstance("Home"), "Page 1")
        pagerAdapter.addFragment(FramePagerFragment(), "Page 2")
        pagerAdapter.addFragment(CalenderFragment(), "Page 3")
        pagerAdapter.addFragment(DoubleTapFragment(), "Page 4")

        val viewPager = findViewById<LockableViewPager>(R.id.lockableViewPager)
        viewPager.adapter = pagerAdapter

        val db = WallpaperDatabase(context)
        val settingsPrefs = AppPreferences(context)

        // A stored width of 0 means no size has been saved yet. The first run measures the display
        // and saves the navigation bar height; later runs only read the stored values.
        if (settingsPrefs.deviceSize[0] == 0) {
            configureDisplayMetrics()
            val navBarHeight = getNavigationBarHeight(context)
            Log.d("TAGS", navBarHeight.toString())
            settingsPrefs.navHeight = navBarHeight
            // deviceSize holds width then height, so a 1080 x 2340 screen gives screenWidth 1080
            // and screenHeight 2340.
            SharedState.screenWidth = settingsPrefs.deviceSize[0]
            SharedState.screenHeight = settingsPrefs.deviceSize[1]
        } else {
            SharedState.screenWidth = settingsPrefs.deviceSize[0]
            SharedState.screenHeight = settingsPrefs.deviceSize[1]
        }

        // Keeps two pages on each side alive. On page 0, pages 1 and 2 stay attached, and page 3
        // is created only once the current page is 1 or later.
        viewPager.offscreenPageLimit = 2

        // On a connected broadcast, it shows search and, if page 1 is in festival mode, reloads
        // categories after a delay. On a lost connection, it marks the activity offline and hides
        // search.
        connectivityReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (NetworkUtils.isNetworkConnected(context)) {
                    Log.d("recivererer", "onReceive: homeActivity")

                    if (NetworkUtils.isNetworkConnected(this@HomeActivity.context)) {
                        searchLayout!!.visibility = View.VISIBLE
                    } else {
                        searchLayout!!.visibility = View.GONE
                        Log.d("Net2", "onReceive: nmnmnm")
                    }

                    if (!categoryActive) {
                        Log.d("Net1", "onReceive: noton")
                        // The runnable runs after 1200 ms on the thread that created the Handler,
                        // here the main thread that runs onReceive, so it may touch views.
                        Handler().postDelayed({
                            val params = SharedState.parameters!!
                            if (!params.isEmpty()) {
                                try {
                                    // This unchecked cast throws when the current page is not
                                    // FramePagerFragment or is null; the outer catch then skips
                                    // the whole reload.
                                    val fragment = currentFragment as FramePagerFragment
                                    if (fragment != null && isFirstLoad) {
                                        Log.d("Net1", "onReceive: nerttttt firsttime")
                                        // Gates the one-time parameter push and list refresh.
                                        // startupPage is cleared right after, and isFirstLoad once
                                        // the categories are shown, so later broadcasts reload
                                        // nothing.
                                        if (startupPage == 1) {
                                            Log.d("ChecksssAG", "ctconstraintOfflineOn: datat4454")
                                            fragment.setParameterList(SharedState.parameters!!, this@HomeActivity)
                                            try {
                                                val frag = currentFragment as FramePagerFragment
                                                frag?.refreshList()
                                            } catch (ignored: Exception) {}
                                            startupPage = 0
                                        }
                                        fragment.showCategories(this@HomeActivity)
                                        searchLayout!!.visibility = View.VISIBLE
                                        // The categories now show, so the no-internet panel
                                        // that page 1 showed offline goes.
                                        onNetworkStatusChanged(true)
                                        isFirstLoad = false
                                    }
                                } catch (ignored: Exception) {}
                            }
                        }, 1200)
                    } else {
                        // Any page other than festival-mode page 1 keeps search hidden even when
                        // online.
                        searchLayout!!.visibility = View.GONE
                        Log.d("Net1", "onReceive: notoff")
                    }
                    offlineFlag = false
                } else {
                    // Permanent for this activity: from now on the festival reload is skipped, and
                    // reloadOfflineWallpapers is allowed to run.
                    networkState = 1
                    Log.d("recivererer", "onReceive: homeActivity")
                    offlineFlag = true
                    searchLayout!!.visibility = View.GONE
                }
            }
        }

        // The system delivers connectivity changes here until onDestroy unregisters the receiver.
        registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    /**
     * Wires the gift, share, page-change, add, festival and settings handlers. It must run before
     * setupContent because it assigns giftAdsView.
     */
    override fun setupListeners() {

        giftAdsView = findViewById(R.id.imgGiftAds)
        giftAdsView.setOnClickListener(object :View.OnClickListener {
            override fun onClick(view: View?) {
                // Either a subscription flag or a purchase is enough to ignore the gift tap.
                if (AppPrefs.checkBoolean(this@HomeActivity, "subscribed") || AppPreferences(this@HomeActivity).isPurchased())
                    return

                giftAdsView.visibility = View.GONE
                findViewById<ImageView>(R.id.iv_share).visibility = View.VISIBLE
                // Attaches the show/dismiss callbacks before show is called. If no ad is loaded
                // yet, this tap only starts a load and shows nothing.
                showInterstitialAd()

                if (interstitialAd != null) {
                    interstitialAd?.show(this@HomeActivity)
                } else {
                    loadInterstitialAd()
                }

            }
        })

        findViewById<ImageView>(R.id.iv_share).setOnClickListener(object :View.OnClickListener {
            override fun onClick(view: View?) {
                shareApp()
            }

        })

        findViewById<LockableViewPager>(R.id.lockableViewPager).addOnPageChangeListener(object :ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Switching to any page but the manual changer's ends selection mode; that page reads it
                // on Start, after Settings' unlock switch sent the user there.
                if (SharedState.selectionMode && position != 3) {
                    SharedState.selectionMode = false
                }

                // currentFragment tracks the selected page, so the delayed tasks can tell whether
                // page 1 is showing.
                currentFragment = pagerAdapter.getItem(position)
                Log.d("kvjdfsl", "onPageSelected: ivksvi")
                if (position == 1) {
                    Log.d("checkDatats", "onPageSelected: 1111")
                    offlineFlag = false
                    Log.d(logTag, "onPageSelected: $position")
                    findViewById<TextView>(R.id.txtToolbarTitle).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.wallpaperType).visibility = View.GONE

                    // Only when the festival tab is marked selected. performClick re-enters the
                    // festival handler, which returns at once after the first tap because
                    // canSelectFestival is false.
                    if (findViewById<TextView>(R.id.txtFestival).tag.toString() == "select") {
                        findViewById<TextView>(R.id.txtFestival).performClick()
                        if (offlineFlag) {
                            Log.d("Net1", "onPageSelected: netoffs")
                            searchLayout!!.visibility = View.GONE
                        } else {
                            if (NetworkUtils.isNetworkConnected(context)) {
                                Log.d("Net1", "onPageSelected: netion")
                                searchLayout!!.visibility = View.VISIBLE
                            } else {
                                searchLayout!!.visibility = View.GONE
                                Log.d("Net1", "onPageSelected: netioff")
                                // Offline on page 1, so the no-internet panel is shown over the
                                // categories.
                                onNetworkStatusChanged(false)
                            }
                            categoryActive = false
                            Log.d("Net1", "onPageSelected: netons")
                        }
                        findViewById<TextView>(R.id.txtToolbarTitle).text = "Categories"
                        Log.d("qweqwe", "onPageSelected: festival")
                        findViewById<TextView>(R.id.txtToolbarTitle).visibility = View.VISIBLE
                    }
                } else {

                    // Every page except 1 marks the category view inactive and hides search and the
                    // no-internet panel, so the connectivity receiver skips its category reload.
                    offlineFlag = true
                    categoryActive = true
                    searchLayout!!.visibility = View.GONE
                    offlineLayout?.visibility = View.GONE
                    findViewById<TextView>(R.id.txtToolbarTitle).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.wallpaperType).visibility = View.GONE

                    Log.d("Net1", "onPageSelected: homeActivity")
                    Log.d(logTag, "onPageSelected: $position")

                    when (position) {
                        2 -> {
                            Log.d("checkDatats", "onPageSelected: 2222")
                            findViewById<TextView>(R.id.txtToolbarTitle).text = "Auto Wallpaper Changer"
                            findViewById<ImageView>(R.id.iv_setting).setImageResource(R.drawable.ic_settings)
                            findViewById<ImageView>(R.id.iv_setting).tag = "setting"
                            searchLayout!!.visibility = View.GONE
                        }
                        3 -> {
                            Log.d("checkDatats", "onPageSelected: 333")

                            findViewById<TextView>(R.id.txtToolbarTitle).text = "Manual Wallpaper Changer"
                            searchLayout!!.visibility = View.GONE
                        }
                        else -> {
                            Log.d("checkDatats", "onPageSelected: 4444")
                            findViewById<TextView>(R.id.txtToolbarTitle).text = "Wallpaper"
                            Log.d("dddd", "onPageSelected: 0$position")
                            searchLayout!!.visibility = View.GONE
                        }
                    }
                }

                val bottomBar = findViewById<ConstraintLayout>(R.id.bottom_bar)
                // Dims every bottom-bar child to half opacity, then the block below lights the one
                // for this page.
                for (i in 0 until bottomBar.childCount) {
                    findViewById<ConstraintLayout>(R.id.bottom_bar).getChildAt(i).alpha = 0.5f
                    Log.d("wwww", "onPageSelected: $i")
                }

                // Pages above 1 are shifted by one child: page 2 lights child 3 and page 3 lights
                // child 4, while pages 0 and 1 light children 0 and 1. Child 2 is never lit here.
                if (position > 1) {
                    if (position == 1) {
                        Log.d("wwww", "onPageSelected: GALLERY")
                    }
                    findViewById<ConstraintLayout>(R.id.bottom_bar).getChildAt(position + 1).alpha = 1.0f
                } else {
                    Log.d("cvx", "onPageSelected: elhkwjflcjke")
                    findViewById<ConstraintLayout>(R.id.bottom_bar).getChildAt(position).alpha = 1.0f
                }
            }

        })

        findViewById<ImageButton>(R.id.imgBtnAdd).setOnClickListener(object :View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(Intent(this@HomeActivity, AddEventActivity::class.java))
            }
        })

        // Selects the festival type on first tap only. It updates the tags and backgrounds of the
        // three type buttons, then schedules a category load.
        findViewById<TextView>(R.id.txtFestival).setOnClickListener(object :View.OnClickListener {
            override fun onClick(view: View?) {
                try {
                    if (!canSelectFestival) return

                    val paramsList = SharedState.parameters!!
                    val currentSize = paramsList.size
                    Log.d("fklvndfjkl", "initListener: dsklnbbksjlvj")
                    SharedState.INSTANCE.setRefreshing(true)
                    canSelectFestival = false
                    festivalPending = true
                    festivalTapped = true
                    // The "select" tag is what onPageSelected checks to decide whether to re-run
                    // this handler.
                    findViewById<TextView>(R.id.txtFestival).tag = "select"
                    findViewById<TextView>(R.id.txtOther).tag = "unselect"
                    findViewById<TextView>(R.id.txtAllWallpaper).tag = "unselect"
                    findViewById<TextView>(R.id.txtFestival).setBackgroundResource(R.drawable.bg_select_type)
                    findViewById<TextView>(R.id.txtOther).background = null
                    findViewById<TextView>(R.id.txtAllWallpaper).background = null

                    if (NetworkUtils.isNetworkConnected(context)) {
                        searchLayout!!.visibility = View.VISIBLE
                    } else {
                        searchLayout!!.visibility = View.GONE
                    }

                    // After 1200 ms, it pushes the parameters and shows categories only if the
                    // list is non-empty, page 1 is current and no disconnect has been seen
                    // (networkState 0).
                    Handler().postDelayed({
                        val paramsNow = SharedState.parameters!!
                        if (!paramsNow.isEmpty()) {
                            try {
                                val fragment = currentFragment as? FramePagerFragment ?: return@postDelayed
                                Log.d("ChecksssAG", "ctconstraintOfflineOn: datat111")
                                if (networkState != 0) return@postDelayed
                                Log.d("ChecksssAG", "ctconstraintOfflineOn: datacheck 0")

                                fragment.setParameterList(SharedState.parameters!!, this@HomeActivity)
                                fragment.showCategories(this@HomeActivity)
                            } catch (ignored: Exception) {}
                        }
                    }, 1200)
                } catch (ignored: Exception) {}
            }
        })

        // A tag of "set" or "stop" blocks opening settings; page 2 sets the tag to "setting",
        // which lets the tap through.
        findViewById<ImageView>(R.id.iv_setting).setOnClickListener(object :View.OnClickListener {
            override fun onClick(view: View?) {
                val tag = view?.tag
                if (tag == "set" || tag == "stop") return
                startActivity(Intent(this@HomeActivity, SettingActivity::class.java))
            }
        })

    }

    /**
     * Only looks up the filter list; it is bound by the caller in onCreate before setupListeners.
     */
    override fun bindFilterRecycler() {
        filterRecycler = findViewById(R.id.recyclarView_Filter1)
    }

    /**
     * On success, it stores the ad, shows the gift button and hides share. On failure, it does the
     * reverse and requests again at once, so loads repeat with no delay until one succeeds.
     */
    fun loadInterstitialAd() {
        Log.d("Ads123", "mInterstitialAdLoad: ${AdConfig.getInstance()!!.getInterstitialId()}")
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            this,
            AdConfig.getInstance()!!.getInterstitialId(),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d("Ads123", "Ad was loaded ewferfgr.->InterstitialAds")
                    giftAdsView.visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_share).visibility = View.GONE
                    this@HomeActivity.interstitialAd = interstitialAd
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d("Ads123", "on faild->InterstitialAds")
                    super.onAdFailedToLoad(adError)
                    giftAdsView.visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_share).visibility = View.VISIBLE
                    this@HomeActivity.interstitialAd = null
                    loadInterstitialAd()
                }
            }
        )
    }


    /**
     * Does nothing when no ad is held. Otherwise the callbacks restore the share button on
     * dismissal and start the next load after a dismissal or a failed show.
     */
    private fun showInterstitialAd() {
        interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                Log.d("Ads123", "Ad was dismissed.->InterstitialAds")
                giftAdsView.visibility = View.GONE
                findViewById<ImageView>(R.id.iv_share).visibility = View.VISIBLE
                loadInterstitialAd()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Log.d("Ads123", "Ad failed to show.->InterstitialAds")
                giftAdsView.visibility = View.GONE
                loadInterstitialAd()
            }

            override fun onAdShowedFullScreenContent() {
                Log.d("Ads123", "Ad showed fullscreen content.->InterstitialAds")
                interstitialAd = null
            }
        }
    }

    /**
     * true hides the no-internet panel and false shows it; nothing else changes.
     */
    fun onNetworkStatusChanged(isConnected: Boolean) {
        offlineLayout?.visibility = if (isConnected) View.GONE else View.VISIBLE
    }

    /**
     * Every bottom-bar child gets the same handler, which maps the tapped child to a page through
     * its tag.
     */
    private fun setupBottomBar() {
        val bottomBar = findViewById<ConstraintLayout>(R.id.bottom_bar)

        for (i in 0 until findViewById<ConstraintLayout>(R.id.bottom_bar).childCount) {
            findViewById<ConstraintLayout>(R.id.bottom_bar).getChildAt(i).setOnClickListener(object :View.OnClickListener {
                override fun onClick(view: View) {
                    selectTab(view)
                }
            })
        }
    }


    /**
     * Highlights the tapped child and maps its tag to a page: home 0, category 1, calender 2,
     * setting 3. An unknown tag changes only opacity. setCurrentItem then fires onPageSelected,
     * which recomputes the highlight with its own index shift.
     */
    private fun selectTab(selectedTab: View) {
        val bottomBar = findViewById<ConstraintLayout>(R.id.bottom_bar)

        for (i in 0 until bottomBar.childCount) {
            findViewById<ConstraintLayout>(R.id.bottom_bar).getChildAt(i).alpha = 0.5f
        }
        selectedTab.alpha = 1.0f

        when (selectedTab.tag.toString()) {
            "home" -> {
                findViewById<LockableViewPager>(R.id.lockableViewPager).setCurrentItem(0)
            }
            "category" -> {
                findViewById<LockableViewPager>(R.id.lockableViewPager).setCurrentItem(1)
            }
            "calender" -> {
                findViewById<LockableViewPager>(R.id.lockableViewPager).setCurrentItem(2)
            }
            "setting" -> {
                findViewById<LockableViewPager>(R.id.lockableViewPager).setCurrentItem(3)
            }
        }
    }

    /**
     * Lets the user swipe between pages again.
     */
    override fun enableSwipe() {
        findViewById<LockableViewPager>(R.id.lockableViewPager).setSwipeAble(true)
    }

    /**
     * Stops swipe navigation; tabs can still change the page.
     */
    override fun disableSwipe() {
        findViewById<LockableViewPager>(R.id.lockableViewPager).setSwipeAble(false)
    }

    /**
     * Shows search at once. After 1200 ms it pushes the parameters to the category page, but only
     * when the list is non-empty, page 1 is current and a disconnect has been seen (networkState
     * 1).
     */
    fun reloadOfflineWallpapers() {
        Log.d("mlmlm", "ctconstraintOfflineOn: ")
        searchLayout!!.visibility = View.VISIBLE
        Handler().postDelayed({
            val paramsList = SharedState.parameters!!
            if (!paramsList.isEmpty()) {
                try {
                    val fragment = currentFragment as? FramePagerFragment ?: return@postDelayed
                    Log.d("ChecksssAG", "ctconstraintOfflineOn: datat33")
                    if (networkState != 1) return@postDelayed

                    fragment.setParameterList(SharedState.parameters!!, this)
                } catch (ignored: Exception) {}
            }
        }, 1200)
    }

    /**
     * A currentTotal of 0 refreshes the category list. Any other value selects the category called
     * name, which requires page 1 to be current because that cast is unchecked.
     */
    fun onPositionSelected(currentTotal: Int, newValue: Int, name: String) {
        if (currentTotal == 0) {
            try {
                val frag = currentFragment as FramePagerFragment
                frag?.refreshList()
            } catch (ignored: Exception) {}
        } else {
            if (System.currentTimeMillis() - 0 < 1000) return
            val timeNow = System.currentTimeMillis()
            Log.d("totalSize3weeww", "OnPositions: $name")

            (currentFragment as FramePagerFragment).selectCategory(name)
        }
    }

    /**
     * For subscribers, or when no billing processor exists, only the base handling runs. Otherwise
     * the billing processor gets the result first, and the base class sees it again only if
     * billing did not handle it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val billingProcessor = billingProcessor

        if ((AppPrefs.checkBoolean(this, "subscribed") || AppPreferences(this).isPurchased()) || billingProcessor == null)
            return

        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The billing processor is released only for non-subscribers. The connectivity receiver
     * registered in setupContent is unregistered here.
     */
    override fun onDestroy() {
        super.onDestroy()
        if ((!AppPrefs.checkBoolean(this, "subscribed") && !AppPreferences(this).isPurchased())
            &&  billingProcessor != null) {
            billingProcessor?.release()
        }
        Log.d("abs", "onDestroy1: ")
        connectivityReceiver?.let { unregisterReceiver(it) }
    }

    /**
     * Closes the activity directly instead of stepping back through pages.
     */
    override fun onBackPressed() {
        Log.d("hbhbbhhbhb", "backpress1: ")
        finish()
    }

    /**
     * Measures the display, writes width and height to SharedState and saves them, plus the scaled
     * density, to preferences. It runs only when no size was stored.
     */
    private fun configureDisplayMetrics() {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        SharedState.screenHeight = displayMetrics.heightPixels
        SharedState.screenWidth = displayMetrics.widthPixels

        val prefs = AppPreferences(context)
        // Stored width first, then height. setupContent relies on this order for screenWidth and
        // screenHeight.
        prefs.deviceSize = arrayOf(displayMetrics.widthPixels, displayMetrics.heightPixels)
        prefs.setDeviceDensity(displayMetrics.scaledDensity)
    }

    /**
     * Reads the framework's navigation_bar_height dimension from this activity's resources, in
     * pixels. It returns 0 when the resource id is not found.
     */
    fun getNavigationBarHeight(context: android.content.Context): Int {
        var result = 0
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }


    /**
     * Subscribers get native ads released, share shown and gift hidden. Others get a new
     * interstitial load, with callbacks attached to whatever ad is held now.
     */
    override fun onStart() {
        super.onStart()
        if ((AppPrefs.checkBoolean(this, "subscribed") || AppPreferences(this).isPurchased())){
            NativeAdLoader.releaseAd()
            NativeAdManager.destroyAd()
            findViewById<ImageView>(R.id.iv_share).visibility = View.VISIBLE
            giftAdsView.visibility = View.GONE
        }else{
            findViewById<ImageView>(R.id.iv_share).visibility = View.GONE
            loadInterstitialAd()
            showInterstitialAd()
        }


        // The checks run in order and the last match wins. With allSelected and loaded both true,
        // the pager ends on page 2; selectionMode alone lands on page 3.
        if (SharedState.allSelected) {
            findViewById<LockableViewPager>(R.id.lockableViewPager).setCurrentItem(0)
        }

        if (SharedState.selectionMode) {
            findViewById<LockableViewPager>(R.id.lockableViewPager).setCurrentItem(3)
        }

        if (SharedState.loaded) {
            // Cleared here, so this jump to the calendar page happens once for each time the flag
            // is set.
            SharedState.loaded = false
            findViewById<LockableViewPager>(R.id.lockableViewPager).setCurrentItem(2)
        }
    }

    /**
     * Sets the refresh flag in preferences on every resume, including the first one after
     * onCreate.
     */
    override fun onResume() {
        super.onResume()
        AppPreferences(context).isRefresh = true
    }
}
