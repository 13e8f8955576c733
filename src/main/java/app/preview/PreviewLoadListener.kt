/*
 * Reports the result of one page's Glide image load back to its holder and model. Both callbacks
 * hide the progress spinner, tag the image view "failed" or "load", and set the model's isLoaded
 * flag to match. Each returns false, so Glide still updates the target itself.
 */
package app.preview

import android.graphics.Bitmap
import android.util.Log
import android.view.View
import com.auto.wallpaper.live.background.changer.editor.categorys.model.CakeModel
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.android.synthetic.main.fragment_page.view.*

class PreviewLoadListener(
    private val holder: PreviewAdapter.PreviewHolder,
    private val model: CakeModel
) :
    RequestListener<Bitmap> {
    override fun onLoadFailed(
        e: GlideException?,
        item: Any?,
        target: Target<Bitmap>?,
        isFirstResource: Boolean
    ): Boolean {
        Log.d("lkj123", "onLoadFailed: ")
        holder.itemView.iv_image.setTag("failed")
        holder.itemView.spinKitProgress?.visibility = View.GONE
        model.isLoaded = false
        return false
    }

    override fun onResourceReady(
        resource: Bitmap?,
        model: Any?,
        target: Target<Bitmap>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        Log.d("lkj123", "onResourceReady: ")
        holder.itemView.iv_image.setTag("load")
        // The parameter named model shadows the field, so this. is needed to reach the CakeModel
        // rather than Glide's request model.
        this.model.isLoaded = true
        holder.itemView.spinKitProgress?.visibility = View.GONE
        return false
    }

}
