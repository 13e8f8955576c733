/*
 * Shows wallpapers as a grid of thumbnails and turns each tap into one of four outcomes: opening
 * PreviewActivity2, handing the position to the caller's click callback, toggling the row's
 * selection, or offering a video ad that unlocks a locked item. Glide's load result, stored in the
 * image view's tag, gates every tap. A long press switches the whole list into selection mode.
 * Unlocking goes through showRewardAd, which tries the ads held by RewardVideoAdsNew and then
 * RewardedInterstitialManager. Whichever path grants the unlock flips the model's isLock, saves it
 * through AdsDatabaseHelper and rebinds that row.
 */
package com.auto.wallpaper.live.background.changer.editor.adepters.gallery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.auto.wallpaper.live.background.changer.editor.R
import app.ads.banner.RewardedInterstitialManager
import com.auto.wallpaper.live.background.changer.editor.ads.RewardVideoAdsNew
import app.core.prefs.AdsDatabaseHelper
import app.core.prefs.AppPreferences
import app.core.dialog.ProgressDialogFragment
import app.core.dialog.WatchAdDialogFragment
import com.auto.wallpaper.live.background.changer.editor.model.DefaultWallpaperModel
import app.prefs2.AppPrefs
import app.state.SharedState
import com.auto.wallpaper.live.background.changer.editor.ui.PreviewActivity2
import app.android.util.logDebug
import app.android.util.showToast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import app.ads.AdConfig
import app.network.NetworkUtils
import android.widget.CheckBox

class DownloadedWallpaperAdepter : RecyclerView.Adapter<DownloadedWallpaperAdepter.WallpaperViewHolder> {
    /**
     * Used for Glide, inflation, toasts and starting PreviewActivity2. The watch-ad dialog casts
     * it to AppCompatActivity and the ad display casts it to Activity.
     */
    private val mContext: Context



    /**
     * The backing list. Every listener's position indexes into it, and the selection taps and
     * unlock paths write isSelect and isLock straight into its models.
     */
    var dataList: ArrayList<DefaultWallpaperModel>

    /**
     * While true, every row shows its checkbox and a tap toggles selection instead of opening.
     * Only a long press sets it in this class.
     */
    var selectionMode = false
    /**
     * Starts at 0. It is set to the tapped index on open or when the user agrees to watch an ad,
     * and set to -1 by either unlock path.
     */
    private var selectedPosition = 0
    /**
     * Fixed at construction. It decides whether lock badges are drawn and whether the checkbox is
     * bound, and it is passed on to the preview.
     */
    private val isUrl: Boolean
    private var rewardedAd: RewardedAd? = null

    private var dialog: ProgressDialogFragment? = null
    /**
     * Set by the primary constructor, which the other constructor delegates to. Both unlock paths
     * save the unlocked model through it.
     */
    private val lockManager: AdsDatabaseHelper?

    private var screenType = ""
    /**
     * Receives the tapped position for subscribed or purchased users outside "Home".
     */
    private var onItemClick: ((Int) -> Unit)? = null
    /**
     * Called when a long press starts selection mode, before the list is rebound.
     */
    private var onItemLongPress: (()->Unit)? = null
    // With this constructor screenType stays empty and both callbacks stay null, so a tap always
    // opens the preview and a long press only enters selection mode.
    constructor(
        mContext: Context, mList: ArrayList<DefaultWallpaperModel>, isUrl: Boolean
    ) {
        this.mContext = mContext
        this.dataList = mList
        this.isUrl = isUrl
        lockManager = AdsDatabaseHelper(mContext)
    }

    /**
     * isUrl defaults to false here, so lists built this way get no lock badges and bind the
     * checkbox unless mType is "Home".
     */
    constructor(
        mContext: Context,
        mList: ArrayList<DefaultWallpaperModel>,
        mType: String,
        actionClick: (Int) -> Unit,
        actionLongPress: ()->Unit,
        isUrl: Boolean = false
    ) : this(mContext, mList, isUrl){

        screenType = mType
        onItemClick = actionClick
        onItemLongPress = actionLongPress
    }

    class WallpaperViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Each bind starts a thumbnail load, shows or hides the checkbox, and sets fresh listeners
     * that capture this position. A recycled view therefore acts for its new row, not the previous
     * one.
     */
    override fun onBindViewHolder(holder: WallpaperViewHolder, position: Int) {
        holder.itemView.apply {
            try {
                // The listener writes the load result into iv_images.tag, and the click handler
                // reads it. Until a callback runs for this row, a tap uses whatever tag the view
                // already holds.
                Glide.with(mContext).load(dataList[position].path)
                    .override(400)
                    .listener(object : RequestListener<Drawable> {
                        // A load error sets the tag to "failed", so later taps show the not-loaded
                        // toast instead of opening. CENTER_INSIDE keeps the view from stretching
                        // what it shows after the failure.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            Log.e("TAGS", "onBindViewHolder :${e?.message}")
                            findViewById<ImageView>(R.id.iv_images).scaleType = ImageView.ScaleType.CENTER_INSIDE
                            findViewById<ImageView>(R.id.iv_images).tag = "failed"
                            // Returning false lets Glide still apply its default handling to the
                            // target.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any,
                            target: Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Only a successful load sets "load", the one tag that lets a tap act.
                            // FIT_XY then stretches the 400-pixel thumbnail to fill the cell.
                            findViewById<ImageView>(R.id.iv_images).tag = "load"
                            findViewById<ImageView>(R.id.iv_images).scaleType = ImageView.ScaleType.FIT_XY
                            return false
                        }
                    })
                    .into(findViewById<ImageView>(R.id.iv_images))
            } catch (e: Exception) {
                // A failed request setup is only logged, and the row keeps whatever tag its view
                // already had.
                e.printStackTrace()

            }

            if (selectionMode) {
                Log.d("fvdn", "onBindViewHolder: ${isSelected}")
                findViewById<CheckBox>(R.id.cbSelect)!!.visibility = View.VISIBLE
                Log.d("qqq", "onBindViewHolder: 3333${SharedState.checkBox}")
            } else {
                // Hiding the checkbox outside selection mode keeps a recycled row from showing a
                // stale one.
                findViewById<CheckBox>(R.id.cbSelect)!!.visibility = View.GONE
                // Outside selection mode the shared checkbox reference ends up as the last row
                // bound.
                SharedState.checkBox = findViewById<CheckBox>(R.id.cbSelect)
                Log.d("qqq", "onBindViewHolder: 33332")
            }
            try {
                findViewById<ImageView>(R.id.iv_images).setOnClickListener {
                    Log.d("mkmkmk", "onBindViewHolder: ")
                    // The tag is read at tap time, not bind time, so a row becomes tappable as
                    // soon as its load finishes. A newly inflated view whose load has not finished
                    // has a null tag and falls to the toast branch.
                    when (findViewById<ImageView>(R.id.iv_images).tag) {
                        "load" -> {
                            // Taps on a row whose image has not loaded never open, select or
                            // unlock it.
                            if (dataList.size > 0) {
                                // Unlocked items open or toggle selection, while locked ones go to
                                // the watch-ad dialog or the offline toast.
                                if (dataList[position].isLock.not()) {
                                    if (selectionMode.not()) {
                                        // Recorded before either branch, so it holds the opened
                                        // index whether the callback or the preview handles it.
                                        selectedPosition = position
                                        // Subscribed or purchased users outside "Home" hand the
                                        // position to the caller when a click callback exists.
                                        // Everyone else gets the full-screen preview.
                                        if ((AppPrefs.checkBoolean(mContext, "subscribed") || AppPreferences(mContext).isPurchased) && screenType!="Home" && onItemClick!=null) {
                                            // The callback decides what to do with the position,
                                            // and no preview is started here.
                                            onItemClick!!.invoke(position)
                                        } else {
                                            // Opens the preview at the tapped index, unlike
                                            // openPreview, which always starts at 0.
                                            openPreviewAt(isUrl, position)
                                        }
                                    }else{
                                        // In selection mode a tap flips the checkbox and keeps the
                                        // model's isSelect in step with it, so the choice survives
                                        // rebinding.
                                        findViewById<CheckBox>(R.id.cbSelect)!!.isChecked =!findViewById<CheckBox>(R.id.cbSelect)!!.isChecked
                                        dataList[position].isSelect = findViewById<CheckBox>(R.id.cbSelect)!!.isChecked
                                        SharedState.pageIndex = dataList?.size!!
                                        Log.d("qqq", "onBindViewHolder: 3333efwf size${dataList?.size}")
                                    }


                                } else {
                                        // Locked wallpapers are unlocked by watching a video ad
                                        if (NetworkUtils.isNetworkConnected(mContext)){
                                            // Only the "ok" action starts an ad. Every other
                                            // action only dismisses, which leaves the item locked.
                                            val rewardDialog = WatchAdDialogFragment(
                                                "WATCH VIDEO",
                                                "Watch video to unlock wallpaper",
                                                R.drawable.ic_dialog_watch_video,
                                                "Cancel",
                                                "Unlock"
                                            ) { action, dialog ->
                                                when (action) {
                                                    "ok" -> {
                                                        // The dialog is dismissed first, so it is gone
                                                        // before the ad covers the screen.
                                                        dialog.dismiss()
                                                        // The position is captured here because showRewardAd
                                                        // unlocks this exact index once the ad closes.
                                                        selectedPosition = position
                                                        showRewardAd(position)

                                                    }

                                                    else -> {
                                                        dialog.dismiss()
                                                    }
                                                }
                                            }
                                            // The cast assumes the adapter was created with an
                                            // AppCompatActivity. Any other Context throws here.
                                            rewardDialog.show(
                                                (mContext as AppCompatActivity).supportFragmentManager,
                                                "videoDialog"
                                            )}
                                    else{
                                            // An offline tap on a locked item shows this toast and
                                            // changes nothing else.
                                            mContext.showToast("Please turn on internet.")

                                        }



                                }
                            }
                        }
                        "loading" -> {

                        }

                        else -> {
                            // Covers "failed" and a tag never set. A long press still works on
                            // these rows, because it does not read the tag.
                            mContext.showToast("This Image not loaded try again.")
                        }
                    }
                }

                // Lock badges exist only for URL lists. The badge is first hidden so that a
                // recycled view does not keep a previous row's badge.
                if (isUrl) {
                    try {
                        findViewById<ConstraintLayout>(R.id.clLock).visibility = View.GONE
                        if (dataList[position].isLock){
                            findViewById<ConstraintLayout>(R.id.clLock).visibility = View.VISIBLE
                        }
                    } catch (e: Exception) {
                            e.printStackTrace()
                    }
                }

                // "Home" and URL lists have no multi-select, so their checkbox is neither bound
                // nor listened to.
                if(screenType=="Home"||isUrl){

                }else{
                    // The checkbox state is restored from the model, so selections survive
                    // scrolling and the rebind after a long press.
                    findViewById<CheckBox>(R.id.cbSelect)!!.isChecked = dataList[position].isSelect

                    // A CheckBox toggles itself before its click listener runs, so reading
                    // isChecked here gives the new state to store in the model.
                    findViewById<CheckBox>(R.id.cbSelect)!!.setOnClickListener {
                        Log.d("llsaxasll", "onBindViewHolder: wdvcdsv")
                        findViewById<CheckBox>(R.id.cbSelect)!!.isChecked = findViewById<CheckBox>(R.id.cbSelect)!!.isChecked
                        dataList[position].isSelect = findViewById<CheckBox>(R.id.cbSelect)!!.isChecked
                        Log.d("qqq", "onBindViewHolder: 3333sss${SharedState.checkBox}")
                    }
                    findViewById<ImageView>(R.id.iv_images).setOnLongClickListener {
                        Log.d("fvdf", "onBindViewHolder: edwcc")
                        mContext.logDebug("onBindViewHolder : $onItemLongPress")
                        // A long press selects the pressed item, switches the whole list to
                        // selection mode and rebinds every row so that all checkboxes appear.
                        dataList[position].isSelect = true
                        // The host hears of the long press with this item already marked selected
                        // and before selectionMode flips.
                        onItemLongPress?.invoke()
                        selectionMode = true
                        notifyDataSetChanged()
                        // Returning true consumes the long press, so no tap follows it.
                        true
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The bind code looks up iv_images, cbSelect and, for URL lists, clLock in this layout.
     * cbSelect is dereferenced with !!, so it must exist.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallpaperViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.row_default_wallpaper, parent, false)
        return WallpaperViewHolder(view)
    }

   /**
    * Builds the same extras as openPreviewAt, but uses the field isUrl and a start position of 0.
    */
   fun openPreview() {
        try {
        val i = Intent(mContext, PreviewActivity2::class.java)
        // The whole list is sent and the preview starts at the first item.
        i.putExtra("images", dataList)
        i.putExtra("position", 0)
        i.putExtra("isShowAds", true)
        i.putExtra("type", "single")
        i.putExtra("isUrl", isUrl)
        mContext.startActivity(i)
        }catch (e:Exception){
            // Any failure to build or start the Intent is only logged, so nothing visible happens.
            e.printStackTrace()
        }
    }

    // The parameter shadows the field, so callers choose whether the preview treats paths as URLs.
    fun openPreviewAt( isUrl: Boolean,position: Int) {

        try {
            val i = Intent(mContext, PreviewActivity2::class.java)
            // The ArrayList goes through putExtra's Serializable overload, so every model travels
            // with the Intent, not only the one at position.
            i.putExtra("images", dataList)
            i.putExtra("position", position)
            i.putExtra("isShowAds", true)
            i.putExtra("type", "single")
            i.putExtra("isUrl", isUrl)
            mContext.startActivity(i)

        }catch (e:Exception){
            // A failed start is only logged and the tap ends silently.
            e.printStackTrace()
        }
    }





    // Ads are tried in a fixed order: primary rewarded, secondary rewarded, then a rewarded
    // interstitial. The first two unlock the wallpaper when the reward is earned, the
    // rewarded-interstitial path in its dismiss callback.
    fun showRewardAd(position: Int) {
        // Everything below runs inside one try. A failed cast of mContext to Activity therefore
        // ends the attempt with the item still locked.
        try {
        // Any progress dialog still open is closed before an ad covers the screen.
        if (dialog?.isDialogShowing == true) {
            dialog?.dismiss()
        }

        (rewardedAd)?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.
                Log.d("TAG", "onAdDismissedFullScreenContent: ")
                rewardedAd = null
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // Called when ad fails to show.
                Log.d("TAG", "onAdFailedToShowFullScreenContent: ")


            }


            override fun onAdShowedFullScreenContent() {
                // Called when ad is showing.
                Log.d("TAG", "onAdShowedFullScreenContent: ")

            }
        }
            // The primary ad wins when both RewardVideoAdsNew ads are loaded. The backup is shown
            // only when the primary is null.
            if (RewardVideoAdsNew.rewardedAd != null) {
                RewardVideoAdsNew.rewardedAd?.show(mContext as Activity, UnlockRewardListener(position))
            } else if (RewardVideoAdsNew.backupRewardedAd != null) {
                RewardVideoAdsNew.backupRewardedAd?.show(mContext as Activity, UnlockRewardListener(position))
            } else
            {
                // With neither rewarded ad loaded, a fresh load is started and the rewarded
                // interstitial is tried at once. The load asks for AdConfig's first rewarded id,
                // or an empty id when AdConfig was never initialized.
                Log.d("TAG", "Ad not loaded")

                    // This load result is not kept, so it cannot serve the current tap.
                    RewardedAd.load(
                        mContext,
                        AdConfig.getInstance()?.getAdId() ?: "",
                        AdRequest.Builder().build(),
                        object : RewardedAdLoadCallback() {
                            override fun onAdFailedToLoad(adError: LoadAdError) {
                                super.onAdFailedToLoad(adError)
                            }

                            override fun onAdLoaded(rewardedAd: RewardedAd) {
                            }
                        }
                    )



                // The callback must be set before show() so that it is in place when the ad runs.
                RewardedInterstitialManager.rewardedInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdShowedFullScreenContent() {
                        Log.d("TAG", "Ad was shown.")
                    }

                    // The unlock happens on dismissal. The model flips to unlocked, is stored
                    // through lockManager so the state can outlast this adapter, and only that row
                    // is rebound. The next ad then starts loading so that a later unlock has one
                    // ready.
                    override fun onAdDismissedFullScreenContent() {
                        Log.d("TAG", "Ad was dismissed.")
                        // This callback is replaced on every call that reaches this branch, so the
                        // unlock applies to the position passed by the most recent call.
                        dataList[position].isLock = false
                        lockManager?.insertWallpaper(dataList[position])
                        notifyItemChanged(position)
                        // -1 means no row is waiting for an unlock.
                        selectedPosition = -1
                        RewardedInterstitialManager.instance?.loadAd(mContext)
                    }

                    // A failed show leaves the item locked, with this callback still attached to
                    // the ad.
                    override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                        Log.d("TAG", "Ad failed to show.")
                    }
                }

                // If ad is loaded, show it

                    if (RewardedInterstitialManager.rewardedInterstitialAd != null
                    ) {
                        // The unlock comes from the dismissal callback set above, so closing this
                        // ad unlocks the item whether or not a reward was reported.
                        RewardedInterstitialManager.rewardedInterstitialAd?.show(mContext as Activity)
                    } else {
                        // No rewarded interstitial was loaded, so the item stays locked and the
                        // user can tap again.
                        mContext.showToast("Something went to wrong.")
                    }

            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun getItemCount() = dataList.size


    // Earning the reward on the primary or secondary ad unlocks the wallpaper at position, as the
    // rewarded interstitial's dismissal does.
    private inner class UnlockRewardListener(private val position: Int) : OnUserEarnedRewardListener {
        /**
         * The index is fixed when the listener is made, so the unlock goes to whatever model sits
         * there when the reward arrives. Unlike the interstitial's dismissal callback, this one
         * does not start loading a next ad.
         */
        override fun onUserEarnedReward(p0: RewardItem) {
            dataList[position].isLock = false
            lockManager?.insertWallpaper(dataList[position])
            notifyItemChanged(position)
            selectedPosition = -1
        }
    }
}
