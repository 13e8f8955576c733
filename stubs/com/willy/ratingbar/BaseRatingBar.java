// Stand-in for SimpleRatingBar's BaseRatingBar (not served here): a plain working widget.
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of numStars drawn stars (5 by default). A touch or drag sets the rating to the star under
 * the finger (whole stars, 1..numStars); the listener hears every change.
 */
public class BaseRatingBar extends View {

    /** Told of every rating change; fromUser is true when a touch made it. */
    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint empty = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private int numStars = 5;
    private float rating;
    private OnRatingChangeListener listener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only View's own attributes are read from attrs, unlike the library's BaseRatingBar, a
     * LinearLayout of star images that also takes its star count, rating and star drawables from
     * XML; set them in code here.
     */
    public BaseRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fill.setColor(Color.rgb(0xFF, 0xC1, 0x07));
        fill.setStyle(Paint.Style.FILL);
        empty.setColor(Color.LTGRAY);
        empty.setStyle(Paint.Style.STROKE);
        empty.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setClickable(true);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public float getRating() {
        return rating;
    }

    /** Clamped to 0..numStars; the listener is told (fromUser false) when the value changes. */
    public void setRating(float rating) {
        setRating(rating, false);
    }

    public int getNumStars() {
        return numStars;
    }

    public void setNumStars(int numStars) {
        if (numStars <= 0) return;
        this.numStars = numStars;
        if (rating > numStars) setRating(numStars);
        requestLayout();
        invalidate();
    }

    private void setRating(float value, boolean fromUser) {
        float clamped = Math.max(0f, Math.min(numStars, value));
        if (clamped == rating) return;
        rating = clamped;
        invalidate();
        if (listener != null) listener.onRatingChange(this, rating, fromUser);
    }

    private float starSize() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        return w > 0 ? (float) w / numStars : 32 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(32 * getResources().getDisplayMetrics().density);
        int w = resolveSize(size * numStars + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float x = event.getX() - getPaddingLeft();
                // Rounds up to whole stars, unlike the library, which rounds a touch to its step
                // size, and that step can be fractional.
                setRating((float) Math.max(1, Math.ceil(x / starSize())), true);
                if (event.getActionMasked() == MotionEvent.ACTION_UP) performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = starSize();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = Math.min(size, h > 0 ? h : size) * 0.45f;
        float cy = getPaddingTop() + (h > 0 ? h : size) / 2f;
        for (int i = 0; i < numStars; i++) {
            float cx = getPaddingLeft() + size * i + size / 2f;
            starPath(cx, cy, r);
            canvas.drawPath(star, i < rating ? fill : empty);
        }
    }

    /** A five-pointed star around (cx, cy), outer radius r. */
    private void starPath(float cx, float cy, float r) {
        star.reset();
        for (int k = 0; k < 10; k++) {
            double a = Math.PI / 5 * k - Math.PI / 2;
            float rr = (k % 2 == 0) ? r : r * 0.45f;
            float px = cx + (float) (rr * Math.cos(a));
            float py = cy + (float) (rr * Math.sin(a));
            if (k == 0) star.moveTo(px, py); else star.lineTo(px, py);
        }
        star.close();
    }
}
