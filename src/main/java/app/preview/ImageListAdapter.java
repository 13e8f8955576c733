/*
 * Lists image paths in RecyclerView rows, loading each through Glide into a DrawableTarget for
 * that row. Tapping a row's minus icon does not change the list here. It passes the context, the
 * path list, the row position and the action callback to the ImageSelectListener, which decides
 * what happens.
 */
package app.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;

import com.auto.wallpaper.live.background.changer.editor.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

    public final class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The adapter never calls this itself; it only hands it to the listener on each minus tap.
         */
        public final Function1<Integer, Unit> action;
        public final ArrayList<String> paths;
        public final Context context;
        /**
         * Not final, and read through getListener at tap time, so assigning a new listener changes
         * the next tap's handler without rebinding rows.
         */
        public ImageSelectListener listener;
        public static final class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageViewHolder(View itemView) {
                super(itemView);
                Intrinsics.checkNotNullParameter(itemView, "itemView");
            }
        }
        public ImageListAdapter(Context mContext, ArrayList<String> mList, ImageSelectListener imageP, Function1<? super Integer, Unit> action) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
            Intrinsics.checkNotNullParameter(mList, "mList");
            Intrinsics.checkNotNullParameter(imageP, "imageP");
            Intrinsics.checkNotNullParameter(action, "action");
            this.context = mContext;
            this.paths = mList;
            this.listener = imageP;
            this.action = (Function1<Integer, Unit>) action;
        }
        public final Context getContext() {
            return this.context;
        }
        public final Function1<Integer, Unit> getAction() {
            return this.action;
        }
        public final ArrayList<String> getPaths() {
            return this.paths;
        }
        public final ImageSelectListener getListener() {
            return this.listener;
        }
        @Override
        public int getItemCount() {
            return this.paths.size();
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            // The DrawableTarget writes into this holder whenever the load finishes. If the holder
            // were reused for another position, a late result could show the wrong image.
            holder.setIsRecyclable(false);
            // override(400) limits the decoded size to 400 by 400 pixels. DiskCacheStrategy.ALL
            // caches both the source and the resized result, and skipMemoryCache(false) keeps the
            // memory cache in use.
            Glide.with(this.context).load(this.paths.get(position)).override(400).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(new DrawableTarget(holder));
            ((ImageView) holder.itemView.findViewById(ViewIds.iv_minus_date)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Passes the adapter's own list, not a copy, together with the position
                    // captured at bind time. Any change the listener makes to that list affects
                    // this adapter directly.
                    ImageListAdapter.this.getListener().onImageSelected(ImageListAdapter.this.getContext(), ImageListAdapter.this.getPaths(), position, ImageListAdapter.this.getAction());
                }
            });
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(this.context).inflate(R.layout.row_event_images, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(mCon\u2026nt_images, parent, false)");
            return new ImageViewHolder(view);
        }
        /**
         * Implemented by the caller to handle a minus tap on a row.
         */
        public interface ImageSelectListener {
            void onImageSelected(Context context, ArrayList<String> arrayList, int i, Function1<? super Integer, Unit> function1);
        }
    }
