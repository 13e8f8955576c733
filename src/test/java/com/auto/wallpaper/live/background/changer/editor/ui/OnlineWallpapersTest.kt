/*
 * Robolectric tests run HomeActivity's category tab against a StandInServer on a free local port.
 * The server serves category folders of PNG files from a cache directory, and its address reaches
 * the app through the system property wallpaper.server.url, which is set before each test and
 * cleared after. processStart resets the static state that outlives an activity, so a test can
 * reopen screens as after a new process. openCategories, page and locked read the tab and its
 * grids, and unlockInPreview drives the preview's lock and reward dialog. Connectivity is switched
 * through the ConnectivityManager shadow to exercise the no-internet panel.
 */
package com.auto.wallpaper.live.background.changer.editor.ui

import android.content.Intent
import android.content.pm.Signature
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.core.prefs.AdsDatabaseHelper
import app.state.SharedState
import com.auto.wallpaper.live.background.changer.editor.R
import com.auto.wallpaper.live.background.changer.editor.waitFor
import com.auto.wallpaper.live.background.changer.editor.ads.RewardVideoAdsNew
import com.auto.wallpaper.live.background.changer.editor.categorys.fragments.FramePagerFragment
import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.appid.Utility
import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.AppDatabase
import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.entity.IdEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import server.StandInServer
import java.io.File
import java.time.Duration
import java.net.ServerSocket

/** HomeActivity's page 2: the categories and wallpapers of the stand-in server, premium ones locked for a free user. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OnlineWallpapersTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer
    /**
     * base ends with a slash, and every wallpaper path is base + category + "/" + name.
     */
    private lateinit var base: String

    /**
     * Runs before every test, so each test gets a fresh folder, server and port.
     */
    @Before
    fun serveTwoCategories() {
        // an installed package is signed; HomeActivity logs its signatures
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("00"))
        // Each of the two categories gets the same three 4×4 red PNGs. Only the name starting with
        // premium_ is locked on the grid, as the locked checks show.
        val folder = File(app.cacheDir, "served")
        for (category in listOf("Flowers", "Mountains")) {
            for (name in listOf("a.png", "b.png", "premium_c.png")) {
                val file = File(folder, "$category/$name").apply { parentFile!!.mkdirs() }
                val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
        // Port 0 lets the system pick a free port. The socket is closed right away so that
        // StandInServer can bind the same port.
        val port = ServerSocket(0).use { it.localPort }
        server = StandInServer(folder, port)
        base = "http://127.0.0.1:$port/"
        // The property is set before processStart and before any activity is built, so the app
        // fetches from this base.
        System.setProperty("wallpaper.server.url", base)
        processStart()
    }

    @After
    fun stopServer() {
        server.stop()
        // Clearing the property stops later test classes from reaching a server that has been
        // stopped.
        System.clearProperty("wallpaper.server.url")
    }

    /** The static state that a new process of the app starts with. */
    private fun processStart() {
        SharedState.parameters = ArrayList()
        // With the rewarded-ad singleton and its loaded ads cleared, the next screen has to load
        // its ads afresh.
        RewardVideoAdsNew.instance = null
        RewardVideoAdsNew.rewardedAd = null
        RewardVideoAdsNew.backupRewardedAd = null
        // rewardVideoIds is a private static in Utility, so reflection nulls it; passing null as
        // the receiver works only because the field is static.
        Utility::class.java.getDeclaredField("rewardVideoIds").apply { isAccessible = true }.set(null, null)
    }

    /** Opens HomeActivity on its Category tab and waits for the categories' filter row. */
    private fun openCategories(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        // Child 1 of the bottom bar is the Category tab.
        home.findViewById<ViewGroup>(R.id.bottom_bar).getChildAt(1).performClick()
        val filter = home.findViewById<RecyclerView>(R.id.recyclarView_Filter1)
        // Both the adapter count and the laid-out rows must reach 2, one per served category,
        // because the count can be reached before layout.
        waitFor { filter.adapter?.itemCount == 2 && filter.childCount == 2 }
        return home
    }

    /** A category's page, once the three thumbnails of its grid have loaded. */
    private fun page(home: HomeActivity, page: Int): FramePagerFragment {
        // Only the top-level manager is searched, so the category pages, which are also
        // FramePagerFragment, do not count against single().
        val categories = home.supportFragmentManager.fragments.filterIsInstance<FramePagerFragment>().single()
        // A ViewPager's FragmentPagerAdapter tags each page android:switcher:<pager
        // id>:<position>, so this finds page n in the categories fragment's child manager.
        val fragment = categories.childFragmentManager.findFragmentByTag("android:switcher:${R.id.viewPagerCard}:$page") as FramePagerFragment
        val grid = fragment.recyclerView
        // A tile has loaded when its progressContent is gone, and all three must load, since each
        // category serves three files.
        waitFor { grid.childCount == 3 && (0..2).all { grid.getChildAt(it).findViewById<View>(R.id.progressContent).visibility == View.GONE } }
        return fragment
    }

    /** Which tiles of a page's grid show the lock. */
    private fun locked(page: FramePagerFragment) = (0..2).map { page.recyclerView.getChildAt(it).findViewById<View>(R.id.layoutLock).visibility == View.VISIBLE }

    /** Taps a page's premium tile, then the preview's lock and Unlock: the stand-in's rewarded ad grants its reward. */
    private fun unlockInPreview(home: HomeActivity, page: FramePagerFragment, beforeUnlock: (PreviewActivity2) -> Unit) {
        // Child 2 is premium_c, the third served file.
        page.recyclerView.getChildAt(2).findViewById<View>(R.id.imgForeground).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(PreviewActivity2::class.java.name, intent.component!!.className)
        val preview = Robolectric.buildActivity(PreviewActivity2::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The holder at adapter position 2 must already be laid out, or the !! throws.
        val tile = preview.findViewById<RecyclerView>(R.id.imageViewPreviewWallpaper).findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals(View.VISIBLE, tile.findViewById<View>(R.id.clLock).visibility)
        // beforeUnlock runs while the tile is still locked, so a test can check what the locked
        // state refuses.
        beforeUnlock(preview)

        tile.findViewById<View>(R.id.ivLock).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The lock's click shows a DialogFragment tagged videoDialog. The idle after each click
        // lets the dialog appear and the reward callback reach the tile.
        val dialog = preview.supportFragmentManager.findFragmentByTag("videoDialog") as DialogFragment
        dialog.requireView().findViewById<Button>(R.id.btnPositive).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, tile.findViewById<View>(R.id.clLock).visibility)
    }

    @Test
    fun thePageListsTheServersCategoriesAndACategoryItsWallpapers() {
        val home = openCategories()
        val filter = home.findViewById<RecyclerView>(R.id.recyclarView_Filter1)
        // Categories appear in the order the server lists them, Flowers then Mountains.
        assertEquals(listOf("Flowers", "Mountains"), (0..1).map { filter.getChildAt(it).findViewById<TextView>(R.id.txtCategoryName).text.toString() })

        filter.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Tapping filter row 1 turns the category pager to page 1.
        assertEquals(1, home.findViewById<ViewPager>(R.id.viewPagerCard).currentItem)
        val mountains = page(home, 1)
        // Paths are full URLs; for example, the first Mountains wallpaper is base followed by
        // Mountains/a.png.
        assertEquals(listOf("a.png", "b.png", "premium_c.png").map { "${base}Mountains/$it" }, mountains.wallpapers.map { it.path })
        assertEquals(3, mountains.recyclerView.adapter!!.itemCount)
    }

    @Test
    fun thePremiumWallpaperUnlocksByARewardedAdAndStaysUnlocked() {
        val premium = "${base}Flowers/premium_c.png"
        // the ads server has given this app (1) a rewarded ad unit, as the ads module's sync leaves it
        AppDatabase.Companion.getDatabase(app).idEntityDao().insert(IdEntity(0, 1, "Wallpapers", 4, "Rewarded", "ca-app-pub-1111/401", null))
        val home = openCategories()
        val flowers = page(home, 0)
        // Only the third tile, premium_c, carries the lock for a free user.
        assertEquals(listOf(false, false, true), locked(flowers))

        // a tap opens the preview on the locked wallpaper, which cannot be applied before it is unlocked
        unlockInPreview(home, flowers) {
            it.findViewById<Button>(R.id.buttonSetWallpaper).performClick()
            assertEquals("First Unlock Wallpaper ", ShadowToast.getTextOfLatestToast())
        }
        // The unlock stores only the Flowers premium URL in AdsDatabaseHelper; the Mountains
        // premium stays unstored until its own unlock.
        assertEquals(listOf(true, false), listOf(premium, "${base}Mountains/premium_c.png").map { AdsDatabaseHelper(app).isPathStored(it) })

        // a second unlock in the same run finds the next rewarded ad loaded
        unlockInPreview(home, page(home, 1)) {}

        // after a restart the pages read the unlocks back from wallpaper_ads_db
        processStart()
        val again = openCategories()
        // processStart cleared the statics but not the databases, so both stored premium paths
        // come back and no tile on either page is locked.
        assertEquals(listOf(false, false, false), locked(page(again, 0)))
        assertEquals(listOf(false, false, false), locked(page(again, 1)))
    }

    /** The screen's no-internet panel beside the pager (HomeFragment's root has the same id). */
    private fun offlinePanel(home: HomeActivity) = (home.findViewById<View>(R.id.lockableViewPager).parent as ViewGroup).let { beside ->
        (0 until beside.childCount).map { beside.getChildAt(it) }.single { it.id == R.id.ctOfflines }
    }

    /**
     * A disconnected Wi-Fi network info; set as the active network, it makes the app see no
     * internet.
     */
    private val offline = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)

    @Test
    fun offlineTheCategoriesPageShowsTheNoInternetPanel() {
        // Set before HomeActivity is built, so the screen starts offline.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(offline)
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        val tabs = home.findViewById<ViewGroup>(R.id.bottom_bar)
        val panel = offlinePanel(home)

        tabs.getChildAt(1).performClick()
        // The panel shows as soon as the tab is tapped, with no wait for the server.
        assertEquals(View.VISIBLE, panel.visibility)
        // the bundled wallpapers of page 1 need no internet
        tabs.getChildAt(0).performClick()
        assertEquals(View.GONE, panel.visibility)
    }

    @Test
    fun backOnlineTheCategoriesPageShowsTheCategoriesLoadedEarlier() {
        // The first HomeActivity loads the categories while online, before the second one opens
        // offline.
        openCategories()
        val network = app.getSystemService(ConnectivityManager::class.java)
        // The online network info is kept so that it can be restored later.
        val online = network.activeNetworkInfo
        shadowOf(network).setActiveNetworkInfo(offline)
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        // the connectivity broadcast that a device delivers at registration, then the Categories tab
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<ViewGroup>(R.id.bottom_bar).getChildAt(1).performClick()
        val panel = offlinePanel(home)
        assertEquals(View.VISIBLE, panel.visibility)

        shadowOf(network).setActiveNetworkInfo(online)
        // After the online broadcast, idle runs the posted handling and idleFor moves the main
        // looper clock on 1.2 s so delayed tasks also run; waitFor then polls for both category
        // rows.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        val filter = home.findViewById<RecyclerView>(R.id.recyclarView_Filter1)
        waitFor { filter.childCount == 2 }
        assertEquals(View.GONE, panel.visibility)
    }
}
