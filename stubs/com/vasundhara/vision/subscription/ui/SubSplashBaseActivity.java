// Stand-in for the maker's subscription module (not served): the splash's base, told the store's answer on
// whether the user is subscribed. The store answers unpaid; only a test's own call reports a purchase. See README.
package com.vasundhara.vision.subscription.ui;

import androidx.appcompat.app.AppCompatActivity;

public abstract class SubSplashBaseActivity extends AppCompatActivity {
    public abstract void onPurchaseResult(boolean subscribed, int code, String sku, String orderId);
}
