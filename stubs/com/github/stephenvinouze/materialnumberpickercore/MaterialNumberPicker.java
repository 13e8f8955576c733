// Stand-in for materialnumberpickercore's MaterialNumberPicker (not served here): a plain working widget, a NumberPicker.
package com.github.stephenvinouze.materialnumberpickercore;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A NumberPicker (getValue/setValue/setMinValue/setMaxValue are NumberPicker's own). Its range
 * comes from the framework attributes android:min and android:max in the layout, so that no
 * attrs of its own are needed in res/; without them it is 0..59. android:value sets the start value.
 */
public class MaterialNumberPicker extends NumberPicker {

    // sorted ascending, as obtainStyledAttributes requires
    private static final int[] ATTRS = {android.R.attr.value, android.R.attr.max, android.R.attr.min};

    public MaterialNumberPicker(Context context) {
        this(context, null);
    }

    public MaterialNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        int min = 0, max = 59, value = 0;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            value = a.getInt(0, 0);
            max = a.getInt(1, max);
            min = a.getInt(2, min);
            a.recycle();
        }
        setMinValue(min);
        setMaxValue(Math.max(min, max));
        setValue(value);
        setWrapSelectorWheel(true);
    }
}
