/*
 * Base for the app's screens. onCreate records the activity as both mContext and mActivity, and
 * the getters and initBilling read those fields, so calling them before onCreate throws an
 * uninitialized-property exception. initBilling checks the stored purchase flag and, only when
 * nothing is purchased, builds a BillingProcessor with the license key resource and a handler
 * whose purchase callback saves flags and then runs the caller's action. shareApp sends a
 * plain-text Play Store link through a chooser.
 */
package com.auto.wallpaper.live.background.changer.editor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.auto.wallpaper.live.background.changer.editor.R;
import app.android.util.AppUtilsKt;
import app.core.prefs.AppPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseActivity extends AppCompatActivity {
  /**
   * Null until initBilling runs on an install with no stored purchase; it stays null when the
   * purchase flag is already set.
   */
  public BillingProcessor billingProcessor;

  public final BillingProcessor getBillingProcessor() {
    return this.billingProcessor;
  }

  /**
   * Empty until initBilling fills it from R.string.licenseKey.
   */
  public String licenseKey = "";
  public Context mContext;
  public AppCompatActivity mActivity;

  /**
   * Throws instead of returning null when called before onCreate has set mActivity; getContext
   * does the same for mContext.
   */
  public final AppCompatActivity getActivity() {
    AppCompatActivity mActivity = this.mActivity;
    if (mActivity == null)
      Intrinsics.throwUninitializedPropertyAccessException("mActivity");
    return mActivity;
  }

  public final Context getContext() {
    Context mContext = this.mContext;
    if (mContext == null)
      Intrinsics.throwUninitializedPropertyAccessException("mContext");
    return mContext;
  }

  /**
   * The message is a newline, the promo line, a blank line, then the store URL built from this
   * package name with an hl=en query. Any exception from building or launching the chooser is
   * caught and ignored, so the screen stays as it was.
   */
  public final void shareApp() {
    try {
      Intent sendIntent = new Intent("android.intent.action.SEND");
      sendIntent.setType("text/plain");
      sendIntent.putExtra("android.intent.extra.SUBJECT", "Auto Wallpaper Changer");
      String str = "\n";
      str = str + "Go with Auto wallpaper Changer and set Amazing Wallpapers download from below link" + "\n\n";
      str = str + "https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en";
      sendIntent.putExtra("android.intent.extra.TEXT", str);
      startActivity(Intent.createChooser(sendIntent, "Choose One"));
    } catch (Exception e) {
      e.toString();
    }
  }

  /**
   * Steps that the screens override; each does nothing here.
   */
  public void initViews() {}
  public void initListeners() {}
  public void initData() {}
  public void setupContent() {}
  public void setupListeners() {}
  public void bindFilterRecycler() {}
  public void bindViews() {}
  public void initListener() {}
  public void loadEventData() {}
  public void initAction() {}
  public void setupButtonListeners() {}
  public void onPrepare() {}
  public void bindRemoveAdsView() {}
  public void setupClickListeners() {}
  public void setupSubscriptionState() {}

  /**
   * Subclasses must reach this through super.onCreate before calling getContext, getActivity or
   * initBilling, since it sets both fields to this activity.
   */
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d("BaseActivity", "onCreate");
    mContext = this;
    mActivity = this;
  }

  public final void initBilling(final Function0<Unit> actionOnPurchase) {
    Intrinsics.checkNotNullParameter(actionOnPurchase, "actionOnPurchase");
    Context mContext = this.mContext;
    if (mContext == null)
      Intrinsics.throwUninitializedPropertyAccessException("mContext");
    // When already purchased, the method creates no processor, so billingProcessor keeps its
    // earlier value.
    if (!(new AppPreferences(mContext)).isPurchased()) {
      Log.d("CheckPurchase", "initBilling: OnPerchase");
      String str = getString(R.string.ads_product_key);
      Intrinsics.checkNotNullExpressionValue(str, "getString(R.string.ads_product_key)");
      // The license key resource becomes both the stored licenseKey and the key handed to the
      // BillingProcessor.
      str = getString(R.string.licenseKey);
      Intrinsics.checkNotNullExpressionValue(str, "getString(R.string.licenseKey)");
      this.licenseKey = str;
      AppCompatActivity mActivity = this.mActivity;
      if (mActivity == null)
        Intrinsics.throwUninitializedPropertyAccessException("mActivity");
      String keyValue = this.licenseKey;
      BillingProcessor.IBillingHandler listener = new BillingProcessor.IBillingHandler() {
        public void onBillingInitialized() {
          AppUtilsKt.logMessage(BaseActivity.this, "onBillingInitialized");
        }

        // Saves the purchased flag, so later initBilling calls skip setup, and the refresh flag,
        // then invokes actionOnPurchase last so the caller sees both flags already stored.
        public void onProductPurchased(String productId, TransactionDetails details) {
          Intrinsics.checkNotNullParameter(productId, "productId");
          AppUtilsKt.logMessage(BaseActivity.this, "onProductPurchased");
          AppUtilsKt.showToast(BaseActivity.this, "Purchase Successfully", 0);
          (new AppPreferences(getContext())).setPurchased(true);
          (new AppPreferences(getContext())).setRefresh(true);
          actionOnPurchase.invoke();
        }

        // Errors and restored history are only logged; neither changes the stored flags or calls
        // actionOnPurchase.
        public void onBillingError(int errorCode, Throwable error) {
          AppUtilsKt.logMessage(BaseActivity.this, "onBillingError");
        }

        public void onPurchaseHistoryRestored() {
          AppUtilsKt.logMessage(BaseActivity.this, "onPurchaseHistoryRestored");
        }
      };
      BillingProcessor processor = new BillingProcessor(mActivity, keyValue, listener);
      // Stored before initialize() runs, so getBillingProcessor returns this processor once initBilling has
      // set it up.
      this.billingProcessor = processor;
      if (processor == null)
        Intrinsics.throwNpe();
      // Starts the billing connection; its readiness is reported through onBillingInitialized on
      // the handler.
      processor.initialize();
      return;
    }

  }
}
