/*
 * Calls the app's OneSignal open handler directly with a payload carrying openURL, after leaving a
 * plain activity either stopped or resumed, and checks whether SplashScreenActivity is started
 * with that value as an extra.
 */
package com.auto.wallpaper.live.background.changer.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.auto.wallpaper.live.background.changer.editor.lifecycle.AppLifeCycle;
import com.auto.wallpaper.live.background.changer.editor.ui.SplashScreenActivity;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationOpenedHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noScreenStartedYet() {
        // AdState counts the started screens in a static, which outlives an earlier test's screens
        AppLifeCycle.AdState.INSTANCE.setStartedActivities(0);
    }

    /** A tap on a push notification whose data carries openURL, handed to the handler that the app gave OneSignal. */
    private void tapNotification() throws Exception {
        // additionalData carries openURL, the key that the tests expect copied onto the started
        // intent.
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification.payload.additionalData = new JSONObject().put("openURL", "https://example.com/new-wallpapers");
        OneSignal.initialized.openedHandler.notificationOpened(result);
    }

    @Test
    public void aTapWithTheAppInTheBackgroundOpensTheSplashWithItsUrl() throws Exception {
        // setup, pause and stop leave no screen in front, as with the app in the background.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        tapNotification();
        // getNextStartedActivity takes the oldest intent the app started off Robolectric's queue,
        // or null when none was started.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), started.getComponent().getClassName());
        // The value must arrive as a String extra under the same key, openURL.
        assertEquals("https://example.com/new-wallpapers", started.getStringExtra("openURL"));
    }

    @Test
    public void aTapWithTheAppInTheForegroundOpensNothing() throws Exception {
        // Left resumed, the activity keeps the app in the foreground, where a tap must start
        // nothing.
        Robolectric.buildActivity(Activity.class).setup();
        tapNotification();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
