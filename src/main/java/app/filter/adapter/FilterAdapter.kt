/*
 * Shows a list of strings as a horizontal row of selectable labels in a RecyclerView, with one
 * item highlighted at a time. A click stores the tapped position in selectedPosition, redraws
 * every row through notifyDataSetChanged, and reports the position, list size and label to
 * HomeActivity.onPositionSelected.
 */
package app.filter.adapter

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.auto.wallpaper.live.background.changer.editor.R
import com.auto.wallpaper.live.background.changer.editor.ui.HomeActivity

class FilterAdapter
    (
    private var items: List<String>,
    private val context: Context,
    private val activity: HomeActivity,
) :
    RecyclerView.Adapter<FilterAdapter.ViewHolder>() {
    // Starts at 0, so the first item shows as selected before any click.
    private var selectedPosition = 0


    class ViewHolder(itemViews: View) : RecyclerView.ViewHolder(itemViews) {
        val title: TextView = itemViews.findViewById<TextView>(R.id.txtCategoryName)
        val cardView: LinearLayout = itemViews.findViewById<LinearLayout>(R.id.cardView)

    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The selection branch below always replaces this background.
        holder.cardView.setBackgroundResource(R.drawable.bg_rec_select)
        val q = items.get(position)
        Log.d("nameShow", "onBindViewHolder: "+ q)
        holder.title.text = items[position]


        Log.d("111aaaa", "srfgbvdbdbdbd: "+holder.title.text)

        Log.d("111aaaa", "onBindViewHolder: $items")
        Log.d("111aaaa", "onBindViewHolder: ${items[position]}")
        // Each bind creates a new counter starting at 0, shared only by the listener set up in
        // that bind. Clicks at 0 ms and 400 ms on the same listener give a gap of 400, under 1000,
        // so the second is dropped.
        var lastClickTime: Long = 0
        holder.itemView.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime < 1000) {
                // Ignore click event if it occurs within 1000ms of the last click event
                return@setOnClickListener
            }
            lastClickTime = System.currentTimeMillis()
            // position is the value captured when this row was bound.
            selectedPosition = position
            notifyDataSetChanged()
            Log.d("checkArrayList", "onBindViewHolder1---: "+q.toString())

            activity.onPositionSelected(position, items.size,q.toString())
            Log.d("checkArrayList", "onBindViewHolder: "+position)

        }

        // The selected item gets the selected background with white text, and every other item
        // gets the unselected background with grey text.
        if (selectedPosition == position) {
            holder.cardView.setBackgroundResource(R.drawable.bg_rec_select)
            holder.title.setTextColor(Color.parseColor("#ffffff"))
            Log.d("lkllklklk", "onBindViewHolder: ssssss")

        } else {
            holder.cardView.setBackgroundResource(R.drawable.bg_select_button_type)
            holder.title.setTextColor(Color.parseColor("#545454"))
            Log.d("lkllklklk", "onBindViewHolder: 111111")
        }
    }

    // attachToRoot is false because RecyclerView attaches the inflated row itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        Log.d("xrxrxr", "onCreateViewHolder: $items")
        val view = LayoutInflater.from(context).inflate(R.layout.recfilterimage1,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        Log.d("sxzxxxx", "getItemCount: "+items.size)
        return items.size
    }
}
