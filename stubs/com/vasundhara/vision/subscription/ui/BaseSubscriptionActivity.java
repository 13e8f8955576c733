// Stand-in for the maker's subscription module (not served): the premium screen's base. It answers unpaid: a purchase started here ends unpaid and only a test's own call (reportPurchase) reports one. See README.
package com.vasundhara.vision.subscription.ui;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;

/**
 * Offers the app's three subscriptions (weekly, monthly, yearly) with their prices, as the store would list them.
 */
public abstract class BaseSubscriptionActivity extends AppCompatActivity {
    public static final String WEEKLY = "subscribe_weekly_autowallpaper";
    public static final String MONTHLY = "subscribe_monthly_autowallpaper";
    public static final String YEARLY = "subscribe_yearly_autowallpaper";

    private final MutableLiveData<HashMap<String, String>> priceTexts = new MutableLiveData<>();
    private final MutableLiveData<HashMap<String, Long>> priceMicros = new MutableLiveData<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        postPrices();
    }

    /** The price of each subscription as text, keyed by its product id. */
    public LiveData<HashMap<String, String>> getPriceTexts() {
        return priceTexts;
    }

    /** The price of each subscription in micros (a millionth of the currency unit), keyed by its product id. */
    public LiveData<HashMap<String, Long>> getPriceMicros() {
        return priceMicros;
    }

    public void subscribeWeekly() {
        startPurchase(WEEKLY);
    }

    public void subscribeMonthly() {
        startPurchase(MONTHLY);
    }

    public void subscribeYearly() {
        startPurchase(YEARLY);
    }

    /** Called when the store reports a purchase. */
    public void onPurchaseSuccess(String orderId, String sku, int number) {
    }

    /** For tests only: reports a purchase of sku as the store would. */
    public void reportPurchase(String orderId, String sku, int number) {
        onPurchaseSuccess(orderId, sku, number);
    }

    /** The store is absent here: the purchase ends unpaid and the screen keeps the plain prices. */
    private void startPurchase(String sku) {
        Log.d("BaseSubscriptionActivity", "purchase of " + sku + " ended unpaid");
        postPrices();
    }

    private void postPrices() {
        HashMap<String, String> texts = new HashMap<>();
        texts.put(WEEKLY, "$2.00");
        texts.put(MONTHLY, "$6.00");
        texts.put(YEARLY, "$48.00");
        priceTexts.setValue(texts);
        HashMap<String, Long> micros = new HashMap<>();
        micros.put(WEEKLY, 2000000L);
        micros.put(MONTHLY, 6000000L);
        micros.put(YEARLY, 48000000L);
        priceMicros.setValue(micros);
    }
}
