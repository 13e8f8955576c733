/*
 * Drives a RecyclerView of wallpaper thumbnails backed by mList and routes each tap by the state
 * of its item. A tap on a loaded, unlocked image either opens PreviewActivity2 or passes the
 * position to onItemClick. On the preview path every third tap shows the interstitial instead, if
 * one is held. A tap on a locked image offers a watch-video dialog whose Unlock button leads to
 * showAdForPosition. That method shows a rewarded ad and unlocks the item once the ad makes an
 * impression, or, for an ad it had to load itself, through AdCallback on dismissal. A long press
 * switches the list into select mode, where taps toggle isSelect. GlideImageListener,
 * CheckBoxClickListener and AdCallback all act on this adapter's views, list and fields.
 */
package com.auto.wallpaper.live.background.changer.editor.adepters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.auto.wallpaper.live.background.changer.editor.R
import com.auto.wallpaper.live.background.changer.editor.ads.RewardVideoAdsNew
import com.auto.wallpaper.live.background.changer.editor.model.DefaultWallpaperModel
import com.auto.wallpaper.live.background.changer.editor.ui.PreviewActivity2
import com.bumptech.glide.Glide
import app.network.NetworkUtils
import app.core.ViewIds
import app.ads.banner.RewardedInterstitialManager
import app.core.prefs.AdsDatabaseHelper
import app.core.prefs.AppPreferences
import app.core.dialog.ProgressDialogFragment
import app.core.dialog.WatchAdDialogFragment
import app.android.util.logDebug
import app.android.util.showToast
import app.prefs.PrefsStore
import app.prefs2.AppPrefs
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.FullScreenContentCallback

class DefaultWallpaperAdepter(
    internal val mContext: Context, internal val mList: ArrayList<DefaultWallpaperModel>, private val isUrl: Boolean
) : RecyclerView.Adapter<DefaultWallpaperAdepter.WallpaperViewHolder>() {

    /**
     * Compared only against "Home"; it stays empty unless the secondary constructor sets it.
     */
    private var type: String = ""
    /**
     * Shows every row's checkbox and turns image taps into selection toggles; the long-press
     * handler sets it to true.
     */
    var isSelectMode = false
    /**
     * Read on every third preview tap; while it is null that tap opens the preview instead.
     */
    var interstitialAd: InterstitialAd? = null
        private set
    /**
     * showAdForPosition assigns it first from RewardVideoAdsNew and, after a fresh load, from the
     * companion; AdCallback clears it once its ad is dismissed.
     */
    internal var rewardedAd: RewardedAd? = null
    private var loadingDialog: ProgressDialogFragment? = null
    override fun getItemCount(): Int = mList.size

    /**
     * Receives each wallpaper once it is unlocked; AdCallback writes to it as well.
     */
    internal val unlockStore = AdsDatabaseHelper(mContext)
    /**
     * Holds ads3Count, the tap counter that paces the interstitial on the preview path.
     */
    private val adCounter = PrefsStore(mContext)
    /**
     * Both callbacks stay null unless the secondary constructor sets them, and a null onItemClick
     * sends every tap down the preview path.
     */
    private var onItemClick: ((Int) -> Unit)? = null
    private var onLongPress: (() -> Unit)? = null

    /**
     * The only way to set type and the two callbacks; isUrlPath defaults to false here.
     */
    constructor(
        mContext: Context,
        mList: ArrayList<DefaultWallpaperModel>,
        mType: String,
        actionClick: ((Int) -> Unit),
        actionLongPress: () -> Unit,
        isUrlPath: Boolean = false
    ) : this(mContext, mList, isUrlPath) {
        this.type = mType

        this.onItemClick = actionClick
        this.onLongPress = actionLongPress
    }

    /**
     * Read by retryPendingAd: -1 means nothing is pending, 0 retries the ad for clickedPosition,
     * and any other value shows a retry toast.
     */
    private var pendingResult = -1
    /**
     * Position of the item last tapped or sent for an ad; reset to -1 once that item is unlocked,
     * and reused by retryPendingAd.
     */
    internal var clickedPosition = -1
    /**
     * Reloads each kind of ad only while RewardVideoAdsNew still holds one of that kind; an empty
     * slot is not refilled here.
     */
    private fun preloadRewardAds() {
        if (RewardVideoAdsNew.rewardedAd != null) {
            RewardVideoAdsNew.instance?.loadRewardedAd(mContext)
        }
        if (RewardVideoAdsNew.rewardedInterstitialAd != null) {
            RewardVideoAdsNew.instance?.loadRewardedInterstitialAd(mContext)
        }
    }

    init {
        if (!AppPrefs.checkBoolean(mContext, "subscribed")) {
            AppPreferences(mContext).isPurchased
        }
    }

    /**
     * viewType is ignored, so every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallpaperViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.row_default_wallpaper, parent, false)
        return WallpaperViewHolder(view)
    }

    /**
     * Holds no view references, so every bind looks its views up by ID.
     */
    class WallpaperViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: WallpaperViewHolder, position: Int) {
        val itemView = holder.itemView
        try {
            // Uses the thumbnail when one is set; an empty thumb_image falls back to the full
            // path.
            val imagePath =
                if (mList[position].thumb_image.isEmpty()) mList[position].path else mList[position].thumb_image

            // Requests the image at 400 pixels; the listener tags the view so the tap handler can
            // tell whether the load succeeded.
            Glide.with(mContext).load(imagePath).override(400).listener(GlideImageListener(itemView))
                .into(itemView.findViewById<ImageView>(ViewIds.iv_images))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        /**
         * Set on every bind so that recycled rows follow the current mode.
         */
        if (isSelectMode) {
            itemView.findViewById<CheckBox>(ViewIds.cbSelect).visibility = View.VISIBLE
        } else {
            itemView.findViewById<CheckBox>(ViewIds.cbSelect).visibility = View.GONE
        }

        try {

            // The handler keeps the position from this bind, so it acts on the item shown when the
            // row was last bound.
            itemView.findViewById<ImageView>(ViewIds.iv_images).setOnClickListener {
                val ivImages = itemView.findViewById<ImageView>(ViewIds.iv_images)
                // The tag comes from GlideImageListener: only "load" lets a tap act, "loading" is
                // ignored, and "failed" or no tag at all gives a toast.
                when (ivImages.tag) {
                    "load" -> {
                        // mList.size > 0 guards the index; a locked item falls to the unlock
                        // branch below.
                        if (mList.size > 0 && !mList[position].isLock) {
                            if (!isSelectMode) {
                                clickedPosition = position
                                // Paying users on a non-Home list that has a callback get
                                // onItemClick; everyone else takes the preview path, including a
                                // paying user on Home.
                                if ((!AppPrefs.checkBoolean(mContext, "subscribed") && !AppPreferences(mContext).isPurchased)
                                    || type == "Home" || onItemClick == null
                                ) {

                                    try {
                                        // Example: counts 0 and 1 are bumped to 1 and 2 and open
                                        // the preview. At 2 the count resets to 0 and the
                                        // interstitial shows, or the preview opens if none is
                                        // held. So the third tap, then the sixth and so on, meet
                                        // the ad.
                                        val mAdCount = adCounter.ads3Count

                                        // The interstitial is shown on every third preview
                                        if (mAdCount == 2 && mAdCount >= 2) {
                                            adCounter.saveAds3Count(0)
                                            if (interstitialAd != null) {
                                                interstitialAd?.show(mContext as Activity)
                                            } else {
                                                openPreview(isUrl, position)
                                            }
                                        } else {
                                            adCounter.saveAds3Count(mAdCount + 1)
                                            openPreview(isUrl, position)
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                } else {
                                    onItemClick?.invoke(position)
                                }
                            } else {
                                // In select mode a tap on the image flips the checkbox and copies
                                // the new state into isSelect, the same as a checkbox click.
                                itemView.findViewById<CheckBox>(ViewIds.cbSelect).isChecked =
                                    !(itemView.findViewById<CheckBox>(
                                        ViewIds.cbSelect
                                    ).isChecked)
                                mList[position].isSelect =
                                    itemView.findViewById<CheckBox>(ViewIds.cbSelect).isChecked
                            }
                        } else {
                            if (mList.size > 0) {
                                // Offline, no dialog appears and the user only gets a toast.
                                if (NetworkUtils.isNetworkConnected(mContext)) {
                                    val videoDialog = WatchAdDialogFragment(
                                        "WATCH VIDEO",
                                        "Watch video to unlock wallpaper",
                                        R.drawable.ic_dialog_watch_video,
                                        "Cancel", "Unlock",
                                        { actionType, dialogFragment ->
                                            if (actionType == "ok") {
                                                dialogFragment.dismiss()
                                                // clickedPosition is set before the ad so that
                                                // retryPendingAd can target this item.
                                                clickedPosition = position
                                                showAdForPosition(position)
                                            } else {
                                                dialogFragment.dismiss()
                                            }
                                        },
                                    )
                                    // Needs mContext to be an AppCompatActivity for its fragment
                                    // manager.
                                    videoDialog.show(
                                        (mContext as AppCompatActivity).supportFragmentManager,
                                        "videoDialog"
                                    )
                                    return@setOnClickListener
                                } else {
                                    mContext.showToast("Please turn on internet.")
                                }
                            }
                        }
                    }

                    "loading" -> {}

                    else -> mContext.showToast("This Image not loaded try again.")
                }

            }
            // For URL lists the lock overlay and coin count are hidden first and then shown only
            // for a locked item, so a recycled row never keeps another item's overlay.
            if (isUrl) {
                try {
                    itemView.findViewById<ConstraintLayout>(ViewIds.clLock).visibility = View.GONE
                    itemView.findViewById<TextView>(ViewIds.adsCount).visibility = View.GONE
                    if (mList[position].isLock) {
                        itemView.findViewById<ConstraintLayout>(ViewIds.clLock).visibility =
                            View.VISIBLE
                        itemView.findViewById<TextView>(ViewIds.adsCount).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(ViewIds.adsCount).text =
                            mList[position].coins.toString()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Selection is wired only for non-Home lists of local images; Home and URL rows get
            // neither the checkbox state nor the long press.
            if (type != "Home" && !isUrl) {
                itemView.findViewById<CheckBox>(ViewIds.cbSelect).isChecked =
                    mList[position].isSelect
                itemView.findViewById<CheckBox>(ViewIds.cbSelect)
                    .setOnClickListener(CheckBoxClickListener(itemView, this, position))
                itemView.findViewById<ImageView>(ViewIds.iv_images)
                    .setOnLongClickListener(object : View.OnLongClickListener {
                        // Marks the pressed row selected before the whole list switches into
                        // select mode. Returning true consumes the press, so no tap follows it.
                        override fun onLongClick(v: View?): Boolean {
                            mContext.logDebug("onBindViewHolder : $onLongPress")
                            mList[position].isSelect = true
                            onLongPress?.invoke()
                            isSelectMode = true
                            // Rebinding every row makes each one show its checkbox under the new
                            // mode.
                            notifyDataSetChanged()
                            return true
                        }
                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing for subscribed or purchased users. Each pending value is reset to -1 before it
     * is acted on, so one result leads to at most one retry or toast.
     */
    fun retryPendingAd() {
        if (AppPrefs.checkBoolean(mContext, "subscribed") || AppPreferences(mContext).isPurchased) {
            return
        }
        when (pendingResult) {
            -1 -> {}
            0 -> {
                pendingResult = -1
                showAdForPosition(clickedPosition)
            }

            else -> {
                pendingResult = -1
                mContext.showToast("Please try again.")
            }
        }
    }

    /**
     * Behaves like openPreview(isUrl, 0): it opens the preview at the first item with ads enabled.
     */
    fun openPreviewFirst() {
        try {
            val intent = Intent(mContext, PreviewActivity2::class.java)
            // The preview receives the whole list along with the index to start from.
            intent.putExtra("images", mList)
            intent.putExtra("position", 0)
            intent.putExtra("isShowAds", true)
            intent.putExtra("type", "single")
            intent.putExtra("isUrl", isUrl)
            mContext.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The isUrl parameter shadows the field; taps pass the field's value.
     */
    fun openPreview(isUrl: Boolean, position: Int) {
        try {
            val intent = Intent(mContext, PreviewActivity2::class.java)
            intent.putExtra("images", mList)
            intent.putExtra("position", position)
            intent.putExtra("isShowAds", true)
            intent.putExtra("type", "single")
            intent.putExtra("isUrl", isUrl)
            mContext.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Tries its sources in order: the rewarded ad held by RewardVideoAdsNew, then its rewarded
     * interstitial, and only if both are missing, a fresh load whose result is shown as soon as it
     * arrives.
     */
    private fun showAdForPosition(position: Int) {
        try {
            // Closes the progress dialog if it is showing, before an ad covers the screen.
            loadingDialog?.let {
                if (it.isDialogShowing) {
                    it.dismiss()
                }
            }

            // The callback goes on the primary ad that is shown below, if there is one.
            rewardedAd = RewardVideoAdsNew.rewardedAd
            rewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    Log.d("Ads123", "onAdDismissedFullScreenContent: ")
                    // preloadRewardAds runs while the slot is still set, so its check passes and
                    // the rewarded ad is reloaded; clearing the slot first would skip that reload.
                    preloadRewardAds()
                    RewardVideoAdsNew.rewardedAd = null
                }

                override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    Log.d("Ads123", "onAdFailedToShowFullScreenContent: ")
                    preloadRewardAds()
                }

                // The unlock comes when the ad first registers an impression, not from the reward
                // listener: the item is marked unlocked, saved and redrawn, and clickedPosition is
                // cleared.
                override fun onAdImpression() {
                    mList[position].isLock = false
                    unlockStore.insertWallpaper(mList[position])
                    notifyItemChanged(position)
                    clickedPosition = -1
                    preloadRewardAds()
                }

                override fun onAdShowedFullScreenContent() {
                    preloadRewardAds()
                    Log.d("Ads123", "onAdShowedFullScreenContent: ")
                }
            }
            // When both kinds are held, the rewarded ad is shown.
            if (RewardVideoAdsNew.rewardedAd != null) {
                RewardVideoAdsNew.rewardedAd?.show(mContext as Activity, NoOpRewardListener)
            } else if (RewardVideoAdsNew.rewardedInterstitialAd != null) {
                RewardVideoAdsNew.rewardedInterstitialAd?.show(
                    mContext as Activity, NoOpRewardListenerAlt
                )
            } else {
                Log.d("TAG", "Ad not loaded")
                // The companion object is the shared slot that RewardedLoadCallback fills.
                val manager = RewardedInterstitialManager.Companion
                // RewardedLoadCallback puts the result of this load into the companion's
                // rewardedAd, then runs the block below once the load has ended.
                RewardedAd.load(
                    mContext,
                    "ca-app-pub-0000000000000000/0000000000",
                    AdRequest.Builder().build(),
                    RewardedLoadCallback(manager) {
                        // Picks up whatever the load left in the companion; AdCallback then
                        // unlocks the item on dismissal rather than on impression.
                        rewardedAd = manager.rewardedAd
                        rewardedAd?.fullScreenContentCallback = AdCallback(manager, this, position)
                        // If the load brought no ad, the user gets a toast instead.
                        if (rewardedAd != null) {
                            rewardedAd?.show(mContext as Activity, NoOpRewardListener)
                        } else {
                            mContext.showToast("Something went to wrong.")
                        }
                    }
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
