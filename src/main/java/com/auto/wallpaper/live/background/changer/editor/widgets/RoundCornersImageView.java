/*
 * Image view that clips its drawing to a rounded rectangle covering the whole view and measures
 * itself square from the width spec. The two XML constructors read the corner radius from the
 * roundCornerRadius attribute and default it to 0, which gives sharp corners. onDraw builds a new
 * path on each call and clips the canvas before the image is drawn.
 */
package com.auto.wallpaper.live.background.changer.editor.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.auto.wallpaper.live.background.changer.editor.R;

import kotlin.jvm.internal.Intrinsics;

public final class RoundCornersImageView extends AppCompatImageView {
    /**
     * Used as both the x and y radius and read with getInt, so it is applied as given in canvas
     * pixels; for example 16 on a 200x200 view rounds each corner with a 16-pixel arc.
     */
    public int cornerRadius;

    // The width spec is used for both dimensions, keeping the view square.
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public boolean setFrame(int l, int t, int r, int b) {
        return super.setFrame(l, t, r, b);
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Path path = new Path();
        path.addRoundRect(new RectF(0.0F, 0.0F, this.getWidth(), this.getHeight()), this.cornerRadius, this.cornerRadius, Path.Direction.CW);
        // Clipping must come before super.onDraw; done afterwards, the image would already be
        // drawn with square corners.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    public RoundCornersImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornersImageView);
        Intrinsics.checkNotNullExpressionValue(typedArray, "context.obtainStyledAttr\u2026le.RoundCornersImageView)");
        // Reads roundCornerRadius, index 1 of R.styleable.RoundCornersImageView.
        this.cornerRadius = typedArray.getInt(R.styleable.RoundCornersImageView_roundCornerRadius, 0);
        // Recycling releases the attribute array once the radius has been copied into the field.
        typedArray.recycle();
    }

    public RoundCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornersImageView);
        Intrinsics.checkNotNullExpressionValue(typedArray, "context.obtainStyledAttr\u2026le.RoundCornersImageView)");
        this.cornerRadius = typedArray.getInt(R.styleable.RoundCornersImageView_roundCornerRadius, 0);
        typedArray.recycle();
    }

    /**
     * Reads no attributes, so cornerRadius stays 0 and the corners are drawn square.
     */
    public RoundCornersImageView(Context context) {
        super(context);
        if(context == null) {
            Intrinsics.throwNpe();
            throw (RuntimeException)null;
        }
    }
}
