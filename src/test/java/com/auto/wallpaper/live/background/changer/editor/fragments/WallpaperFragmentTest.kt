/*
 * Tests WallpaperFragment inside a bare AppCompatActivity: the offline panel, a grid filled from a
 * local HTTP server, unlocking a locked wallpaper through the rewarded-ad dialog, and the
 * connectivity receiver across the back stack. serverAt picks a free port and writes it to the
 * wallpaper.server.url system property. forgetServer clears that property after each test so no
 * later test sees it. Where results come over the network, the test polls with waitFor rather than
 * only idling the main looper.
 */
package com.auto.wallpaper.live.background.changer.editor.fragments

import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.core.prefs.AdsDatabaseHelper
import com.auto.wallpaper.live.background.changer.editor.R
import com.auto.wallpaper.live.background.changer.editor.ads.RewardVideoAdsNew
import com.auto.wallpaper.live.background.changer.editor.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkInfo
import server.StandInServer
import java.io.File
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class WallpaperFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun forgetServer() {
        System.clearProperty("wallpaper.server.url")
    }

    /** nothing in the program hosts WallpaperFragment (README): a plain screen holds it */
    private fun host() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().also {
        // commitNow attaches the fragment and creates its view before host returns, so tests can
        // look up views at once.
        it.supportFragmentManager.beginTransaction().add(android.R.id.content, WallpaperFragment()).commitNow()
    }

    /** The wallpaper server's setting, at a port of this machine that is free now. */
    private fun serverAt(): Int = ServerSocket(0).use { it.localPort }.also { System.setProperty("wallpaper.server.url", "http://127.0.0.1:$it/") }

    @Test
    fun offlineTheWallpapersShowTheNoInternetPanel() {
        // A Wi-Fi network in the DISCONNECTED state, set as the active network before the fragment
        // is created.
        val offline = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(offline)
        val host = host()

        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.cl_no_internet).visibility)
        assertEquals(View.GONE, host.findViewById<View>(R.id.progressBar5).visibility)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theServersWallpapersFillTheGridAndALockedOneUnlocksByAnAdLoadedOnTheTap() {
        // The server's root is served, so these files are reached at /Flowers/<name>.
        val folder = File(app.cacheDir, "served/Flowers").apply { mkdirs() }
        for (name in listOf("a.png", "premium_c.png")) {
            File(folder, name).outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val port = serverAt()
        val server = StandInServer(folder.parentFile, port)
        try {
            // no rewarded ad was loaded before the tap
            RewardVideoAdsNew.rewardedAd = null
            RewardVideoAdsNew.rewardedInterstitialAd = null
            val host = host()
            val grid = host.findViewById<RecyclerView>(R.id.recyclerViewWallpaper)
            // Waits until both tiles are laid out and each image view carries the tag load.
            waitFor { grid.childCount == 2 && (0..1).all { grid.getChildAt(it).findViewById<View>(R.id.iv_images).tag == "load" } }

            grid.getChildAt(1).findViewById<View>(R.id.iv_images).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            (host.supportFragmentManager.findFragmentByTag("videoDialog") as DialogFragment).requireView().findViewById<Button>(R.id.btnPositive).performClick()
            // The unlocked wallpaper's URL, built with the same port, is recorded in the ads
            // database; the test waits for that row rather than for any view.
            waitFor { AdsDatabaseHelper(app).isPathStored("http://127.0.0.1:$port/Flowers/premium_c.png") }
        } finally {
            server.stop()
        }
    }

    @Test
    fun onTheBackStackThePageHearsNoConnectivityChangeAndBackItListensOnce() {
        // The property points at a port where nothing listens, so every request fails.
        serverAt() // no server: the lists stay empty
        val host = host()
        // Number of receivers registered while the page is on screen; it must be the same after
        // the page comes back.
        val receivers = shadowOf(app).registeredReceivers.size
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        shadowOf(Looper.getMainLooper()).idle()

        // The broadcast arrives while the page sits on the back stack.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        host.supportFragmentManager.popBackStackImmediate()
        // Equal counts mean the page unregistered when it left and registered once on its return;
        // a second registration would raise the count by one.
        assertEquals(receivers, shadowOf(app).registeredReceivers.size)
    }
}
