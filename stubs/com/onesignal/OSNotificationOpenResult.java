// Stand-in for the OneSignal 3 SDK (see OneSignal.java): a tap on a notification.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification = new OSNotification();
    public OSNotificationAction action = new OSNotificationAction();
}
