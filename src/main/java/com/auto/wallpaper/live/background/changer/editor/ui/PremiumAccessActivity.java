/*
 * Sells the app's subscription plans on one screen and records a completed purchase. onCreate
 * styles the status bar, inflates the layout, starts a BillingProcessor, fills a five-page slider
 * that advances itself, and binds one click listener to every control. Price text and
 * price-in-micros data supplied by the base class arrive through lifecycle-bound observers, which
 * fill the labels and compute "Save" percentages. A tapped plan row only records its key in
 * selectedProductKey; the subscribe button later picks the matching purchase call. A purchase
 * success writes a preference flag, sets several PrefFlags fields and closes the screen.
 */
package com.auto.wallpaper.live.background.changer.editor.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.auto.wallpaper.live.background.changer.editor.R;
import app.core.ViewIds;
import app.preview.SlideAdapter;
import app.slider.model.SliderPremiumModel;
import app.prefs2.AppPrefs;
import app.prefs2.PrefFlags;
import com.solvetor.animation.maker.video.effect.myadslibrary.widgets.SlideViewPager;
import com.vasundhara.vision.subscription.ui.BaseSubscriptionActivity;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives its own clicks and billing callbacks, so every bound view and the BillingProcessor
 * report back to this one instance.
 */
public final class PremiumAccessActivity extends BaseSubscriptionActivity implements View.OnClickListener, BillingProcessor.IBillingHandler {
    public SlideAdapter adapter;
    public Runnable runnable;
    public Handler handler;
    /**
     * Index of the slider page being shown, shared by the page-change listener and the auto-slide
     * runnable so that a manual swipe sets where the next automatic step starts.
     */
    public int currentPage = 0;
    public BillingProcessor billingProcessor;
    public Context context;
    /**
     * Lazily created map from a view id (boxed Integer) to the View found for it; filled by
     * findCachedView.
     */
    public HashMap viewCache;
    /**
     * Plan that the subscribe button acts on; yearly until a plan row is tapped, after which
     * onClick overwrites it.
     */
    public String selectedProductKey = "subscribe_yearly_autowallpaper";
    /**
     * Empty until initBilling reads it from a string resource and passes it to the
     * BillingProcessor.
     */
    public String licenseKey = "";

    /**
     * Stores "subscribed" as true in AppPrefs before changing the in-memory PrefFlags, then
     * finishes the activity; the order id and other arguments are not used.
     */
    @Override
    public void onPurchaseSuccess(String orderId, String str, int number) {
        AppPrefs.putBoolean(context, "subscribed", true);
        PrefFlags.isPurchased = true;
        PrefFlags.isSubscribed = true;
        PrefFlags.isAdFree = true;
        PrefFlags.isPremium = true;
        PrefFlags.isUnlocked = true;
        finish();
    }

    /**
     * Looks a view up once with findViewById and returns the stored reference on later calls. A
     * null result is stored too, but it reads back as absent, so a missing id is searched again on
     * every call. It is only used after setContentView in onCreate, because an earlier lookup
     * would find nothing.
     */
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.e("PremiumAccessActivity", "onPurchaseHistoryRestored: :: ");
    }

    /**
     * Only the one request code checked below is offered to the billing processor; every other
     * result is handled by the superclass call at the top alone.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the billing purchase flow
        if (requestCode == 32459) {
            if (billingProcessor != null) {
                BillingProcessor billingProcessor = this.billingProcessor;
                if (billingProcessor != null) {
                    // handleActivityResult returns false when the processor does not take the
                    // result, and the result is then passed to the superclass again.
                    if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
                        super.onActivityResult(requestCode, resultCode, data);
                        return;
                    }
                } else {
                    throw null;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * One handler for all bound views, chosen by view id. Plan rows change the highlight and the
     * selected key; the subscribe button buys; the back image closes; the two text links open
     * their screens. Ids with no case, including cst_3_month, do nothing.
     */
    @Override
    public void onClick(View view) {
        String str;
        switch (view.getId()) {
            case R.id.btnSubscribe:
                Log.d("kmkkkmkk", "onClick: dfvdfsvdfdf");
                str = selectedProductKey;
                // Switching on the hash narrows the choice, and the equals check in each case
                // makes sure the key really matches. A key that matches none of the three strings
                // falls through without starting any purchase.
                switch (str.hashCode()) {
                    case -1508665524:
                        if (str.equals("subscribe_monthly_autowallpaper")) {
                            subscribeMonthly();
                            Log.d("kmkkkmkk", "onClick: 1");
                            return;
                        }
                        return;
                    case 1335592979:
                        if (str.equals("subscribe_yearly_autowallpaper")) {
                            subscribeYearly();
                            Log.d("kmkkkmkk", "onClick: 3");
                            return;
                        }
                        return;
                    case 1576686026:
                        if (str.equals("subscribe_weekly_autowallpaper")) {
                            subscribeWeekly();
                            Log.d("kmkkkmkk", "onClick: 2");
                            return;
                        }
                        return;
                    default:
                        return;
                }
            // Marks the monthly row with the pink ring and the selected check icon and sets the
            // other two rows to gray. Nothing is bought until btnSubscribe is tapped.
            case R.id.cst_1_month:
                ((LinearLayout) findCachedView(ViewIds.cst_1_month)).setBackgroundResource(R.drawable.premium_round_pink_ring);
                ((LinearLayout) findCachedView(ViewIds.cst_1_year)).setBackgroundResource(R.drawable.premium_round_gray_ring);
                ((LinearLayout) findCachedView(ViewIds.cst_1_week)).setBackgroundResource(R.drawable.premium_round_gray_ring);
                ((ImageView) findCachedView(ViewIds.imgYearClick)).setImageDrawable(getResources().getDrawable(R.drawable.ic_selection_pre));
                ((ImageView) findCachedView(ViewIds.imgMonthClick)).setImageDrawable(getResources().getDrawable(R.drawable.ic_select_pre));
                ((ImageView) findCachedView(ViewIds.imgWeekClicks)).setImageDrawable(getResources().getDrawable(R.drawable.ic_selection_pre_oneweek));
                selectedProductKey = "subscribe_monthly_autowallpaper";
                return;
            // Same pattern as the monthly case, with the weekly row highlighted.
            case R.id.cst_1_week:
                ((LinearLayout) findCachedView(ViewIds.cst_1_week)).setBackgroundResource(R.drawable.premium_round_pink_ring);
                ((LinearLayout) findCachedView(ViewIds.cst_1_month)).setBackgroundResource(R.drawable.premium_round_gray_ring);
                ((LinearLayout) findCachedView(ViewIds.cst_1_year)).setBackgroundResource(R.drawable.premium_round_gray_ring);
                ((ImageView) findCachedView(ViewIds.imgYearClick)).setImageDrawable(getResources().getDrawable(R.drawable.ic_selection_pre));
                ((ImageView) findCachedView(ViewIds.imgMonthClick)).setImageDrawable(getResources().getDrawable(R.drawable.ic_selection_pre_oneweek));
                ((ImageView) findCachedView(ViewIds.imgWeekClicks)).setImageDrawable(getResources().getDrawable(R.drawable.ic_select_pre));
                selectedProductKey = "subscribe_weekly_autowallpaper";
                return;
            // Yearly row highlighted; this restores the default key that the field starts with.
            case R.id.cst_1_year:
                ((LinearLayout) findCachedView(ViewIds.cst_1_month)).setBackgroundResource(R.drawable.premium_round_gray_ring);
                ((LinearLayout) findCachedView(ViewIds.cst_1_week)).setBackgroundResource(R.drawable.premium_round_gray_ring);
                ((LinearLayout) findCachedView(ViewIds.cst_1_year)).setBackgroundResource(R.drawable.premium_round_pink_ring);
                ((ImageView) findCachedView(ViewIds.imgYearClick)).setImageDrawable(getResources().getDrawable(R.drawable.ic_select_pre));
                ((ImageView) findCachedView(ViewIds.imgMonthClick)).setImageDrawable(getResources().getDrawable(R.drawable.ic_selection_pre));
                ((ImageView) findCachedView(ViewIds.imgWeekClicks)).setImageDrawable(getResources().getDrawable(R.drawable.ic_selection_pre_oneweek));
                selectedProductKey = "subscribe_yearly_autowallpaper";
                return;
            case R.id.imgBackPremium:
                finish();
                return;
            case R.id.txtPrivacyPolicy:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                return;
            case R.id.txtTearmsCondition:
                startActivity(new Intent(this, TermsConditionActivity.class));
                return;
            default:
                return;
        }
    }

    /**
     * The order of steps here matters. The window style is applied before the content is inflated.
     * Views are looked up only after setContentView. context is set before initBilling, which
     * passes it to the BillingProcessor. The slider is set up before the observers, whose
     * callbacks read views through the same cache.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarStyle(getWindow());
        setContentView(R.layout.activity_premium_access);
        // On API 23 and above, the light-status-bar flag gives the transparent status bar dark
        // icons over the llMain background; the null check skips a layout without that view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && findCachedView(ViewIds.llMain) != null) {
            findCachedView(ViewIds.llMain).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // initBilling reads this field when it builds the processor, so this assignment has to
        // come first.
        context = this;
        initBilling();
        setupSlider();
        bindClickListeners();

        // The map is keyed by the three product ids. Each id's text goes to its matching price
        // label, so adding a plan needs a new key here and a new label.
        getPriceTexts().observe(this, new Observer<HashMap<String, String>>() {
            @Override
            public final void onChanged(HashMap<String, String> it) {
                TextView textView = (TextView) PremiumAccessActivity.this.findCachedView(ViewIds.txtYearPrize);
                textView.setText(it.get("subscribe_yearly_autowallpaper"));
                TextView textView2 = (TextView) PremiumAccessActivity.this.findCachedView(ViewIds.txtWeekPrize);
                textView2.setText(it.get("subscribe_weekly_autowallpaper"));
                TextView textView3 = (TextView) PremiumAccessActivity.this.findCachedView(ViewIds.txtMonthPrize);
                textView3.setText(it.get("subscribe_monthly_autowallpaper"));
                Log.d("PremiumAccessActivity", "onCreateweek: y" + it.get("subscribe_yearly_autowallpaper"));
                Log.d("PremiumAccessActivity", "onCreateweek: m" + it.get("subscribe_monthly_autowallpaper"));
                Log.d("PremiumAccessActivity", "onCreateweek: w" + it.get("subscribe_weekly_autowallpaper"));
            }
        });
        // Recomputes both "Save" badges every time new micro prices arrive. Values are divided as
        // longs by 1,000,000 and cast to int, so any fraction is lost: 1,990,000 micros becomes 1.
        getPriceMicros().observe(this, new Observer<HashMap<String, Long>>() {
            @Override
            public final void onChanged(HashMap<String, Long> it) {
                // Prices arrive in micros; convert to whole currency units
                int weeklyPrice = (int) (it.get("subscribe_weekly_autowallpaper") / 1000000);
                int yearlyPrice = (int) (it.get("subscribe_yearly_autowallpaper") / 1000000);
                int monthlyPrice = (int) (it.get("subscribe_monthly_autowallpaper") / 1000000);
                // Monthly saving uses four weeks: with a weekly price of 2 and a monthly price of
                // 6, (8 − 6) × 100 / 8 = 25, shown as "Save\n25 %". Integer division rounds toward
                // zero.
                Log.d("PremiumAccessActivity", "onCreate: " + weeklyPrice + " " + yearlyPrice + " " + monthlyPrice);
                // Savings compared to paying the weekly price for the same period
                int discountMonth = (((weeklyPrice * 4) - monthlyPrice) * 100) / (weeklyPrice * 4);
                // The year is counted as 48 weeks: with a weekly price of 2 and a yearly price of
                // 48, (96 − 48) × 100 / 96 = 50. A yearly price above 48 weeks' worth gives a
                // negative percentage.
                int discountYear = (((weeklyPrice * 48) - yearlyPrice) * 100) / (weeklyPrice * 48);
                TextView textView = (TextView) PremiumAccessActivity.this.findCachedView(ViewIds.save1Months);
                StringBuilder sb = new StringBuilder();
                sb.append("Save\n");
                sb.append(discountMonth);
                sb.append(" %");
                textView.setText(sb.toString());
                TextView textView2 = (TextView) PremiumAccessActivity.this.findCachedView(ViewIds.txtSave50);
                StringBuilder sb2 = new StringBuilder();
                sb2.append("Save\n");
                sb2.append(discountYear);
                sb2.append(" %");
                textView2.setText(sb2.toString());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * handler and runnable are set by startAutoSlide, which onCreate always reaches through
     * setupSlider before the activity can be destroyed.
     */
    @Override
    public void onDestroy() {
        // The auto slide reposts itself every 3 s until the screen is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Builds the BillingProcessor from the licence string and the context field, and names this
     * activity as its handler, so onBillingInitialized, onBillingError and the purchase callbacks
     * arrive here. initialize() starts the connection, and onBillingInitialized reports when it is
     * done.
     */
    public final void initBilling() {
        getString(R.string.ads_product_key_month);
        getString(R.string.ads_product_key_week);
        getString(R.string.ads_product_key_month_3);
        getString(R.string.ads_product_key_year);
        getString(R.string.ads_product_key_week);
        this.licenseKey = getString(R.string.licence);
        BillingProcessor processor = new BillingProcessor(this.context, this.licenseKey, this);
        this.billingProcessor = processor;
        if (processor != null) {
            processor.initialize();
        }
    }

    /**
     * The whole log block is wrapped because error or its cause may be null. A
     * NullPointerException from getCause().getMessage() is caught, and the generic line is logged
     * in its place.
     */
    @Override
    public void onBillingError(int errorCode, Throwable error) {
        try {
            Log.e("PremiumAccessActivity", "onBillingError: errorCode : " + errorCode);
            Log.e("PremiumAccessActivity", "onBillingError: getCause : " + error.getCause().getMessage());
            Log.e("PremiumAccessActivity", "onBillingError: getMessage : " + error.getMessage());
        } catch (Exception e) {
            Log.e("PremiumAccessActivity", "onBillingError: Exception Cause");
        }
    }

    /**
     * Every listener is this activity, so onClick must have a case for any id added here. The
     * casts require the layout's views to have exactly these types, or a ClassCastException is
     * thrown at startup.
     */
    public final void bindClickListeners() {
        ((LinearLayout) findCachedView(ViewIds.cst_1_week)).setOnClickListener(this);
        ((LinearLayout) findCachedView(ViewIds.cst_1_month)).setOnClickListener(this);
        ((LinearLayout) findCachedView(ViewIds.cst_1_year)).setOnClickListener(this);
        ((ConstraintLayout) findCachedView(ViewIds.cst_3_month)).setOnClickListener(this);
        ((ImageView) findCachedView(ViewIds.imgBackPremium)).setOnClickListener(this);
        ((Button) findCachedView(ViewIds.btnSubscribe)).setOnClickListener(this);
        ((TextView) findCachedView(ViewIds.txtPrivacyPolicy)).setOnClickListener(this);
        ((TextView) findCachedView(ViewIds.txtTearmsCondition)).setOnClickListener(this);
    }

    @Override
    public void onBillingInitialized() {
        Log.e("PremiumAccessActivity", "onBillingInitialized: :::::");
    }

    /**
     * The page listener is added before the adapter is set, so the first selection event is
     * already observed. startAutoSlide runs last, because its runnable reads adapter.getCount().
     */
    public final void setupSlider() {
        ((SlideViewPager) findCachedView(ViewIds.adSlider)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            // Stores the new position so the auto-slide continues from a page the user swiped to.
            // It then lights one of the five dot images and grays the other four; positions past 4
            // change no dots.
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                switch (position) {
                    case 0:
                        ((ImageView) PremiumAccessActivity.this.findCachedView(ViewIds.iv_first)).setImageResource(R.drawable.ic_dot_dark);
                        ((ImageView) PremiumAccessActivity.this.findCachedView(ViewIds.iv_second)).setImageResource(R.drawable.ic_dot_gray);
                        ((ImageView) PremiumAccessActivity.this.findCachedView(ViewIds.iv_third)).setImageResource(R.drawable.ic_dot_gray);
                        ((ImageView) PremiumAccessActivity.this.findCachedView(ViewIds.iv_four)).setImageResource(R.drawable.ic_dot_gray);
                        ((ImageView) PremiumAccessActivity.this.findCachedView(ViewIds.iv_last)).setImageResource(R.drawable.ic_dot_gray);
                        return;
                    case 1:
                        ((ImageView) PremiumAccessActivity.this.findCachedView(ViewIds.iv_first)).setImageResource(R.drawable.ic_dot_gray);
                        ((ImageView) PremiumAccessActivity.this.findCachedView(ViewIds.iv_second)).setImageResource(R.drawable.ic_dot_dark);
                        ((ImageView) PremiumAccessActivity.this.findCachedView(ViewIds.iv_third)).setImageResource(R.drawable.ic_dot_gray);
                        ((ImageView) PremiumAccessActivity.this.findCachedView(ViewIds.iv_four)).setImageResource(R.drawable.ic_dot_gray);
                        ((ImageView) PremiumAccessActivity.this.findCachedView(ViewIds.iv_last)).setImageResource(R.drawable.ic_dot_gray);
                        return;
                    case 2:
                        ((ImageView) PremiumAccessActivity.this.findCachedView(ViewIds.iv_first)).setImageResource(R.drawable.ic_dot_gray);
                        ((ImageView) PremiumAccessActivity.this.findCachedView(ViewIds.iv_second)).setImageResource(R.drawable.ic_dot_gray);
                        ((ImageView) PremiumAccessActivity.this.findCachedView(ViewIds.iv_last)).setImageResource(R.drawable.ic_dot_gray);
                        ((ImageView) PremiumAccessActivity.this.findCachedView(ViewIds.iv_third)).setImageResource(R.drawable.ic_dot_gray);
                        ((ImageView) PremiumAccessActivity.this.findCachedView(ViewIds.iv_four)).setImageResource(R.drawable.ic_dot_dark);
                        return;
                    case 3:
                        ((ImageView) PremiumAccessActivity.this.findCachedView(ViewIds.iv_first)).setImageResource(R.drawable.ic_dot_gray);
                        ((ImageView) PremiumAccessActivity.this.findCachedView(ViewIds.iv_second)).setImageResource(R.drawable.ic_dot_gray);
                        ((ImageView) PremiumAccessActivity.this.findCachedView(ViewIds.iv_four)).setImageResource(R.drawable.ic_dot_gray);
                        ((ImageView) PremiumAccessActivity.this.findCachedView(ViewIds.iv_last)).setImageResource(R.drawable.ic_dot_gray);
                        ((ImageView) PremiumAccessActivity.this.findCachedView(ViewIds.iv_third)).setImageResource(R.drawable.ic_dot_dark);
                        return;
                    case 4:
                        ((ImageView) PremiumAccessActivity.this.findCachedView(ViewIds.iv_first)).setImageResource(R.drawable.ic_dot_gray);
                        ((ImageView) PremiumAccessActivity.this.findCachedView(ViewIds.iv_second)).setImageResource(R.drawable.ic_dot_gray);
                        ((ImageView) PremiumAccessActivity.this.findCachedView(ViewIds.iv_third)).setImageResource(R.drawable.ic_dot_gray);
                        ((ImageView) PremiumAccessActivity.this.findCachedView(ViewIds.iv_four)).setImageResource(R.drawable.ic_dot_gray);
                        ((ImageView) PremiumAccessActivity.this.findCachedView(ViewIds.iv_last)).setImageResource(R.drawable.ic_dot_dark);
                        return;
                    default:
                        return;
                }
            }
        });
        // Five slides, matching the five dot cases in onPageSelected; adding or removing one means
        // updating those cases too.
        ArrayList<SliderPremiumModel> list = new ArrayList<>();
        list.add(new SliderPremiumModel(R.drawable.ic_premium_2, getResources().getString(R.string.premium_title_2), getResources().getString(R.string.premium_msg_2)));
        list.add(new SliderPremiumModel(R.drawable.ic_premium_3, getResources().getString(R.string.premium_title_3), getResources().getString(R.string.premium_msg_3)));
        list.add(new SliderPremiumModel(R.drawable.ic_premium_4, getResources().getString(R.string.remove_ads), getResources().getString(R.string.premium_msg_4)));
        list.add(new SliderPremiumModel(R.drawable.ic_premium_1, getResources().getString(R.string.wallpapre_300_plus), getResources().getString(R.string.wallpapre_300_plus_msg)));
        list.add(new SliderPremiumModel(R.drawable.ic_premium_5, getResources().getString(R.string.premium_title_5), getResources().getString(R.string.premium_msg_5)));
        adapter = new SlideAdapter(getSupportFragmentManager(), list);
        ((SlideViewPager) findCachedView(ViewIds.adSlider)).setAdapter(adapter);
        startAutoSlide();
    }

    /**
     * Sets or clears the given bits in the window's layout flags and writes the attributes back.
     * Example: flags 0101 with bits 0100 turned off gives 0101 & 1011 = 0001.
     */
    public final void setWindowFlag(int bits, boolean on, Window window) {
        WindowManager.LayoutParams winParams = window.getAttributes();
        if (on) {
            winParams.flags = bits | winParams.flags;
        } else {
            winParams.flags = (~bits) & winParams.flags;
        }
        window.setAttributes(winParams);
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
    }

    /**
     * Creates the Handler on the calling thread, here the main thread from onCreate, so the page
     * change runs on the UI thread. The first step comes 3000 ms after setup.
     */
    public final void startAutoSlide() {
        this.handler = new Handler();
        this.runnable = new Runnable() {
            @Override
            public final void run() {
                // Moves forward one page and wraps at the adapter count: with five pages, 4
                // becomes 5, which is at least 5, so it resets to 0.
                currentPage += 1;
                if (currentPage >= adapter.getCount()) {
                    currentPage = 0;
                }
                ((SlideViewPager) PremiumAccessActivity.this.findCachedView(ViewIds.adSlider)).setCurrentItem(currentPage);
                // Posts itself again, which keeps the slide running until onDestroy removes the
                // callback.
                handler.postDelayed(runnable, 3000);
            }
        };

        handler.postDelayed(runnable, 3000);
    }

    /**
     * Draws the content behind a transparent status bar. On API 19 to 20 the translucent-status
     * flag is set. From 19 up, the layout-fullscreen and layout-stable flags let the content
     * extend under the bar. From 21 up, the translucent flag is cleared so that setStatusBarColor
     * takes effect.
     */
    public final void applyStatusBarStyle(Window window) {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH)) {
            if (window != null) {
                setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true, window);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (window != null) {
                setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false, window);
            }
            // Uses getWindow() rather than the window argument; onCreate passes getWindow(), so
            // both refer to the same window.
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
