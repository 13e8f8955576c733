/*
 * ConstraintLayout that measures with its width spec in both directions, so its height follows its
 * width. Each constructor passes its arguments to the parent and then throws through
 * Intrinsics.throwNpe if context is null.
 */
package com.auto.wallpaper.live.background.changer.editor.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.Intrinsics;

public final class SquareLayout extends ConstraintLayout {
    // The width spec is used for both dimensions, keeping the layout square.
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, an exact 300-pixel width with a wrap_content height measures as 300x300.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(context == null) {
            Intrinsics.throwNpe();
            throw (RuntimeException)null;
        }
    }

    public SquareLayout(Context context) {
        super(context);
        if(context == null) {
            Intrinsics.throwNpe();
            throw (RuntimeException)null;
        }
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(context == null) {
            Intrinsics.throwNpe();
            throw (RuntimeException)null;
        }
    }
}
