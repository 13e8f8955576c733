// Stand-in for the OneSignal 3 SDK (served, but it calls android.support.* and cannot run here): a plain push
// service. The builder keeps the handlers that the app gives it; nothing arrives by itself. See README.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    /** The builder that init() was last called on, with the app's handlers. */
    public static Builder initialized;

    /**
     * The context is ignored, whereas the OneSignal 3 SDK keeps it for init.
     */
    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        public NotificationReceivedHandler receivedHandler;
        public NotificationOpenedHandler openedHandler;
        public OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;
        public boolean unsubscribeWhenDisabled;

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            receivedHandler = handler;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            displayOption = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            unsubscribeWhenDisabled = set;
            return this;
        }

        public void init() {
            // This only records the builder, whereas the OneSignal 3 init also starts the SDK and
            // registers the device for push.
            initialized = this;
        }
    }
}
