/*
 * Binds SelectableImageItem entries to rv_frame_live rows by loading each thumbnail URL through a
 * Glide CustomTarget kept on the holder. A rebind first clears that target, then shows only the
 * progress bar until the image arrives. On arrival it sets the lock, ad-count and premium overlays
 * from the item. Clicks on the image go to the listener with the bound position.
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

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.data.image.SelectableImageItem;

import com.auto.wallpaper.live.background.changer.editor.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

    /**
     * Indexed by adapter position; onBindViewHolder and the click handler both read from it.
     */
    public ArrayList<SelectableImageItem> items;
    public Context context;

    public OnItemClickListener listener;

    public FrameAdapter(ArrayList<SelectableImageItem> items, Context context, OnItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }


    @Override

    public FrameAdapter.FrameViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new FrameViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_frame_live, parent, false));

    }

    /**
     * Views are reset before loading so a recycled holder does not show the previous item's image
     * or overlays while the new one loads, and the previous item's load is cleared so that it
     * cannot land in the holder late.
     */
    @Override
    public void onBindViewHolder(FrameAdapter.FrameViewHolder holder, int position) {

        // Clearing the old target can run its onLoadCleared, which shows the image and hides the
        // progress bar; the resets below come after it so that they win.
        Glide.with(context).clear(holder.target);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.imageView.setVisibility(View.GONE);
        holder.lockLayout.setVisibility(View.GONE);
        holder.premiumLayout.setVisibility(View.GONE);
        Log.d("WWQWQWQ", "onResponse: "+items.get(position).getImageItem().getThumbImage());
        // thumbnail(0.1f) also requests the same URL at a tenth of its size as a quick preview;
        // into returns the target passed in, which is stored for the next bind to clear.
        holder.target = Glide.with(context)
                .load(items.get(position).getImageItem().getThumbImage())
                .thumbnail(0.1f)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // May run twice, first with the thumbnail and then with the full image;
                        // both passes set the same views.
                        holder.imageView.setImageDrawable(resource);
                        holder.imageView.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.GONE);

                        // When isLocked() is true the lock overlay shows, and getAdCount() is
                        // printed only when above 1. Otherwise isPremium() alone decides whether
                        // the premium overlay shows.
                        if (items.get(position).isLocked()) {
                            holder.lockLayout.setVisibility(View.VISIBLE);
                            holder.premiumLayout.setVisibility(View.GONE);
                            holder.adCountText.setVisibility(View.VISIBLE);
                            // For example, a count of 3 shows "3", while 1 hides the text and
                            // leaves the lock showing.
                            if (items.get(position).getAdCount() > 1) {
                                holder.adCountText.setText(String.valueOf(items.get(position).getAdCount()));
                            } else {
                                holder.adCountText.setVisibility(View.GONE);
                            }
                        } else {
                            if (items.get(position).isPremium()) {
                                holder.lockLayout.setVisibility(View.GONE);
                                holder.premiumLayout.setVisibility(View.VISIBLE);
                            } else {
                                holder.lockLayout.setVisibility(View.GONE);
                                holder.premiumLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // Runs when the request is cleared, as at the start of the next bind; the
                        // image view is made visible, but no drawable is set here.
                        holder.imageView.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.GONE);
                    }
                });
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time, not a position read at click time.
                listener.onItemClick(position, items.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, SelectableImageItem item);
    }

    /**
     * Each holder keeps its own target, so clearing it cancels only this row's pending load.
     */
    public class FrameViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public CardView cardView;
        public ConstraintLayout lockLayout;
        public RelativeLayout premiumLayout;

        public ProgressBar progressBar;
        public TextView adCountText;
        /**
         * The current load for this row, or null before the holder's first bind.
         */
        public CustomTarget<Drawable> target;

        public FrameViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgForeground);
            cardView = itemView.findViewById(R.id.mainCard);
            progressBar = itemView.findViewById(R.id.progressContent);
            lockLayout = itemView.findViewById(R.id.layoutLock);
            premiumLayout = itemView.findViewById(R.id.layoutPremium);
            adCountText = itemView.findViewById(R.id.tvAdCount);

        }
    }
}
