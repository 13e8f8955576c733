// Stand-in for the maker's ads module (not served): the screen that the splash opens. Plainly, it opens the
// app's MainActivity and closes. See README.
package com.solvetor.animation.maker.video.effect.myadslibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent().setClassName(this, getPackageName() + ".ui.MainActivity"));
        finish();
    }
}
