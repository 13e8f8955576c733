/*
 * Pages through wallpaper models, loading each picture with Glide behind a spinner and showing a
 * lock overlay when the model is locked. Tapping the lock icon asks, when online, whether to watch
 * a video. Confirming tries the first rewarded ad, then the second, then an interstitial. Both ad
 * callbacks run the same unlock steps: hide the overlay, clear the model's lock flag, hand the
 * model to WallpaperSetter, set UnlockStore's flag, invoke the preview activity's unlockCallback,
 * request fresh rewarded ads and rebind the page. Tapping the image disables it and passes it to
 * PreviewActivity.onImageClick, so the context must be a PreviewActivity.
 */
package com.auto.wallpaper.live.background.changer.editor.adepters

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.auto.wallpaper.live.background.changer.editor.R
import com.auto.wallpaper.live.background.changer.editor.model.DefaultWallpaperModel
import com.auto.wallpaper.live.background.changer.editor.ui.PreviewActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.ybq.android.spinkit.SpinKitView
import com.auto.wallpaper.live.background.changer.editor.ads.AdController
import com.auto.wallpaper.live.background.changer.editor.ads.AdManager
import com.auto.wallpaper.live.background.changer.editor.helper.UnlockStore
import com.auto.wallpaper.live.background.changer.editor.helper.WallpaperSetter
import com.auto.wallpaper.live.background.changer.editor.dialog.AlertDialogFragment
import com.auto.wallpaper.live.background.changer.editor.utils.ToastHelper
import com.common.android.app.base.library.utils.network.NetworkUtils

class ImageViewPagerAdepter(
    private val mContext: Context, private val mList: ArrayList<DefaultWallpaperModel>, actionImage: (Boolean) -> Unit
) : RecyclerView.Adapter<ImageViewPagerAdepter.PagerViewHolder>() {

    inner class PagerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.fragment_page, parent, false)
        return PagerViewHolder(view)
    }

    /**
     * Nothing is displayed here. The method runs after an unlock and from some rewarded-callback
     * events, so both rewarded slots are reloaded for the next unlock. A slot that is null is
     * skipped.
     */
    private fun showAd() {
        // Load the rewarded ads again when they are not loaded
        if (AdManager.getFirstRewardedAd() != null && !AdManager.getFirstRewardedAd()?.a()!!) {
            AdManager.getInstance()?.loadFirstRewardedAd(mContext)
        }
        if (AdManager.getSecondRewardedAd() != null && !AdManager.getSecondRewardedAd()?.a()!!) {
            AdManager.getInstance()?.loadSecondRewardedAd(mContext)
        }
    }

    override fun onBindViewHolder(holder: PagerViewHolder, position: Int) {
        val models1 = mList[position]
        val image = holder.itemView.findViewById<ImageView>(R.id.iv_image)
        val loader: SpinKitView = holder.itemView.findViewById(R.id.spinKitProgress)
        loadImage(image, loader, models1)

        // Both branches set visibility because page holders are reused. A page that was locked
        // earlier must not keep its overlay when it is bound to an unlocked model.
        if (models1.isLock()) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.clLock)?.visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.clLock)?.visibility = View.GONE
        }

        holder.itemView.findViewById<ImageView>(R.id.ivLock)?.setOnClickListener {
            showWatchVideoDialog(position, holder)
        }
        holder.itemView.findViewById<ImageView>(R.id.iv_image)?.setOnClickListener {
            // The view is disabled before the activity call, so a quick second tap cannot start
            // another onImageClick. Nothing in this adapter enables it again.
            holder.itemView.findViewById<ImageView>(R.id.iv_image).isEnabled = false
            (mContext as PreviewActivity).onImageClick(holder.itemView.findViewById<ImageView>(R.id.iv_image))
        }
    }

    private fun showWatchVideoDialog(position: Int, holder: PagerViewHolder) {
        try {
            // When offline, only a toast appears. Any exception from building or showing the
            // dialog is printed and swallowed.
            if (NetworkUtils.isConnected(mContext)) {
                val watchVideoDialog = AlertDialogFragment(
                    "WATCH VIDEO",
                    "Watch video to unlock wallpaper.",
                    R.drawable.ic_dialog_watch_video,
                    "Cancel",
                    "Unlock"
                ) { s, dialogFragment ->
                    if (s == "ok") {
                        dialogFragment!!.dismiss()
                        showAdAndUnlock(position, holder)
                    } else {
                        dialogFragment!!.dismiss()
                    }
                }
                watchVideoDialog.show((mContext as AppCompatActivity).supportFragmentManager, "videoDialog")

            } else {
                ToastHelper.show(mContext, "Please turn on internet.")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * A null image skips the load entirely. A null model passes a null path to Glide. In both
     * success and failure, the listener hides the spinner.
     */
    fun loadImage(image: ImageView?, loader: SpinKitView?, models: DefaultWallpaperModel?) {
        if (image != null) {
            Glide.with(mContext).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .load(models?.getPath()).listener(
                    ImageLoadListener(
                        image, this, models, loader
                    )
                ).into(image)
        }
    }

    /**
     * Records the outcome in the view's tag as "failed" or "load". Returning false in both cases
     * lets Glide go on to deliver the bitmap or error result to its target as usual.
     */
    class ImageLoadListener(
        private val view: ImageView,
        adapter: ImageViewPagerAdepter,
        models: DefaultWallpaperModel?,
        private val view1: SpinKitView?
    ) :
        RequestListener<Bitmap> {
        override fun onLoadFailed(
            e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean
        ): Boolean {
            view.tag = "failed"
            view1?.visibility = View.GONE
            return false
        }

        override fun onResourceReady(
            resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean
        ): Boolean {
            view.tag = "load"
            view1?.visibility = View.GONE
            return false
        }
    }

    /**
     * Priority is first rewarded ad, then second rewarded ad, then interstitial. Exceptions
     * anywhere in the chain are printed and ignored, so a failed attempt leaves the page locked.
     */
    private fun showAdAndUnlock(position: Int, holder: PagerViewHolder) {
        try {
            val adCallback = object : c.h.b.a.a.y.c_2() {
                override fun a(item: c.h.b.a.a.y.a_2) {
                    holder.itemView.findViewById<ConstraintLayout>(R.id.clLock)?.visibility = View.GONE
                    mList[position].setLock(false)
                    val wallpaperSetter = WallpaperSetter(mContext)
                    wallpaperSetter.setModel(mList[position])
                    val unlockStore = UnlockStore(mContext)
                    // UnlockStore receives a plain true flag with no position, unlike the lock
                    // flag, which is cleared on this one model.
                    unlockStore.setUnlocked(true)
                    (mContext as PreviewActivity).unlockCallback?.invoke()
                    showAd()
                    // Rebinding makes the page read the model's cleared lock flag, so the overlay
                    // stays hidden on later binds.
                    notifyItemChanged(position)
                }

                override fun a(i: Int) {
                    super.a(i)
                    showAd()
                }

                override fun a() {
                    super.a()
                    showAd()
                }


                override fun b() {
                    super.b()
                }

            }

            // Show ads based on priority
            if (AdManager.getFirstRewardedAd() != null && AdManager.getFirstRewardedAd()?.a()!!) {
                AdManager.getFirstRewardedAd()?.a(mContext as Activity, adCallback)
            } else if (AdManager.getSecondRewardedAd() != null && AdManager.getSecondRewardedAd()?.a()!!) {
                AdManager.getSecondRewardedAd()?.a(mContext as Activity, adCallback)

            } else {
                Log.d("TAG", "Ad not loaded")
                // The unlock callback is attached before the null check. If no interstitial
                // exists, the user gets a toast and the method returns.
                AdController.getInterstitialAd()?.a(UnlockAfterAdCallback(AdController, this, holder, position))
                if (AdController.getInterstitialAd() == null) {
                    ToastHelper.show(mContext, "Something went to wrong.")
                    return
                }
                //Show Video
                AdController.getInterstitialAd()?.let {
                    // c() is called only when the interstitial's b() check passes; otherwise a
                    // toast is shown.
                    if (it.b()) {
                        it.c()
                    } else {
                        ToastHelper.show(mContext, "Something went to wrong.")
                    }
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Repeats the rewarded path's unlock steps for the interstitial route and then asks the holder
     * to load a new interstitial. As a nested class it reads the adapter's private mList and
     * mContext through adapter1.
     */
    class UnlockAfterAdCallback(
        private val ad: AdController.Holder, val adapter1: ImageViewPagerAdepter, val holder: PagerViewHolder, val position: Int
    ) : c.h.b.a.a.a_2() {
        /**
         * Deliberately empty; this event triggers no unlock.
         */
        override fun d() {}

        override fun a() {
            holder.itemView.findViewById<ConstraintLayout>(R.id.clLock)?.visibility = View.GONE
            adapter1.mList[position].setLock(false)
            val wallpaperSetter = WallpaperSetter(adapter1.mContext)
            wallpaperSetter.setModel(adapter1.mList[position])
            val unlockStore = UnlockStore(adapter1.mContext)
            unlockStore.setUnlocked(true)
            (adapter1.mContext as PreviewActivity).unlockCallback?.invoke()
            adapter1.showAd()
            adapter1.notifyItemChanged(position)
            // Requests the next interstitial only after the unlock work is done, so a later locked
            // page has one available.
            ad.getInstance()?.loadInterstitialAd(adapter1.mContext)
        }

        override fun a(i: Int) {
            super.a(i)
        }


    }

}
