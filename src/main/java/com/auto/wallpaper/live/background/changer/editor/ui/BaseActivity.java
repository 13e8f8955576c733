package com.auto.wallpaper.live.background.changer.editor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.TransactionDetails;
import com.auto.wallpaper.live.background.changer.editor.R;
import app.android.util.AppUtilsKt;
import app.core.prefs.AppPreferences;

import h.d.a.a.a.c;

import l.i_2;
import l.p.b.a;
import kotlin.jvm.internal.Intrinsics;

/**
 * Base for billing-aware screens. mContext and mActivity are assigned only in onCreate, so call
 * super.onCreate before getContext, getActivity or initBilling.
 */
public abstract class BaseActivity extends AppCompatActivity {
  public c billingProcessor;

  public final c getBillingProcessor() {
    return this.billingProcessor;
  }

  /**
   * Stays empty until initBilling runs for a user not yet marked purchased.
   */
  public String licenseKey = "";
  public Context mContext;
  public AppCompatActivity mActivity;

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
   * Any exception while building or launching the chooser is caught and dropped, so this method
   * never throws to the caller.
   */
  public final void shareApp() {
    try {
      Intent sendIntent = new Intent("android.intent.action.SEND");
      sendIntent.setType("text/plain");
      sendIntent.putExtra("android.intent.extra.SUBJECT", "Auto Wallpaper Changer");
      String str = "\n";
      str = str + "Go with Auto wallpaper Changer and set Amazing Wallpapers download from below link" + "\n\n";
      // The store link uses the running package name, so it follows the installed application id.
      str = str + "https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en";
      sendIntent.putExtra("android.intent.extra.TEXT", str);
      startActivity(Intent.createChooser(sendIntent, "Choose One"));
    } catch (Exception e) {
      e.toString();
    }
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d("BaseActivity", "onCreate");
    mContext = (Context)this;
    mActivity = (AppCompatActivity)this;
  }

  public final void initBilling(final a<i_2> actionOnPurchase) {
    Intrinsics.checkNotNullParameter(actionOnPurchase, "actionOnPurchase");
    Context mContext = this.mContext;
    if (mContext == null)
      Intrinsics.throwUninitializedPropertyAccessException("mContext");
    // Billing is set up only when no purchase is stored. Otherwise this method does nothing and
    // billingProcessor keeps its previous value.
    if (!(new AppPreferences(mContext)).isPurchased()) {
      Log.d("CheckPurchase", "initBilling: OnPerchase");
      String str = getString(R.string.ads_product_key);
      Intrinsics.checkNotNullExpressionValue(str, "getString(R.string.ads_product_key)");
      str = getString(R.string.licenseKey);
      Intrinsics.checkNotNullExpressionValue(str, "getString(R.string.licenseKey)");
      this.licenseKey = str;
      AppCompatActivity mActivity = this.mActivity;
      if (mActivity == null)
        Intrinsics.throwUninitializedPropertyAccessException("mActivity");
      String keyValue = this.licenseKey;
      c.c_2 listener = new c.c_2() {
        public void u() {
          AppUtilsKt.logMessage(BaseActivity.this, "onBillingInitialized", null, 2, null);
        }

        // Both preference flags are written before the caller's action runs, so that action
        // already sees the purchased state.
        public void w(String productId, TransactionDetails details) {
          Intrinsics.checkNotNullParameter(productId, "productId");
          AppUtilsKt.logMessage(BaseActivity.this, "onProductPurchased", null, 2, null);
          AppUtilsKt.showToast(BaseActivity.this, "Purchase Successfully", 0, 2, null);
          (new AppPreferences(getContext())).setPurchased(true);
          (new AppPreferences(getContext())).setRefresh(true);
          actionOnPurchase.invoke();
        }

        public void t(int errorCode, Throwable error) {
          AppUtilsKt.logMessage(BaseActivity.this, "onBillingError", null, 2, null);
        }

        public void n() {
          AppUtilsKt.logMessage(BaseActivity.this, "onPurchaseHistoryRestored", null, 2, null);
        }
      };
      c processor = new c(mActivity, keyValue, listener);
      // Stored before q() runs, so getBillingProcessor returns this processor once initBilling has
      // set it up.
      this.billingProcessor = processor;
      if (processor == null)
        Intrinsics.throwNpe();
      processor.q();
      return;
    }

  }
}
