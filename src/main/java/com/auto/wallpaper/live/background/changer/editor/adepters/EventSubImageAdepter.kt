/*
 * Shows the images of the single event at index position in items as thumbnails. Each bound row
 * loads its image with Glide, sizes it from the screen dimensions and wires a minus button to a
 * confirmation dialog. Confirming removes that image from the event, saves the event through
 * storage and rebinds the whole adapter.
 */
package com.auto.wallpaper.live.background.changer.editor.adepters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.core.dialog.AlertDialogFragment
import app.core.prefs.WallpaperDatabase
import app.state.SharedState
import com.auto.wallpaper.live.background.changer.editor.R
import com.auto.wallpaper.live.background.changer.editor.model.EventModel
import com.bumptech.glide.Glide

class EventSubImageAdepter(val context: Context, val items: ArrayList<EventModel>, val position: Int) : RecyclerView.Adapter<EventSubImageAdepter.ViewHolder>() {

    class ViewHolder(v: View): RecyclerView.ViewHolder(v){

    }

    var storage = WallpaperDatabase(context)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventSubImageAdepter.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_event_sum_item_image, parent, false))
    }

    /**
     * position must be a valid index whenever items is non-empty; an empty list gives zero rows.
     */
    override fun getItemCount(): Int {
        if (items.size > 0){
            return items[position].images.size
        }else{
            return 0
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, imageIndex: Int) {

        Glide.with(this.context)
                .load(items[position].images[imageIndex])
                .into(holder.itemView.findViewById<ImageView>(ViewIds.selected_image))

        // Each thumbnail is a fifth of the screen height and a quarter of its width, e.g. a 1920
        // by 1080 screen gives 384 by 270; requestLayout applies the changed params.
        holder.itemView.findViewById<ImageView>(ViewIds.selected_image).layoutParams.height = SharedState.ScreenUtils.getScreenHeight()/5
        holder.itemView.findViewById<ImageView>(ViewIds.selected_image).layoutParams.width = (SharedState.ScreenUtils.getScreenWidth()/4)
        holder.itemView.findViewById<ImageView>(ViewIds.selected_image).requestLayout()

        holder.itemView.findViewById<ImageView>(ViewIds.iv_minus).setOnClickListener {
            try {

                val dialog = AlertDialogFragment("DELETE", "Are you sure want to remove ?",
                        R.drawable.ic_dialog_delete,
                        "CANCEL",
                        "DELETE") { s: String, alertDialogFragment: AlertDialogFragment ->

                    if (s.equals("ok")){
                        items[position].images.removeAt(imageIndex)
                        storage.updateEvent(items[position])
                        alertDialogFragment.dismiss()
                        // Rebinding every row refreshes the imageIndex each click listener
                        // captured, so later deletions hit the right image.
                        notifyDataSetChanged()
                    }else
                        alertDialogFragment.dismiss()

                }

                // For a context that is not an AppCompatActivity the cast throws, the exception is
                // printed and no dialog appears.
                dialog.show((context as AppCompatActivity).supportFragmentManager, "dialog")

            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        holder.setIsRecyclable(false)

    }



}
