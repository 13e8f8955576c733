/*
 * A stateless screen: onCreate inflates activity_privacy_policy and hooks the icBack view, whose
 * tap calls finish() and returns to whatever the back stack holds beneath.
 */
package com.auto.wallpaper.live.background.changer.editor.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.auto.wallpaper.live.background.changer.editor.R;

/**
 * Shows the privacy policy, with a back button that closes it.
 */
public final class PrivacyPolicyActivity extends AppCompatActivity {
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This must come before findViewById, which finds icBack only in an inflated layout.
    setContentView(R.layout.activity_privacy_policy);
    findViewById(R.id.icBack).setOnClickListener(new View.OnClickListener() {
      public final void onClick(View it) {
        finish();
      }
    });
  }
}
