/*
 * Opens SettingActivity while the shadowed ActivityManager lists MyWallpaperService as running,
 * taps the Fit option and the phone-unlock row, and reads AppPreferences back. The test expects
 * both choices to be stored even with the service active.
 */
package com.auto.wallpaper.live.background.changer.editor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.auto.wallpaper.live.background.changer.editor.R;
import com.auto.wallpaper.live.background.changer.editor.services.MyWallpaperService;

import java.util.Collections;

import app.core.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Test
    public void fitAndUnlockAreStoredWhileTheWallpaperServiceRuns() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, MyWallpaperService.class);
        // The shadow returns this one-item list from getRunningServices, and only the component of
        // the RunningServiceInfo is filled in.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

        // HomeActivity's settings button sends a plain intent
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
        // Runs the work posted during start-up before the taps.
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.rbFit).performClick();
        settings.findViewById(R.id.clPhoneUnLock).performClick();

        AppPreferences prefs = new AppPreferences(app);
        assertEquals("fit", prefs.getScaleType());
        assertTrue(prefs.isPhoneLock());
    }
}
