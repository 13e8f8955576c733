/*
 * Shows a list of images in RecyclerView rows, loading each entry of items with Glide into the
 * row's main image. The row image and its minus icon both pass clicks to the single action
 * callback, with the clicked view and the row position. The caller tells the two apart by the
 * view. Row 0 is drawn differently and has no minus icon, so its image can only be tapped.
 */
package app.preview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;

import com.auto.wallpaper.live.background.changer.editor.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

    public final class DoubleTapAdapter extends RecyclerView.Adapter<DoubleTapAdapter.DoubleTapHolder> {
        /**
         * Called with the clicked view and the row position; every row and both clickable views
         * share this one callback.
         */
        public final Function2<View, Integer, Unit> action;
        public final Context context;
        /**
         * The caller's list is kept as given. After changing it, the caller must notify the
         * adapter so getItemCount and binding stay in step.
         */
        public final ArrayList<Object> items;

        public DoubleTapAdapter(Context mContext, ArrayList<Object> mList, Function2<? super View, ? super Integer, Unit> action) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(mList, "mList");
            Intrinsics.checkNotNullParameter(action, "action");
            this.context = mContext;
            this.items = mList;
            this.action = (Function2<View, Integer, Unit>) action;
        }

        /**
         * Static accessor that the anonymous click listeners in onBindViewHolder use to reach the
         * callback.
         */
        public static final Function2 getAction(DoubleTapAdapter adapter) {
            return adapter.action;
        }

        public static final class DoubleTapHolder extends RecyclerView.ViewHolder {
            public DoubleTapHolder(View itemView) {
                super(itemView);
                Intrinsics.checkNotNullParameter(itemView, "itemView");
            }
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public DoubleTapHolder onCreateViewHolder(ViewGroup parent, int i) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            // attachToRoot is false because RecyclerView attaches the row itself; attaching it
            // here as well would fail when the row is added.
            View view = LayoutInflater.from(this.context).inflate(R.layout.row_dobule_tap, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(mCon\u2026obule_tap, parent, false)");
            return new DoubleTapHolder(view);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return this.items.size();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(DoubleTapHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            // The first item is stretched on a white background and cannot be removed
            if (position == 0) {
                ((ImageView) holder.itemView.findViewById(ViewIds.img_double)).setScaleType(ImageView.ScaleType.FIT_XY);
                ((ConstraintLayout) holder.itemView.findViewById(ViewIds.topLayout)).setBackgroundColor(Color.WHITE);
                ((ImageView) holder.itemView.findViewById(ViewIds.iv_minus_double)).setVisibility(View.GONE);
            }
            // The model is whatever object sits at the position. For example, position 2 loads
            // items.get(2), whether that is a path, a Uri or something else Glide accepts.
            RequestBuilder<Drawable> request = Glide.with(this.context).load(this.items.get(position));
            request.into((ImageView) holder.itemView.findViewById(ViewIds.img_double));
            ((ImageView) holder.itemView.findViewById(ViewIds.img_double)).requestLayout();
            ((ImageView) holder.itemView.findViewById(ViewIds.iv_minus_double)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Function2 listener = DoubleTapAdapter.getAction(DoubleTapAdapter.this);
                    // position is the value captured at bind time. If items shift, the callback
                    // reports the old index until this row is bound again.
                    listener.invoke(view, position);
                }
            });
            ((ImageView) holder.itemView.findViewById(ViewIds.img_double)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Function2 listener = DoubleTapAdapter.getAction(DoubleTapAdapter.this);
                    // Uses the same callback as the minus icon; only the view argument tells a tap
                    // on the image from a tap on the minus icon.
                    listener.invoke(view, position);
                }
            });
            // Keeps this holder from being reused for another position. Row 0's FIT_XY scale,
            // white background and hidden minus icon are never reset, so a reused holder would
            // carry them onto other rows.
            holder.setIsRecyclable(false);
        }
    }
