// Stand-in for the maker's ads module's SlideViewPager (private, not served here): a plain ViewPager.
package com.solvetor.animation.maker.video.effect.myadslibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The premium screen's slider. The app only calls ViewPager's own members on it (an
 * OnPageChangeListener, setAdapter, setCurrentItem) and slides it from its own Handler.
 */
public class SlideViewPager extends ViewPager {

    public SlideViewPager(Context context) {
        super(context);
    }

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
