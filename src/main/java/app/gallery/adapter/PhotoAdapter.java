/*
 * Shows gallery photos in a RecyclerView grid and lets the user pick them, keeping each photo's
 * pick state in its PhotoModel count and corrupt flag. onBindViewHolder loads the image with
 * Glide, and the Glide listener marks the model corrupt or not. It then restores the checkbox from
 * the shared selection list in SharedState. Tapping a photo flips its count between 0 and 1 and
 * reports it through the select callback, whose Boolean result is ignored, and the select-all text
 * is shown or hidden to follow the picks. The static getters hand the anonymous listeners the
 * adapter's fields.
 */
package app.gallery.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;
import app.state.SharedState;

import com.auto.wallpaper.live.background.changer.editor.R;
import com.auto.wallpaper.live.background.changer.editor.model.gallery.PhotoModel;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps the caller's list object itself, since the constructor only assigns it, so count and
 * corrupt flags written here are seen by whoever passed the list in.
 */
public final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {
    public final ArrayList<PhotoModel> photos;
    /**
     * Called with a photo and false after each pick or unpick; the Boolean it returns is never
     * read in this file.
     */
    public Function2<? super PhotoModel, ? super Boolean, Boolean> selectCallback;
    /**
     * Compared against "double" in the photo tap; any other value, null included, takes the second
     * branch, which runs the same steps.
     */
    public String selectionMode;
    public final Context context;
    /**
     * Shown after a photo is picked, and hidden when a pick is undone or the shared selection ends
     * up empty.
     */
    public final TextView selectAllText;

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_photo_item, viewGroup, false);
        return new PhotoHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.photos.size();
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, final int position) {
        // Each listener below captures this bind-time position and re-reads the model from the
        // list through it at the time it fires.
        final PhotoModel model = this.photos.get(position);
        Log.d("RESTORROR", "onBindViewHolder : " + model.getImagePath());
        // The view tag records whether the image loaded ("ok") or failed ("corrupted").
        RequestBuilder<Drawable> requestBuilder = Glide.with(this.context)
                .load(model.getImagePath())
                .placeholder(R.drawable.place_holder_photo)
                .error(R.drawable.corrupt_file).listener(new RequestListener<Drawable>() {
            // Frames the error drawable with 50 px padding on white and marks the model corrupt,
            // which later sends a tap to the dialog instead of the selection.
            @Override
            public boolean onLoadFailed(GlideException exception, Object loadModel, Target<Drawable> target, boolean isFirstResource) {
                ((ImageView) holder.itemView.findViewById(ViewIds.imgPhoto)).setTag(R.id.imgPhoto, "corrupted");
                ((ImageView) holder.itemView.findViewById(ViewIds.imgPhoto)).setPadding(50, 50, 50, 50);
                ((ImageView) holder.itemView.findViewById(ViewIds.imgPhoto)).setBackgroundColor(Color.WHITE);
                getPhotos(PhotoAdapter.this).get(position).setCorrupt(true);
                // Returning false lets Glide still place the error drawable into the view.
                return false;
            }

            // Runs with the loaded Drawable. It clears the corrupt flag, padding and background,
            // which a recycled row or an earlier failed load may have set.
            @Override
            public boolean onResourceReady(Drawable resource, Object loadModel, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                ((ImageView) holder.itemView.findViewById(ViewIds.imgPhoto)).setTag(R.id.imgPhoto, "ok");
                ((ImageView) holder.itemView.findViewById(ViewIds.imgPhoto)).setPadding(0, 0, 0, 0);
                ((ImageView) holder.itemView.findViewById(ViewIds.imgPhoto)).setBackground(null);
                getPhotos(PhotoAdapter.this).get(position).setCorrupt(false);
                // Returning false lets Glide still place the loaded drawable into the view.
                return false;
            }
        });

        // Setting a new request into a recycled ImageView makes Glide clear the request it held
        // for the row's previous photo.
        requestBuilder.into((ImageView) holder.itemView.findViewById(ViewIds.imgPhoto));
        CheckBox cbSelect = (CheckBox) holder.itemView.findViewById(ViewIds.cbSelect);
        // The box starts hidden on every bind, and the loop below shows it only for photos
        // already in the shared selection.
        cbSelect.setVisibility(View.GONE);
        ((CheckBox) holder.itemView.findViewById(ViewIds.cbSelect)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Hides the box only when the click leaves it checked; a click that unchecks it
                // leaves it visible.
                CheckBox cbSelect = (CheckBox) holder.itemView.findViewById(ViewIds.cbSelect);
                if (cbSelect.isChecked()) {
                    cbSelect.setVisibility(View.GONE);
                }
            }
        });
        // Show the checkbox as checked when this photo is already in the shared selection.
        ArrayList<PhotoModel> its = SharedState.INSTANCE.getPhotos();
        // Walks indexes 0 to size with a do-while, so with 3 shared photos i runs 0, 1, 2 and
        // stops after i reaches 2; the guard skips the loop for an empty list, where size is -1.
        int i = 0;
        int size = its.size() - 1;
        if (i <= size) {
            do {
                ArrayList<PhotoModel> its1 = SharedState.INSTANCE.getPhotos();
                // Matches by image path, so a different PhotoModel object for the same file still
                // counts as selected; a match does not end the loop.
                if (Intrinsics.areEqual(its1.get(i).getImagePath(), this.photos.get(position).getImagePath())) {
                    cbSelect.setVisibility(View.VISIBLE);
                    cbSelect.setChecked(true);
                }
            } while (i++ != size);
        }
        ((ImageView) holder.itemView.findViewById(ViewIds.imgPhoto)).setOnClickListener(new View.OnClickListener() {
            // The photo's corrupt flag, which only a failed load sets, picks the branch: toggle
            // selection, or show the corrupted-image dialog.
            @Override
            public final void onClick(View it) {
                if (!getPhotos(PhotoAdapter.this).get(position).isCorrupt()) {
                    // A count of 0 means not picked; any other count takes the unpick branch
                    // below.
                    if (getPhotos(PhotoAdapter.this).get(position).getCount() == 0) {
                        Integer selectedCount;
                        if (Intrinsics.areEqual(getSelectionMode(PhotoAdapter.this), "double")) {
                            // The limit is read from the shared selection list, not from this
                            // adapter's photos.
                            ArrayList<PhotoModel> selected = SharedState.INSTANCE.getPhotos();
                            if (selected != null) {
                                selectedCount = selected.size();
                            } else {
                                selectedCount = null;
                            }

                            // A new selection is allowed only while the shared list holds fewer
                            // than 100 photos. At 100, the tap shows a short toast and nothing
                            // changes.
                            if (selectedCount < 100) {
                                // This branch runs only when count is 0, so the expression sets
                                // count to 1, e.g. 0 becomes 1.
                                getPhotos(PhotoAdapter.this).get(position).setCount(getPhotos(PhotoAdapter.this).get(position).getCount() == 0 ? getPhotos(PhotoAdapter.this).get(position).getCount() + 1 : 0);
                                // The callback runs before the checkbox update and before the
                                // shared list is read again at the end of the tap.
                                Function2 callback = getSelectCallback(PhotoAdapter.this);
                                if (callback != null) {
                                    Object item = getPhotos(PhotoAdapter.this).get(position);
                                    callback.invoke(item, false);
                                }

                                if (getPhotos(PhotoAdapter.this).get(position).getCount() > 0) {
                                    CheckBox shownBox = (CheckBox) holder.itemView.findViewById(ViewIds.cbSelect);
                                    shownBox.setVisibility(View.VISIBLE);
                                    CheckBox checkedBox = (CheckBox) holder.itemView.findViewById(ViewIds.cbSelect);
                                    checkedBox.setChecked(true);
                                    // The first selection reveals the select-all text.
                                    if (getSelectAllText(PhotoAdapter.this).getVisibility() == View.GONE) {
                                        getSelectAllText(PhotoAdapter.this).setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    CheckBox hiddenBox = (CheckBox) holder.itemView.findViewById(ViewIds.cbSelect);
                                    hiddenBox.setVisibility(View.GONE);
                                    if (getSelectAllText(PhotoAdapter.this).getVisibility() == View.VISIBLE) {
                                        getSelectAllText(PhotoAdapter.this).setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                Toast.makeText(getContext(PhotoAdapter.this), "Select maximum 100 images!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            ArrayList<PhotoModel> selected = SharedState.INSTANCE.getPhotos();
                            if (selected != null) {
                                selectedCount = selected.size();
                            } else {
                                selectedCount = null;
                            }

                            // Same steps as the "double" branch: size check, count set to 1,
                            // callback, then checkbox and select-all text.
                            if (selectedCount < 100) {
                                getPhotos(PhotoAdapter.this).get(position).setCount(getPhotos(PhotoAdapter.this).get(position).getCount() == 0 ? getPhotos(PhotoAdapter.this).get(position).getCount() + 1 : 0);
                                Function2 callback = getSelectCallback(PhotoAdapter.this);
                                if (callback != null) {
                                    Object item = getPhotos(PhotoAdapter.this).get(position);
                                    callback.invoke(item, false);
                                }

                                if (getPhotos(PhotoAdapter.this).get(position).getCount() > 0) {
                                    CheckBox shownBox = (CheckBox) holder.itemView.findViewById(ViewIds.cbSelect);
                                    shownBox.setVisibility(View.VISIBLE);
                                    CheckBox checkedBox = (CheckBox) holder.itemView.findViewById(ViewIds.cbSelect);
                                    checkedBox.setChecked(true);
                                    if (getSelectAllText(PhotoAdapter.this).getVisibility() == View.GONE) {
                                        getSelectAllText(PhotoAdapter.this).setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    CheckBox hiddenBox = (CheckBox) holder.itemView.findViewById(ViewIds.cbSelect);
                                    hiddenBox.setVisibility(View.GONE);
                                    if (getSelectAllText(PhotoAdapter.this).getVisibility() == View.VISIBLE) {
                                        getSelectAllText(PhotoAdapter.this).setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                Toast.makeText(getContext(PhotoAdapter.this), "Select maximum 100 images!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // Unpicking resets count to 0 whatever value it held, then reports the
                        // photo and hides its box.
                        getPhotos(PhotoAdapter.this).get(position).setCount(0);
                        Function2 callback = getSelectCallback(PhotoAdapter.this);
                        if (callback != null) {
                            Object item = getPhotos(PhotoAdapter.this).get(position);
                            callback.invoke(item, false);
                        }

                        CheckBox hiddenBox = (CheckBox) holder.itemView.findViewById(ViewIds.cbSelect);
                        hiddenBox.setVisibility(View.GONE);
                    }

                    // Read after the callback has run, so an empty shared list hides the
                    // select-all text even when the branch above left it visible.
                    ArrayList<PhotoModel> selectedAfter = SharedState.INSTANCE.getPhotos();
                    if (selectedAfter.isEmpty()) {
                        getSelectAllText(PhotoAdapter.this).setVisibility(View.GONE);
                    }
                } else {
                    // Corrupt photos never change the selection; the dialog's only button just
                    // dismisses it.
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(PhotoAdapter.this));
                    dialogBuilder.setMessage("This image is corrupted. Please select another image.");
                    dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.show();
                }
            }
        });

    }

    /**
     * These static getters give the anonymous listeners access to the adapter's fields.
     */
    public static final ArrayList<PhotoModel> getPhotos(PhotoAdapter adapter) {
        return adapter.photos;
    }

    public static final Function2<? super PhotoModel, ? super Boolean, Boolean> getSelectCallback(PhotoAdapter adapter) {
        return adapter.selectCallback;
    }

    public static final String getSelectionMode(PhotoAdapter adapter) {
        return adapter.selectionMode;
    }

    public static final Context getContext(PhotoAdapter adapter) {
        return adapter.context;
    }

    public static final TextView getSelectAllText(PhotoAdapter adapter) {
        return adapter.selectAllText;
    }

    /**
     * Holds no view references, so each lookup goes through findViewById on itemView.
     */
    public final class PhotoHolder extends RecyclerView.ViewHolder {
        public PhotoHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The context is used for inflating rows, Glide requests, toasts and dialogs.
     */
    public PhotoAdapter(Context mCtx, ArrayList<PhotoModel> mList, Function2<? super PhotoModel, ? super Boolean, Boolean> actionSelectImage, String selection, TextView tvSelectAll, Function1<? super Integer, Unit> actionLongClick) {
        this.context = mCtx;
        this.photos = mList;
        this.selectCallback = actionSelectImage;
        this.selectionMode = selection;
        this.selectAllText = tvSelectAll;
    }

}
