package com.auto.wallpaper.live.background.changer.editor.fragments

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.auto.wallpaper.live.background.changer.editor.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class WallpaperFragmentTest {
    @Test
    fun offlineTheWallpapersShowTheNoInternetPanel() {
        val app = RuntimeEnvironment.getApplication()
        val offline = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(offline)
        // nothing in the program hosts WallpaperFragment (README): a plain screen holds it
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, WallpaperFragment()).commitNow()

        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.cl_no_internet).visibility)
        assertEquals(View.GONE, host.findViewById<View>(R.id.progressBar5).visibility)
    }
}
