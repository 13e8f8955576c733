// Stand-in for the OneSignal 3 SDK (see OneSignal.java): a received notification.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload = new OSNotificationPayload();
}
