// Stand-in for SpinKit's SpinKitView (not served here): a plain working widget, an indeterminate ProgressBar.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A spinning progress indicator. The app only shows and hides it (setVisibility). */
public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Draws the platform spinner, ignoring the library's SpinKit_Style animation attribute.
        setIndeterminate(true);
    }
}
