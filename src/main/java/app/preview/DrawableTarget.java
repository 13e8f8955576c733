/*
 * Glide target that writes a loaded drawable into the img_date_Layout image of one RecyclerView
 * row, looked up from the holder when the load finishes, not when the request is made.
 */
package app.preview;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import kotlin.jvm.internal.Intrinsics;

    public final class DrawableTarget extends CustomTarget<Drawable> {
        public final RecyclerView.ViewHolder holder;

        public DrawableTarget(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }
        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            Intrinsics.checkNotNullParameter(resource, "resource");
            ((ImageView) this.holder.itemView.findViewById(ViewIds.img_date_Layout)).setImageDrawable(resource);
        }
        /**
         * Does nothing, so the last drawable stays on screen when Glide clears or cancels the
         * request.
         */
        @Override
        public void onLoadCleared(Drawable drawable) {
        }
    }
