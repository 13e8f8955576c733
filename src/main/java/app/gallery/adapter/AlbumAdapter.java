/*
 * A RecyclerView adapter over a caller-owned list of AlbumModel. onCreateViewHolder inflates
 * layout_album_item. onBindViewHolder loads the cover with Glide, sets the name and attaches a
 * click listener that passes the album to openAction. The holder keeps no view references, so each
 * bind looks its views up through ViewIds.
 */
package app.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;

import com.auto.wallpaper.live.background.changer.editor.R;
import com.auto.wallpaper.live.background.changer.editor.model.gallery.AlbumModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Grid of albums (device folders): each row shows the album's first photo and its name. A tap on a
 * row hands that album to the open action.
 */
public final class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder> {
    public final Context context;
    /**
     * This is the caller's list itself, not a copy; the grid shows changes to it only after a
     * notify call.
     */
    public final ArrayList<AlbumModel> albums;
    /**
     * Kotlin's Function1 lets a Kotlin lambda be passed in from either language, and its Unit
     * result is ignored.
     */
    public final Function1<? super AlbumModel, Unit> openAction;
    /**
     * Read and cleared by the album screen's back-press handler.
     */
    public boolean selectionMode;

    public AlbumAdapter(Context mContext, ArrayList<AlbumModel> mList, Function1<? super AlbumModel, Unit> actionOpen) {
        this.context = mContext;
        this.albums = mList;
        this.openAction = actionOpen;
    }

    public final boolean isSelectionMode() {
        return this.selectionMode;
    }

    public final void setSelectionMode(boolean value) {
        this.selectionMode = value;
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_album_item, parent, false);
        return new AlbumHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.albums.size();
    }

    @Override
    public void onBindViewHolder(AlbumHolder holder, final int position) {
        final AlbumModel album = this.albums.get(position);
        // Every album is built with at least one photo; the first is the newest.
        if (!album.getPhotos().isEmpty()) {
            // Only the first photo is loaded, and the placeholder shows until Glide finishes, or
            // stays if the load fails.
            Glide.with(this.context).load(album.getPhotos().get(0).getImagePath())
                    .placeholder(R.drawable.place_holder_photo)
                    .into((ImageView) holder.itemView.findViewById(ViewIds.imAlbumImg));
        }
        ((TextView) holder.itemView.findViewById(ViewIds.txtAlbumName)).setText(album.getAlbumName());
        // The listener is replaced on every bind, so a recycled row opens the album now at its
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                openAction.invoke(album);
            }
        });
    }

    public static final class AlbumHolder extends RecyclerView.ViewHolder {
        public AlbumHolder(View itemView) {
            super(itemView);
        }
    }
}
