/*
 * Shows each CakeModel as a page inflated from fragment_page. Each bind loads the entry's image as
 * a bitmap with Glide while a progress spinner is visible, and shows a lock overlay with an ad
 * counter for locked entries. A PreviewLoadListener built per bind hides the spinner and records
 * on the model whether the load worked. Taps go to the PreviewActivity: a tap on the lock overlay
 * opens its reward dialog, and a tap on the image starts its control animation.
 */
package app.preview

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.auto.wallpaper.live.background.changer.editor.R
import com.auto.wallpaper.live.background.changer.editor.categorys.model.CakeModel
import com.auto.wallpaper.live.background.changer.editor.ui.PreviewActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlinx.android.synthetic.main.fragment_page.view.*

class PreviewAdapter(
    private val activity: PreviewActivity,
    private val models: ArrayList<CakeModel>,
    actionImage: (Boolean) -> Unit
) :
    RecyclerView.Adapter<PreviewAdapter.PreviewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.fragment_page, parent, false)
        return PreviewHolder(view)
    }

    override fun onBindViewHolder(holder: PreviewHolder, position: Int) {
        val model = models[position]

        val spinKitView = holder.itemView.spinKitProgress
        spinKitView?.visibility = View.VISIBLE

        // DiskCacheStrategy.ALL caches both the source data and the decoded result, so rebinding a
        // page can skip the network. The listener holds this holder and model, so its callbacks
        // update this page's spinner and this entry's isLoaded flag.
        val load = Glide.with(activity).asBitmap().load(model.imageItem.image)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .listener(PreviewLoadListener(holder, model))

        load.into(holder.itemView.iv_image)

        if (model != null) {
            if (model.isLocked) {
                holder.itemView.clLock?.visibility = View.VISIBLE

                // The count is compared as text, so a count of 1 hides the badge and any other
                // value, such as 3, shows "3" on the lock overlay.
                if(model.isAdCount.toString() == "1"){
                    holder.itemView.adsCountView?.visibility = View.GONE
                }else{
                    holder.itemView.adsCountView?.visibility = View.VISIBLE
                    holder.itemView.adsCountView?.text = model.isAdCount.toString()
                }
            } else {
                // Both views are reset here because holders are recycled, and a lock overlay left
                // over from an earlier locked entry would otherwise stay visible.
                holder.itemView.clLock?.visibility = View.GONE
                holder.itemView.adsCountView?.visibility = View.GONE
            }
        }

        holder.itemView.clLock?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The list is read at click time with the position captured at bind time, and an
                // entry without an image opens no dialog.
                val image = models[position].imageItem.image ?: return
                Log.d("Ads123", "onBindViewHolder: click lock screen")
                activity.showRewardDialog(position, image)
            }
        })

        holder.itemView.iv_image?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Turns off further taps on this image view before handing it to animateControls.
                holder.itemView.iv_image.isEnabled = false
                activity.animateControls(holder.itemView.iv_image)
            }
        })
    }

    override fun getItemCount() = models.size

    inner class PreviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
