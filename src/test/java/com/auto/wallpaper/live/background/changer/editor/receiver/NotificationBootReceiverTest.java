/*
 * Checks that the manifest requests RECEIVE_BOOT_COMPLETED and that a boot broadcast leaves
 * exactly one alarm: a repeating RTC_WAKEUP alarm every seven days whose PendingIntent targets
 * NotificationReceiver.
 */
package com.auto.wallpaper.live.background.changer.editor.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationBootReceiverTest {
    @Test
    public void bootCompletedSchedulesTheWeeklyNotificationAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions).contains("android.permission.RECEIVE_BOOT_COMPLETED"));

        // Robolectric delivers this broadcast to the receivers the manifest declares; idling the
        // main looper lets them run before the alarms are read.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        List<ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        ScheduledAlarm alarm = alarms.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // INTERVAL_DAY * 7 is 604,800,000 ms, one week.
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.getIntervalMs());
        // The saved intent's component names the class the alarm will reach, so its class name
        // identifies the receiver.
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
