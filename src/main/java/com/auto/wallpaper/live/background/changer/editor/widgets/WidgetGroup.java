/*
 * LinearLayout that can only be built from code, since its one constructor takes just a context;
 * it logs its creation under the tag field.
 */
package com.auto.wallpaper.live.background.changer.editor.widgets;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

public final class WidgetGroup extends LinearLayout {
    public final String tag = "WidgetGroup";

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public WidgetGroup(Context context) {
        super(context);
        Log.i(this.tag, "WidgetGroup");
        // Skips this view's own onDraw; its children are still drawn.
        this.setWillNotDraw(true);
    }
}
