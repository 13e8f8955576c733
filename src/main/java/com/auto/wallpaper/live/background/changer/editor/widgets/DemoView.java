/*
 * LinearLayout whose three constructors each call refresh after the parent constructor, which only
 * invalidates the view to request a redraw; onDraw adds nothing to the parent's drawing.
 */
package com.auto.wallpaper.live.background.changer.editor.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

public final class DemoView extends LinearLayout {
   public DemoView(Context context, AttributeSet attrs, int style) {
      super(context, attrs, style);
      this.refresh(context);
   }

   public DemoView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.refresh(context);
   }

   public DemoView(Context context) {
      super(context);
      this.refresh(context);
   }

   /**
    * A null context makes Intrinsics.throwNpe throw; the throw after it is never reached because
    * that call does not return.
    */
   public final void refresh(Context context) {
      if(context != null) {
         this.invalidate();
      } else {
         Intrinsics.throwNpe();
         throw (RuntimeException)null;
      }
   }

   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);

   }
}
