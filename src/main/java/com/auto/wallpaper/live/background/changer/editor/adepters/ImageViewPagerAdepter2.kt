/*
 * Shows a list of wallpaper models as full pages in a RecyclerView, loading each image with Glide
 * and showing a lock overlay on entries whose isLock is true. Tapping the lock icon while online
 * opens a confirmation dialog. Confirming it runs showUnlockAd, which shows the first loaded ad
 * from RewardVideoAdsNew or RewardedInterstitialManager. When the user earns the reward, or
 * dismisses the manager's interstitial, the code clears isLock, stores the model with
 * AdsDatabaseHelper, sets AppPreferences.isUpdated, calls the activity's updateAction and rebinds
 * the page. The list is the caller's own object, so the change to isLock is visible outside the
 * adapter.
 */
package com.auto.wallpaper.live.background.changer.editor.adepters

import android.graphics.Bitmap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.network.NetworkUtils
import app.core.ViewIds
import app.ads.banner.RewardedInterstitialManager
import app.core.dialog.AlertDialogFragment
import app.core.prefs.AdsDatabaseHelper
import app.core.prefs.AppPreferences
import app.android.util.showToast
import com.auto.wallpaper.live.background.changer.editor.R
import com.auto.wallpaper.live.background.changer.editor.ads.RewardVideoAdsNew
import com.auto.wallpaper.live.background.changer.editor.model.DefaultWallpaperModel
import com.auto.wallpaper.live.background.changer.editor.ui.PreviewActivity2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * The context must be a PreviewActivity2, because the adapter uses its toggleControls,
 * updateAction and supportFragmentManager.
 */
class ImageViewPagerAdepter2(
    mContext: PreviewActivity2,
    mList: ArrayList<DefaultWallpaperModel>,
    actionImage: (Boolean) -> Unit
) : RecyclerView.Adapter<ImageViewPagerAdepter2.PageHolder>() {

    /**
     * FullScreenAdCallback reads this through its adapter reference when it runs the unlock steps.
     */
    val activity = mContext
    /**
     * No copy is made, so positions index the caller's list directly and unlocking changes models
     * in place.
     */
    private val wallpaperList: ArrayList<DefaultWallpaperModel> = mList

    /**
     * Does nothing when the ImageView is null. DiskCacheStrategy.ALL keeps both the source and the
     * decoded bitmap on disk, and ImageLoadListener hides the spinner when the request ends either
     * way.
     */
    private fun loadImage(iv: ImageView?, progress: SpinKitView, model: DefaultWallpaperModel?) {
        iv?.let {
            Glide.with(activity).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).load(model?.path)
                .listener(ImageLoadListener(iv, this, model, progress)).into(it)
        }
    }

    /**
     * Records the result in the ImageView's tag as "failed" or "load" and hides the spinner.
     */
    private class ImageLoadListener(
        private val view: ImageView,
        adepter: ImageViewPagerAdepter2,
        model: DefaultWallpaperModel?,
        private val progress: SpinKitView?
    ) : RequestListener<Bitmap> {

        override fun onLoadFailed(
            e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean
        ): Boolean {
            view.tag = "failed"; progress?.visibility = View.GONE
            // Returning false lets Glide carry on with its default failure handling on the target.
            return false
        }

        override fun onResourceReady(
            resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean
        ): Boolean {
            view.tag = "load"; progress?.visibility = View.GONE
            // Returning false lets Glide set the bitmap into the ImageView itself.
            return false
        }

    }

    /**
     * Shows each RewardVideoAdsNew ad that is currently loaded, so both may be shown if both are
     * set. It runs after every unlock and when the manager's rewarded ad is dismissed or fails to
     * show.
     */
    private fun showRewardAds() {
        activity?.apply {
            if (RewardVideoAdsNew.rewardedAd != null) {
                RewardVideoAdsNew.instance?.showRewardedAd(this)
            }

            if (RewardVideoAdsNew.rewardedInterstitialAd != null) {
                RewardVideoAdsNew.instance?.showRewardedInterstitial(this)
            }
        }
    }

    /**
     * Views are looked up by id on every bind. The lock overlay's visibility is set in both
     * branches, so a recycled page that was locked does not keep its overlay.
     */
    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val model = wallpaperList[position]
        val card = holder.itemView.findViewById<ImageView>(ViewIds.iv_image)
        val progress = holder.itemView.findViewById<SpinKitView>(ViewIds.spinKitProgress)
        loadImage(card, progress, model)

        if (model?.isLock == true) {
            val clLock = holder.itemView.findViewById<LinearLayout?>(ViewIds.clLock)
            clLock?.visibility = LinearLayout.VISIBLE
        } else {
            val clLock = holder.itemView.findViewById<LinearLayout?>(ViewIds.clLock)
            clLock?.visibility = LinearLayout.GONE
        }
        // The listener captures this bind's position. After an unlock, notifyItemChanged rebinds
        // the page and registers the listener again.
        holder.itemView.findViewById<ImageView?>(ViewIds.ivLock)?.setOnClickListener {
            showVideoWatchDialog(position, holder)
        }
        // The image is disabled before toggleControls runs, so later taps on it are ignored until
        // the view is enabled again.
        holder.itemView.findViewById<ImageView?>(ViewIds.iv_image)?.setOnClickListener {
            val imageView = holder.itemView.findViewById<ImageView>(ViewIds.iv_image)
            imageView.isEnabled = false
            activity?.toggleControls(holder.itemView.findViewById<ImageView>(ViewIds.iv_image))
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val itemView =
            LayoutInflater.from(activity).inflate(R.layout.fragment_page, parent, false)
        return PageHolder(itemView)
    }


    /**
     * First starts a new rewarded ad load, then, without waiting for it, checks three ad sources
     * in order: RewardVideoAdsNew.rewardedAd, then RewardVideoAdsNew.rewardedInterstitialAd, then
     * RewardedInterstitialManager.rewardedInterstitialAd. Only the first non-null source is shown.
     * Any exception is caught and printed.
     */
    private fun showUnlockAd(position: Int, holder: PageHolder) {
        try {
            val adRequest = AdRequest.Builder().build()
            // RewardedAd.load returns at once; its callbacks only set or clear the manager's
            // rewardedAd field later.
            RewardedAd.load(activity,
                "ca-app-pub-0000000000000000/0000000000",
                adRequest,
                object : RewardedAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        // Handle the error.
                        Log.d("Ads123", adError.message)
                        RewardedInterstitialManager.rewardedAd = null
                    }

                    override fun onAdLoaded(ad: RewardedAd) {
                        Log.d("Ads123", "Ad was loaded. 44444444")
                        RewardedInterstitialManager.rewardedAd = ad
                    }
                })
            // Attaches callbacks to whatever rewardedAd the manager holds at this moment. If that
            // ad is dismissed or fails to show, showRewardAds runs.
            RewardedInterstitialManager.rewardedAd?.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        Log.d("Ads123", "Ad was dismissed.44444444")
                        showRewardAds()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        Log.d("Ads123", "Ad failed to show.44444444")
                        showRewardAds()
                    }

                    override fun onAdShowedFullScreenContent() {
                        Log.d("Ads123", "Ad was shown.44444444")
                    }
                }

            // The lambda passed to show is the reward listener, so the unlock steps run only when
            // the user earns the reward.
            if (RewardVideoAdsNew.rewardedAd != null) {
                RewardVideoAdsNew.rewardedAd?.show(activity) {
                    holder.itemView.findViewById<LinearLayout?>(ViewIds.clLock)?.visibility =
                        LinearLayout.GONE
                    // The unlock steps run in this order: hide the overlay, clear isLock, save the
                    // model, mark preferences updated, notify the activity, then rebind this
                    // position so onBindViewHolder sees isLock as false.
                    wallpaperList[position].isLock = false
                    val adsDatabaseHelper = AdsDatabaseHelper(activity)
                    adsDatabaseHelper.insertWallpaper(wallpaperList[position])
                    val preferences = AppPreferences(activity); preferences.isUpdated = true;
                    activity.updateAction?.invoke()

                    showRewardAds()
                    notifyItemChanged(position)
                }
            } else if (RewardVideoAdsNew.rewardedInterstitialAd != null) {
                // Runs the same unlock steps for RewardVideoAdsNew's rewarded interstitial.
                RewardVideoAdsNew.rewardedInterstitialAd?.show(activity) {
                    holder.itemView.findViewById<LinearLayout?>(ViewIds.clLock)?.visibility =
                        LinearLayout.GONE
                    wallpaperList[position].isLock = false
                    val adsDatabaseHelper = AdsDatabaseHelper(activity)
                    adsDatabaseHelper.insertWallpaper(wallpaperList[position])
                    val preferences = AppPreferences(activity); preferences.isUpdated = true;
                    activity.updateAction?.invoke()

                    showRewardAds()
                    notifyItemChanged(position)
                }
            } else {
                Log.d("TAG", "Ad not loaded")
                // In this last fallback, FullScreenAdCallback unlocks the page when the ad is
                // dismissed, not when a reward is earned. If the manager has no interstitial, the
                // user only sees a toast.
                RewardedInterstitialManager.rewardedInterstitialAd?.fullScreenContentCallback =
                    FullScreenAdCallback(RewardedInterstitialManager.Companion, this, holder, position)
                if (RewardedInterstitialManager.rewardedInterstitialAd == null) {
                    activity.showToast("Something went to wrong.")
                } else {
                    RewardedInterstitialManager.rewardedInterstitialAd!!.show(activity)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps the page's holder and position so that dismissing the interstitial runs the same
     * unlock steps as the reward listeners.
     */
    private class FullScreenAdCallback(
        private val rewardedInterstitialManager: RewardedInterstitialManager.Companion,
        private val adapter: ImageViewPagerAdepter2,
        private val holder: PageHolder, private val position: Int,
    ) : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            Log.d("Ads123", "onAdDismissedFullScreenContent: ")
            holder.itemView.findViewById<LinearLayout?>(ViewIds.clLock)?.visibility =
                LinearLayout.GONE
            adapter.wallpaperList[position].isLock = false
            val adsDatabaseHelper = AdsDatabaseHelper(adapter.activity)
            adsDatabaseHelper.insertWallpaper(adapter.wallpaperList[position])
            val preferences = AppPreferences(adapter.activity); preferences.isUpdated = true;
            adapter.activity.updateAction?.invoke()

            adapter.showRewardAds()
            adapter.notifyItemChanged(position)

            // Asks the manager to load a new ad, since a full-screen ad that has been shown cannot
            // be shown again.
            rewardedInterstitialManager.instance?.loadAd(adapter.activity)
        }

        /**
         * A failed show only logs; the page stays locked and no new ad is requested.
         */
        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            Log.d("Ads123", "onAdFailedToShowFullScreenContent: ")
            super.onAdFailedToShowFullScreenContent(adError)
        }

        override fun onAdShowedFullScreenContent() {
            Log.d("Ads123", "onAdShowedFullScreenContent: ")
        }
    }

    /**
     * When offline, the user only sees a toast. When online, if the dialog callback receives "ok",
     * the dialog is dismissed and showUnlockAd runs; any other value only dismisses the dialog.
     * Exceptions are caught and printed.
     */
    private fun showVideoWatchDialog(position: Int, holder: PageHolder) {
        try {
            if (NetworkUtils.isNetworkConnected(activity)) AlertDialogFragment(
                "WATCH VIDEO",
                "Watch video to unlock wallpaper.",
                R.drawable.ic_dialog_watch_video,
                "Cancel",
                "Unlock",
                { s, dialog ->
                    if (s == "ok") {
                        dialog.dismiss(); if (activity != null) {
                        showUnlockAd(position, holder)
                    }
                    } else {
                        dialog.dismiss()
                    }
                }).show(activity.supportFragmentManager, "videoDialog")
            else activity!!.showToast("Please turn on internet.")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Follows the caller's list. Items are only changed here, never added or removed.
     */
    override fun getItemCount(): Int = wallpaperList.size

    inner class PageHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
