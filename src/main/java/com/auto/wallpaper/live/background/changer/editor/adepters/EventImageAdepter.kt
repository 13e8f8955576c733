/*
 * Shows a list of image paths as rows, loading each picture through Glide into a custom target
 * that sets it on the row's image view. Each row also has a delete button. The button opens a
 * confirmation dialog, and only the "ok" result passes the row's position to the action callback.
 * Removing the item and refreshing the list are left to whoever supplies that callback.
 */
package com.auto.wallpaper.live.background.changer.editor.adepters

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.auto.wallpaper.live.background.changer.editor.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.core.dialog.AlertDialogFragment

class EventImageAdepter(
    private val mContext: Context,
    private val mList: ArrayList<String>,
    private val action: (Int) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
       return mList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.row_event_images, parent, false)
        return EventViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With the holder marked as not recyclable, RecyclerView will not reuse it for another
        // position. The async Glide result written through the target therefore lands on the row
        // it was requested for.
        holder.setIsRecyclable(false)
        // override(400) sizes the decode to 400 by 400 pixels. DiskCacheStrategy.ALL keeps both
        // the source and the transformed result on disk. The result goes through
        // HolderDrawableTarget rather than straight into an ImageView.
        Glide.with(mContext)
            .load(mList[position])
            .override(400)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(HolderDrawableTarget(holder))

        holder.itemView.findViewById<ImageView>(R.id.iv_minus_date).setOnClickListener {
            var dialog = AlertDialogFragment("DELETE",
                    "Do You Want To Delete?",
                    R.drawable.ic_dialog_delete,
                    "CANCEL",
                    "DELETE") { s, dialogFragment ->
                if (s == "ok") {
                    dialogFragment.dismiss()
                    // The position is the one captured when this row was bound, not looked up
                    // again at click time.
                    action(position)
                } else {
                    dialogFragment.dismiss()
                }
            }
            dialog.show((mContext as AppCompatActivity).supportFragmentManager, "Dialog")
        }
    }

    /**
     * Only sets the drawable once it is ready. onLoadCleared leaves whatever drawable the view
     * already holds.
     */
    class HolderDrawableTarget(private val holder: RecyclerView.ViewHolder) : CustomTarget<Drawable>() {
        override fun onLoadCleared(placeholder: Drawable?) {

        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            val backgroundImage = holder.itemView.findViewById<ImageView>(R.id.img_date_Layout)
            backgroundImage.setImageDrawable(resource)
        }

    }

}
