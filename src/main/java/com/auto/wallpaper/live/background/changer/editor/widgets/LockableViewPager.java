/*
 * ViewPager that can be locked: while swipeEnabled is false, both touch handling and touch
 * interception return false, so a swipe neither turns the page nor is taken from child views.
 */
package com.auto.wallpaper.live.background.changer.editor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;

public final class LockableViewPager extends ViewPager {
    /**
     * Set to true only by the two-argument constructor; the one-argument constructor leaves it
     * false, so that pager stays locked until setSwipeAble(true) is called.
     */
    public boolean swipeEnabled;

    public boolean onTouchEvent(MotionEvent event) {
        return this.swipeEnabled?super.onTouchEvent(event):false;
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.swipeEnabled?super.onInterceptTouchEvent(event):false;
    }

    public final void setSwipeAble(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    /**
     * Used when inflating from XML; a null context or null attrs throws after the parent
     * constructor has run.
     */
    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(context == null) {
            Intrinsics.throwNpe();
            throw (RuntimeException)null;
        } else {
            if(attrs == null) {
                Intrinsics.throwNpe();
                throw (RuntimeException)null;
            } else {
                this.swipeEnabled = true;
            }
        }
    }

    public LockableViewPager(Context context) {
        super(context);
        if(context == null) {
            Intrinsics.throwNpe();
            throw (RuntimeException)null;
        }
    }
}
