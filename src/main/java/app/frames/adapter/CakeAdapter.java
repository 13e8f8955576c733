/*
 * Binds a list of CakeModel items to rv_frame_live rows. Each bind picks an image URL, the
 * thumbnail by default or the full image for some category ids, and loads it with Glide. When the
 * load ends the progress bar is hidden, and on success the lock, ad-count and premium overlays are
 * set from the item. Clicks go to the listener only after the progress bar is gone, and
 * onAdWatched counts down the ads still needed to unlock an item and rebinds its row.
 */
package app.frames.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.auto.wallpaper.live.background.changer.editor.R;
import com.auto.wallpaper.live.background.changer.editor.categorys.model.CakeModel;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class CakeAdapter extends RecyclerView.Adapter<CakeAdapter.CakeViewHolder> {

    public Context context;
    /**
     * Backing list read by position on every bind, click and onAdWatched; onAdWatched changes its
     * items in place.
     */
    public ArrayList<CakeModel> items;
    /**
     * Receives clicks with the position and item; it must be set, since onClick calls it without a
     * null check.
     */
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int i, CakeModel cakeModel);
    }

    public CakeAdapter(ArrayList<CakeModel> items, Context context, OnItemClickListener onItemClickListener) {
        this.items = items;
        this.context = context;
        this.listener = onItemClickListener;
    }

    public void onBindViewHolder(final CakeViewHolder holder, final int i) {

        String image = this.items.get(i).getImageItem().getThumbImage();

        // Each diskCacheStrategy call replaces the one before it. The options applied after these
        // set it again, so DiskCacheStrategy.RESOURCE is the one that takes effect.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);

        Log.d("ss", "onBindViewHolder: " + image);
        Log.d("namesss", "onBindViewHolder: " + this.items.get(i).getImageItem().getName());
        // Category 15 uses the full image instead of the thumbnail.
        if (this.items.get(i).getImageItem().getNewCategoryId()==15){
            Log.d("dtata1111", "onBindViewHolder: " + image.equalsIgnoreCase(""));
            image = this.items.get(i).getImageItem().getImage();
            Log.d("ta1111=======>dta", "onBindViewHolder: "+image);
        }
        // Same effect as testing 559 <= id <= 100000: any id in that range also switches to the
        // full image. For example, 600 does, while 100 keeps the thumbnail.
        for (int c = 559; c <= 100000; c++){

            if (this.items.get(i).getImageItem().getNewCategoryId() == c){
                Log.d("dtata1111", "onBindViewHolder: " + image.equalsIgnoreCase(""));
                image = this.items.get(i).getImageItem().getImage();
                Log.d("ta1111=======>dta", "onBindViewHolder: "+image);
            }


        }
        Log.d("mForegroundList", "onBindViewHolder: " + items);
        Log.d("kmkohjiugh", "onBindViewHolder: "+image);
        // Both load callbacks return false, so after they run Glide still puts the result, or its
        // failure handling, into imageView with a cross-fade.
        Glide.with(this.context).load(image).apply(requestOptions)

                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object obj, @Nullable Target<Drawable> target, boolean isFirstResource) {
                        // A failed load only hides the progress bar; the overlays keep whatever
                        // state the holder had.
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(@Nullable Drawable drawable, @Nullable Object obj, @Nullable Target<Drawable> target, @Nullable DataSource dataSource, boolean isFirstResource) {
                        try {
                            holder.progressBar.setVisibility(View.GONE);
                            // Looks the item up by the bound position i when the load finishes;
                            // any exception while setting overlays is swallowed below, leaving
                            // them as they were.
                            if (CakeAdapter.this.items.get(i).isLocked()) {
                                holder.lockLayout.setVisibility(View.VISIBLE);
                                holder.premiumLayout.setVisibility(View.GONE);
                                holder.adCountText.setVisibility(View.VISIBLE);
                                // The count is printed only above 1: a count of 2 shows "2", while
                                // 1 hides the text but keeps the lock.
                                if (CakeAdapter.this.items.get(i).isAdCount() > 1) {
                                    holder.adCountText.setText(String.valueOf(CakeAdapter.this.items.get(i).isAdCount()));
                                    Log.d("lmkmk", "onResourceReady: 1");
                                } else {
                                    holder.adCountText.setVisibility(View.GONE);
                                    Log.d("lmkmk", "onResourceReady: 2");
                                }

                            } else if (CakeAdapter.this.items.get(i).isPremium()) {
                                holder.lockLayout.setVisibility(View.GONE);
                                holder.premiumLayout.setVisibility(View.VISIBLE);
                                Log.d("lmkmk", "onResourceReady: 3");
                            } else {
                                holder.lockLayout.setVisibility(View.GONE);
                                holder.premiumLayout.setVisibility(View.GONE);
                                Log.d("lmkmk", "onResourceReady: 1");
                            }
                        } catch (Exception e) {
                            //ignored
                        }

                        return false;
                    }
                }).transition(DrawableTransitionOptions.withCrossFade()).into(holder.imageView);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored while the progress bar is visible; both load callbacks hide
                // it, so clicks work once the load ends, failed or not.
                if (holder.progressBar.getVisibility() == View.GONE) {
                    CakeAdapter.this.listener.onItemClick(i, CakeAdapter.this.items.get(i));
                }
            }
        });
    }

    public CakeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CakeViewHolder(LayoutInflater.from(this.context).inflate(R.layout.rv_frame_live, viewGroup, false));
    }

    public int getItemCount() {
        Log.d("arraySize", "getItemCount---->: " + this.items.size());
        return this.items.size();
    }

    /**
     * Counts ads watched toward unlocking: a count of 2 drops to 1 and the item stays locked, a
     * count of 1 unlocks it, and other counts change nothing. The row is rebound either way, so
     * the overlays follow the new state.
     */
    public void onAdWatched(int i) {
        if (this.items.get(i).isAdCount() == 2) {
            this.items.get(i).setAdCount(1);
        } else if (this.items.get(i).isAdCount() == 1) {
            this.items.get(i).setLocked(false);
        }
        notifyItemChanged(i);
    }

    /**
     * Holds the row views found in rv_frame_live; onBindViewHolder changes their visibility but
     * not these references.
     */
    public class CakeViewHolder extends RecyclerView.ViewHolder {
        public TextView adCountText;
        public ImageView imageView;
        public ConstraintLayout lockLayout;
        public ProgressBar progressBar;
        public RelativeLayout premiumLayout;

        public CakeViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.imgForeground);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progressContent);
            this.lockLayout = (ConstraintLayout) view.findViewById(R.id.layoutLock);
            this.premiumLayout = (RelativeLayout) view.findViewById(R.id.layoutPremium);
            this.adCountText = (TextView) view.findViewById(R.id.tvAdCount);
        }
    }
}
