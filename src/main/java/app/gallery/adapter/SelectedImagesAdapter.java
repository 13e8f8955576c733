/*
 * Shows the currently picked photos in a strip, each with a delete button that unpicks it. A
 * delete lowers the photo's count, removes it from the adapter's list and rebinds every row. It
 * then rewrites the selected-count text from the SharedState list and passes the removed model to
 * the refresh callback. The done button goes invisible once this list is empty.
 */
package app.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;
import app.state.SharedState;

import com.auto.wallpaper.live.background.changer.editor.R;
import com.auto.wallpaper.live.background.changer.editor.model.gallery.PhotoModel;
import com.auto.wallpaper.live.background.changer.editor.widgets.RoundCornersImageView;

import java.util.ArrayList;

import com.bumptech.glide.Glide;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SelectedImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public Function1<? super PhotoModel, Unit> refreshCallback;
    /**
     * The caller's list object itself, so removals made here change it for the caller too.
     */
    public final ArrayList<PhotoModel> photos;
    public final TextView selectedCountText;
    public final ImageButton doneButton;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_selected_image, parent, false);
        return new SelectedImagesAdapter.SelectedImageHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.photos.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Glide.with(this.context).load(this.photos.get(position).getImagePath()).into((RoundCornersImageView) holder.itemView.findViewById(ViewIds.imgPhoto));
        ((ImageButton) holder.itemView.findViewById(ViewIds.imgBtnDelete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Lowers the count by one, e.g. 1 to 0, and reads the model before removal so it
                // can still be passed to the refresh callback afterwards.
                getPhotos(SelectedImagesAdapter.this).get(position).setCount(getPhotos(SelectedImagesAdapter.this).get(position).getCount() - 1);
                Object selectedObject = getPhotos(SelectedImagesAdapter.this).get(position);
                PhotoModel currentSelected = (PhotoModel) selectedObject;

                getPhotos(SelectedImagesAdapter.this).remove(position);
                // The done button keeps its layout space but hides once the list is empty.
                if (getPhotos(SelectedImagesAdapter.this).size() <= 0) {
                    getDoneButton(SelectedImagesAdapter.this).setVisibility(View.INVISIBLE);
                }


                // A full rebind is needed because each delete listener captured its bind-time
                // position; after a removal the later rows shift down by one index and need new
                // positions.
                SelectedImagesAdapter.this.notifyDataSetChanged();
                // Counts the shared list, not this adapter's list, e.g. 3 shared photos gives
                // "Selected Images : 3/100".
                getSelectedCountText(SelectedImagesAdapter.this).setText("Selected Images : " + SharedState.INSTANCE.getPhotos().size() + "/100");

                Function1 refresher = getRefreshCallback(SelectedImagesAdapter.this);
                refresher.invoke(currentSelected);
            }
        });
    }

    /**
     * Replaces the callback set in the constructor; the delete listener reads the field at click
     * time, so the newest one is used.
     */
    public final void setRefreshCallback(Function1<? super PhotoModel, Unit> action) {
        this.refreshCallback = action;
    }

    public static final ArrayList<PhotoModel> getPhotos(SelectedImagesAdapter adapter) {
        return adapter.photos;
    }

    public static final TextView getSelectedCountText(SelectedImagesAdapter adapter) {
        return adapter.selectedCountText;
    }

    public static final ImageButton getDoneButton(SelectedImagesAdapter adapter) {
        return adapter.doneButton;
    }

    public static final Function1<? super PhotoModel, Unit> getRefreshCallback(SelectedImagesAdapter adapter) {
        return adapter.refreshCallback;
    }

    public static final class SelectedImageHolder extends RecyclerView.ViewHolder {
        public SelectedImageHolder(View itemView) {
            super(itemView);
        }
    }

    public SelectedImagesAdapter(Context mContext, ArrayList<PhotoModel> mList, TextView textView, ImageButton imgBtnDone, Function1<? super PhotoModel, Unit> actionRefresh) {
        this.context = mContext;
        this.photos = mList;
        this.selectedCountText = textView;
        this.doneButton = imgBtnDone;
        this.refreshCallback = actionRefresh;
    }
}
