// Stand-in for the maker's subscription module (not served): the Application base class of the app. See README.
package com.vasundhara.vision.subscription;

import android.app.Application;

public class AppSubscription extends Application {
}
