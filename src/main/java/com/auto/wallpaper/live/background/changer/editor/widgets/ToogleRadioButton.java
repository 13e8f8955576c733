/*
 * AppCompatRadioButton subclass whose three constructors only forward their arguments to the
 * parent, so it adds no behaviour of its own.
 */
package com.auto.wallpaper.live.background.changer.editor.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public final class ToogleRadioButton extends AppCompatRadioButton {
    public ToogleRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ToogleRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToogleRadioButton(Context context) {
        super(context);
    }
}
