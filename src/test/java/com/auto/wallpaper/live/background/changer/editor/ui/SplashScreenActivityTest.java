/*
 * Starts SplashScreenActivity from the package's launch intent and advances the main looper clock
 * to see when, and whether, it starts AdActivity. launch() first checks that the launcher intent
 * resolves to the splash. The tests compare the app-open ad that the application's AppOpenManager
 * keeps for free and subscribed users. They also check that a stopped splash holds the next screen
 * back until it resumes, and that a destroyed one never starts it.
 */
package com.auto.wallpaper.live.background.changer.editor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.auto.wallpaper.live.background.changer.editor.AutoWallpaperChangerApplication;
import com.solvetor.animation.maker.video.effect.myadslibrary.ui.AdActivity;

import java.time.Duration;

import app.prefs2.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    private final AutoWallpaperChangerApplication app = (AutoWallpaperChangerApplication) RuntimeEnvironment.getApplication();

    private ActivityController<SplashScreenActivity> launch() {
        // an installed package is signed; the splash logs its signatures
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature("00")};
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the manifest's launcher entry is not the splash, so each test starts where a
        // user would.
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
    }

    private Intent launchAndWaitForNextScreen() {
        launch();
        // Nothing may start within 5 seconds, yet something must start by 7, so the hand-off falls
        // between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void freeUserGoesOnAfterTheAppOpenAd() {
        assertEquals(AdActivity.class.getName(), launchAndWaitForNextScreen().getComponent().getClassName());
        // After a free user's launch the manager holds no app-open ad; after a subscribed user's
        // launch it still holds one.
        assertNull(app.getAppOpenManager().getAppOpenAd());
    }

    @Test
    public void subscribedUserGoesOnWithoutAnAd() {
        AppPrefs.putBoolean(app, "subscribed", true);
        assertEquals(AdActivity.class.getName(), launchAndWaitForNextScreen().getComponent().getClassName());
        assertNotNull(app.getAppOpenManager().getAppOpenAd());
    }

    @Test
    public void theNextScreenWaitsWhileTheSplashIsLeftAndNeverComesOnceItIsClosed() {
        ActivityController<SplashScreenActivity> splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Stopped at 3 seconds and held for 7 more, 10 in all and past the hand-off, yet nothing
        // starts; after restart and resume the pending screen starts within another 7.
        splash.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(shadowOf(app).getNextStartedActivity());
        splash.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(AdActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        launch().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
