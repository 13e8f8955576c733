/*
 * Robolectric tests open PremiumAccessActivity the way Settings' subscription row starts it. They
 * check plan choice and purchase reporting, the timed slides, the savings labels, and the links to
 * the privacy policy and terms. openScreen captures the intent SettingActivity starts and builds
 * the premium screen from it, so every test also checks that row's target. PrefFlags are static
 * and purchases change them, so clearFlags resets them after every test to keep the next test on a
 * free user.
 */
package com.auto.wallpaper.live.background.changer.editor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.auto.wallpaper.live.background.changer.editor.R;
import com.vasundhara.vision.subscription.ui.BaseSubscriptionActivity;

import java.time.Duration;
import java.util.List;

import app.prefs2.AppPrefs;
import app.prefs2.PrefFlags;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PremiumAccessActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The premium screen, opened as Settings' "Go Premium" row opens it. */
    private PremiumAccessActivity open() {
        return openScreen().get();
    }

    private ActivityController<PremiumAccessActivity> openScreen() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The intent is taken from the shadow rather than launched, then used to build the premium
        // screen.
        settings.findViewById(R.id.subSubcription).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(PremiumAccessActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<PremiumAccessActivity> premium = Robolectric.buildActivity(PremiumAccessActivity.class, next).setup();
        // Runs work posted during setup before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return premium;
    }

    @After
    public void clearFlags() {
        // The chained assignment sets all five static flags to false.
        PrefFlags.isPurchased = PrefFlags.isSubscribed = PrefFlags.isAdFree = PrefFlags.isPremium = PrefFlags.isUnlocked = false;
    }

    @Test
    public void subscribeOnTheYearlyPlanLeavesTheUserUnpaidUntilAPurchaseIsReported() {
        PremiumAccessActivity premium = open();
        // Choosing weekly and then yearly leaves yearly as the plan that Subscribe buys.
        premium.findViewById(R.id.cst_1_week).performClick();
        premium.findViewById(R.id.cst_1_year).performClick();
        premium.findViewById(R.id.btnSubscribe).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<ShadowLog.LogItem> purchases = ShadowLog.getLogsForTag("BaseSubscriptionActivity");
        // The last log line under the base class's tag must report the yearly purchase as unpaid;
        // until a purchase is reported, nothing marks the user as paid and the screen stays open.
        assertEquals("purchase of " + BaseSubscriptionActivity.YEARLY + " ended unpaid", purchases.get(purchases.size() - 1).msg);
        assertFalse(AppPrefs.checkBoolean(app, "subscribed"));
        assertFalse(PrefFlags.isPurchased);
        assertFalse(premium.isFinishing());

        // Reporting an order for the yearly plan is what sets the stored subscribed flag and
        // PrefFlags.isPurchased and finishes the screen.
        premium.reportPurchase("order-1", BaseSubscriptionActivity.YEARLY, 1);
        assertTrue(AppPrefs.checkBoolean(app, "subscribed"));
        assertTrue(PrefFlags.isPurchased);
        assertTrue(premium.isFinishing());
    }

    @Test
    public void theSlidesTurnEveryThreeSecondsUntilTheScreenCloses() {
        ActivityController<PremiumAccessActivity> premium = openScreen();
        ViewPager slides = premium.get().findViewById(R.id.adSlider);
        // idleFor moves the main looper clock on 3 s, which fires the slide timer once and turns
        // page 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, slides.getCurrentItem());
        premium.pause().stop().destroy();
        // After destroy, the same 3 s must leave the slide on 1, so the timer has to stop when the
        // screen goes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, slides.getCurrentItem());
    }

    @Test
    public void savingsAreComputedAgainstTheWeeklyPrice() {
        // the stand-in posts $2 a week, $6 a month and $48 a year: 6 of 4*2 saves 25 %, 48 of 48*2 saves 50 %
        PremiumAccessActivity premium = open();
        // Per the figures above: a month at $6 against four weeks at $2 ($8) saves 25 %, and a
        // year at $48 against 48 weeks at $2 ($96) saves 50 %.
        assertEquals("$6.00", ((TextView) premium.findViewById(R.id.txtMonthPrize)).getText().toString());
        assertEquals("Save\n25 %", ((TextView) premium.findViewById(R.id.save1Months)).getText().toString());
        assertEquals("Save\n50 %", ((TextView) premium.findViewById(R.id.txtSave50)).getText().toString());
    }

    @Test
    public void privacyPolicyAndTermsOpenFromTheirLinks() {
        PremiumAccessActivity premium = open();
        premium.findViewById(R.id.txtPrivacyPolicy).performClick();
        Intent privacy = shadowOf(premium).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        // performClick returns true only when a listener ran, and the back icon must also finish
        // the policy screen.
        assertTrue(policy.findViewById(R.id.icBack).performClick() && policy.isFinishing());

        premium.findViewById(R.id.txtTearmsCondition).performClick();
        Intent terms = shadowOf(premium).getNextStartedActivity();
        assertEquals(TermsConditionActivity.class.getName(), terms.getComponent().getClassName());
        TermsConditionActivity page = Robolectric.buildActivity(TermsConditionActivity.class, terms).setup().get();
        page.findViewById(R.id.btnShare).performClick();
        // Share starts a chooser, and the intent being shared is the chooser's EXTRA_INTENT.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must end with a details?id= query for this app's own package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
    }
}
