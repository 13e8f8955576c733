/*
 * Screen that shows the terms layout, with a back button that finishes the activity and a share
 * button that opens a chooser for a plain-text Play Store link.
 */
package com.auto.wallpaper.live.background.changer.editor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.auto.wallpaper.live.background.changer.editor.R;

public final class TermsConditionActivity extends AppCompatActivity {
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_terms_condition);
    findViewById(R.id.icBack).setOnClickListener(new View.OnClickListener() {
      public final void onClick(View it) {
        finish();
      }
    });
    findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
      public final void onClick(View it) {
        shareApp();
      }
    });
  }

  /**
   * Unlike BaseActivity.shareApp, the link uses a fixed package name rather than getPackageName,
   * has no hl parameter, takes the chooser title from a string resource and has no try/catch, so a
   * launch failure propagates to the click handler.
   */
  public final void shareApp() {
    Intent sendIntent = new Intent("android.intent.action.SEND");
    sendIntent.setType("text/plain");
    sendIntent.putExtra("android.intent.extra.SUBJECT", "Auto Wallpaper Changer");
    sendIntent.putExtra("android.intent.extra.TEXT", "" + "https://play.google.com/store/apps/details?id=" + "com.auto.wallpaper.live.background.changer.editor");
    startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.choose_one)));
  }
}
