// Stand-in for SimpleRatingBar's ScaleRatingBar (not served here): a plain working widget.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

/** The rating bar the app's rate dialog uses; all behaviour is in BaseRatingBar. */
public class ScaleRatingBar extends BaseRatingBar {

    /**
     * No scale animation here, unlike the library's ScaleRatingBar.
     */
    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
