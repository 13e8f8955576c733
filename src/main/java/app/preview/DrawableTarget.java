package app.preview;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;

import h.g.a.p.h.c;
import h.g.a.p.i.d;

import kotlin.jvm.internal.Intrinsics;

    /**
     * Writes into the holder's own image view looked up by id, so it depends on that holder not
     * being reused.
     */
    public final class DrawableTarget extends c<Drawable> {
        public final RecyclerView.ViewHolder holder;

        public DrawableTarget(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }
        @Override
        public void c(Drawable resource, d<? super Drawable> transition) {
            Intrinsics.checkNotNullParameter(resource, "resource");
            ((ImageView) this.holder.itemView.findViewById(ViewIds.img_date_Layout)).setImageDrawable(resource);
        }
        /**
         * This does nothing, so the image view is left showing what it had.
         */
        @Override
        public void h(Drawable drawable) {
        }
    }
