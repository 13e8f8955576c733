/*
 * Robolectric tests of the static rewarded-ad slots: each test triggers a load, idles the main
 * looper so the posted result lands, then checks what a caller gets.
 */
package app.ads

import android.os.Looper
import app.ads.banner.RewardedInterstitialManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The shared rewarded ads: an ad that a load brings is the one that the next caller gets and shows. */
@RunWith(RobolectricTestRunner::class)
class RewardedAdsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun processStart() {
        // The slots are statics that outlast a test in the same JVM; nulling them keeps an ad left
        // by one test from reaching the next.
        RewardedAdManager.primaryRewardedAd = null
        RewardedAdManager.secondaryRewardedAd = null
        RewardedInterstitialManager.rewardedAd = null
    }

    @Test
    fun theManagerReturnsTheAdThatItsFirstCallLoaded() {
        val manager = RewardedAdManager()
        // Nothing is loaded yet, so the first call returns null; the second call, after idle(),
        // gets the ad that this load brought.
        assertNull(manager.getRewardedAd(app))
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(manager.getRewardedAd(app))
    }

    @Test
    fun anAdShownAsSoonAsItHasLoadedReportsShownAndIsUsedUp() {
        val reported = mutableListOf<String>()
        RewardedInterstitialManager().loadAd(app, object : RewardedInterstitialManager.AdCallback {
            override fun onLoaded() = RewardedInterstitialManager.rewardedAd!!.show(null) { reported += "reward" }
            override fun onShown() { reported += "shown" }
            override fun onFailed() { reported += "failed" }
        })
        shadowOf(Looper.getMainLooper()).idle()
        // Showing the ad inside onLoaded must report onShown before the reward and leave the slot
        // empty.
        assertEquals(listOf("shown", "reward"), reported)
        assertNull(RewardedInterstitialManager.rewardedAd)
    }
}
