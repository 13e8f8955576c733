// Stand-in for the maker's ads module's MoreAppActivity (private, not served here): a plain "More apps" page, nothing fetched.
package com.solvetor.animation.maker.video.effect.myadslibrary.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** The "More apps" screen that Settings opens: one TextView built in code. */
public class MoreAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("More apps");
        text.setTextSize(20);
        text.setGravity(Gravity.CENTER);
        setContentView(text);
        setTitle("More apps");
    }
}
