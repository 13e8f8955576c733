/*
 * Shows one wallpaper, or a swipeable row of them, full screen and lets the user apply the current
 * one to the home or lock screen, schedule it with a repeating alarm, or share it. onCreate runs
 * the battery-optimization check, then initAction reads the launch extras and builds either a
 * snapping horizontal RecyclerView or a single Glide preview, and then setupButtonListeners wires
 * the three action buttons. currentPosition and currentPath are the shared state that every action
 * reads, and the arrows and the scroll listener keep them in step. For remote items the set
 * button's label also acts as state: while it reads "Download", each action goes through
 * DownloadWallpaper, and its callback resumes the action that was waiting. Setting a wallpaper
 * runs in an AsyncTask that decodes, scales and passes the bitmap to WallpaperManager, and a
 * completion step may then offer a rating prompt.
 */
package com.auto.wallpaper.live.background.changer.editor.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.PendingIntent
import android.app.TimePickerDialog
import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.PowerManager
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.auto.wallpaper.live.background.changer.editor.AutoWallpaperChangerApplication
import com.auto.wallpaper.live.background.changer.editor.R
import com.auto.wallpaper.live.background.changer.editor.adepters.ImageViewPagerAdepter2
import com.auto.wallpaper.live.background.changer.editor.ads.RewardVideoAdsNew
import com.auto.wallpaper.live.background.changer.editor.lifecycle.AppLifeCycle.AdState
import app.core.prefs.AppPreferences
import app.core.prefs.WallpaperDatabase
import app.core.dialog.BottomSheetDialog
import app.core.dialog.ProgressDialogFragment
import com.auto.wallpaper.live.background.changer.editor.manager.DownloadWallpaper
import com.auto.wallpaper.live.background.changer.editor.model.DefaultWallpaperModel
import app.prefs2.AppPrefs
import com.auto.wallpaper.live.background.changer.editor.receiver.EventReceiver
import com.auto.wallpaper.live.background.changer.editor.receiver.OneTimeBroadcastReceiver
import com.auto.wallpaper.live.background.changer.editor.services.MyWallpaperService
import app.state.SharedState
import app.android.util.cancelAlarmReceiver
import app.android.util.isServiceRunning
import app.android.util.logInfo
import app.android.util.scaleBitmap
import app.android.util.showToast
import com.bumptech.glide.Glide
import com.willy.ratingbar.ScaleRatingBar

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Overrides the BaseActivity hooks initAction, setupButtonListeners and onPrepare, and onCreate
 * here calls them in that order after the layout is set.
 */
class PreviewActivity2 : BaseActivity() {
    private val TAG = "PreviewActivity"

    private var wallpaperManager: WallpaperManager? = null
    private var prefs: AppPreferences? = null
    /**
     * Sent with the battery-optimization settings request and matched again in onActivityResult to
     * tell that result apart from others.
     */
    private val BATTERY_REQUEST_CODE = 1002
    /**
     * Assigned in both branches of initAction, so the download callback, the buttons and
     * cancelAllAlarms can rely on it once initAction has returned.
     */
    private lateinit var database: WallpaperDatabase
    private var showAds = true
    /**
     * Set only by the timer button. While it is true, each later battery check or battery settings
     * result opens the time picker.
     */
    private var timePickPending = false
    /**
     * Set by the timer button. Read and cleared by the download callback, which then continues
     * into the battery check and the time picker.
     */
    private var setPending = false
    /**
     * Written by whichever background task runs. It holds the full decode first and is then
     * replaced by the scaled result.
     */
    private var wallpaperBitmap: Bitmap? = null
    /**
     * In list mode this comes from the "images" extra. In single-path mode it is a one-item list,
     * so currentPosition 0 stays a valid index for the lock checks.
     */
    private lateinit var wallpaperList: ArrayList<DefaultWallpaperModel>
    private lateinit var downloader: DownloadWallpaper
    /**
     * Index into wallpaperList of the item on screen. The arrows, the scroll listener and every
     * button read it.
     */
    private var currentPosition = 0
    private var pagerAdapter: ImageViewPagerAdepter2? = null
    /**
     * Set by the share button so that the download callback shares the file once it arrives;
     * shareWallpaperImage clears it.
     */
    private var sharePending = false
    /**
     * Marks that the user tapped the set button, so a permission grant in
     * onRequestPermissionsResult reopens applyWallpaper.
     */
    private var applyPending = false
    /**
     * Taken from the "isUrl" extra. When true, paths are remote until DownloadWallpaper reports a
     * local copy, and the button label switches between "Download" and "Apply".
     */
    private var isUrlSource = false
    /**
     * Tracks which way toggleControls last moved the controls. The moves are relative offsets, so
     * this flag must stay matched to the real positions.
     */
    private var controlsHidden = false
    /**
     * Shared by the home and the lock task. While it is non-null a second set request returns at
     * once, so only one set runs at a time.
     */
    private var wallpaperTask: AsyncTask<Unit, Unit, Unit>? = null
    /**
     * Set by a finished task when the completion step could not run, and consumed by onStart.
     */
    private var wallpaperSetPending = false
    /**
     * Refreshed by checkPermissions and by the permission result. Each action button takes its
     * real path only when this is true.
     */
    private var storagePermitted = false
    private lateinit var progressDialog: ProgressDialogFragment
    /**
     * Order matters: onRequestPermissionsResult reads grantResults[0] and grantResults[1] as these
     * two entries.
     */
    private val storagePermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    /**
     * Path of the image every action uses. It is an asset URL, a local file or a remote URL, and
     * becomes the local file path once a download exists.
     */
    private var currentPath = ""
    /**
     * Picks a decode step from the ratio of the image's bounds to the target size and takes the
     * smaller of the two rounded ratios. For example, height 4000 and width 2000 against 1920 by
     * 1080 give round(2.08) = 2 and round(1.85) = 2, so the step is 2. Height 3840 and width 1080
     * give 2 and 1, so the step is 1. An image that fits in both directions keeps 1.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
            val widthRatio = Math.round(width.toFloat() / reqWidth.toFloat())
            inSampleSize = if (heightRatio < widthRatio) {
                heightRatio
            } else {
                widthRatio
            }
        }
        return inSampleSize
    }

    /**
     * Sets storagePermitted only when both read and write storage are granted. Otherwise it
     * re-enables the action buttons, which the click handlers had disabled, and asks for both
     * permissions under request code 1001.
     */
    private fun checkPermissions() {
        var allow = true
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                allow = false
            }
        } else {
            allow = false
        }
        if (allow) {
            storagePermitted = true
        } else {
            storagePermitted = false
            findViewById<Button>(R.id.buttonSetWallpaper).isEnabled = true
            findViewById<ImageView>(R.id.imgTime).isEnabled = true
            findViewById<ImageView>(R.id.imgShare).isEnabled = true
            ActivityCompat.requestPermissions(context as Activity, storagePermissions, 1001)
        }
    }

    /**
     * Decodes currentPath rather than a parameter, in two passes. The first pass fills only
     * outWidth and outHeight, and the second decodes pixels at the sample size chosen from them.
     * BitmapFactory rounds the sample size down to a power of two, so a step of 3 acts as 2.
     * Returns null when the file can't be decoded.
     */
    fun decodeScaledBitmap(context: Context, reqWidth: Int, reqHeight: Int): Bitmap? {
        var options =  BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(currentPath, options)
        // Sizing reads SharedState.screenWidth and screenHeight, which the set tasks fill before
        // calling.
        options.inSampleSize = calculateInSampleSize(options, SharedState.screenWidth, SharedState.screenHeight)
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(currentPath, options)
    }

    /**
     * Reads the named file from the "imagesbg" asset folder. The use block closes the stream, and
     * a missing or unreadable asset yields null rather than an exception.
     */
    private fun openAssetBitmap(context: Context, filePath: String): Bitmap? {
        val assets = context.assets
        var inputStream: InputStream?
        var bitmap: Bitmap? = null
        try {
            inputStream = assets.open("imagesbg/$filePath")
            bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
        } catch (ignored: IOException) {
        }
        return bitmap
    }

    /**
     * Re-enables the three action buttons that the click handlers and the permission flow disable.
     */
    val updateAction: () -> Unit = {
        findViewById<Button>(R.id.buttonSetWallpaper).isEnabled = true
        findViewById<ImageView>(R.id.imgTime).isEnabled = true
        findViewById<ImageView>(R.id.imgShare).isEnabled = true
    }

    /**
     * Re-enables the buttons first, so every exit from this method leaves them usable. Before M
     * there is no battery-optimization exemption, so it goes straight to the permission check. On
     * M and later, an app without the exemption is sent to the system request, and the flow
     * continues in onActivityResult.
     */
    private fun checkBatteryOptimizationStatus() {
        findViewById<Button>(R.id.buttonSetWallpaper).isEnabled = true
        findViewById<ImageView>(R.id.imgTime).isEnabled = true
        findViewById<ImageView>(R.id.imgShare).isEnabled = true

        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val isIgnoringOptimizations = pm.isIgnoringBatteryOptimizations(packageName)
            if (!isIgnoringOptimizations) {
                Log.d(TAG, "onCreate: $isIgnoringOptimizations")
                try {
                    val intent = Intent()
                    intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                    intent.data = Uri.parse("package:$packageName")
                    // The result arrives in onActivityResult under BATTERY_REQUEST_CODE. There, a
                    // cancel finishes the activity and any other result continues to the
                    // permission check and the time picker.
                    startActivityForResult(intent, BATTERY_REQUEST_CODE)
                } catch (e: Exception) {
                    Log.d(TAG, "Error :" + e.message)
                    e.printStackTrace()
                }
            } else {
                checkPermissions()
                if (timePickPending) {
                    showTimePicker()
                }
            }

        } else {
            Log.d(TAG, "onCreate: main else ")
            checkPermissions()
            if (timePickPending) {
                showTimePicker()
            }
        }
    }

    /**
     * Slides the arrows 250 px outward horizontally and the three action controls 250 px down, or
     * moves them all back by the same amounts. Because the moves are relative, each call must
     * alternate with the previous one. The optional view is re-enabled when the previous-arrow
     * animation ends.
     */
    fun toggleControls(view: ImageView? = null) {
        if (!controlsHidden) {
            controlsHidden = true
            findViewById<ImageView>(R.id.iv_prev).animate().translationXBy(-250f).setDuration(250).withEndAction { view?.isEnabled = true }.start()
            findViewById<ImageView>(R.id.iv_next).animate().translationXBy(250f).setDuration(250).start()
            findViewById<Button>(R.id.buttonSetWallpaper).animate().translationYBy(250f).setDuration(250).start()
            findViewById<ImageView>(R.id.imgTime).animate().translationYBy(250f).setDuration(250).start()
            findViewById<ImageView>(R.id.imgShare).animate().translationYBy(250f).setDuration(250).start()
        } else {
            controlsHidden = false
            findViewById<ImageView>(R.id.iv_prev).animate().translationXBy(250f).setDuration(250).withEndAction { view?.isEnabled = true }.start()
            findViewById<ImageView>(R.id.iv_next).animate().translationXBy(-250f).setDuration(250).start()
            findViewById<Button>(R.id.buttonSetWallpaper).animate().translationYBy(-250f).setDuration(250).start()
            findViewById<ImageView>(R.id.imgTime).animate().translationYBy(-250f).setDuration(250).start()
            findViewById<ImageView>(R.id.imgShare).animate().translationYBy(-250f).setDuration(250).start()
        }
    }

    /**
     * Applies sticky immersive flags on KitKat and later and installs a listener that puts them
     * back whenever the status bar reappears. Any failure is only printed.
     */
    fun hideSystemUi() {
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val activityDecorView = window.decorView
                val visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                activityDecorView.systemUiVisibility = visibility
                val decorView = window.decorView
                decorView.setOnSystemUiVisibilityChangeListener { visibilityFlags ->
                    // Re-apply immersive mode when the system bars come back
                    if ((visibilityFlags and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.systemUiVisibility = visibility
                    }
                }
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    /**
     * Reads the launch extras and chooses between two modes. With "isShowAds" true, which is the
     * default, it shows a list browser starting at the "position" extra. Otherwise it shows a
     * single preview from the "path" extra. Both modes set database and wallpaperList so that the
     * button handlers work the same way. The reward video ad is loaded only when neither the
     * "subscribed" flag nor isPurchased is set.
     */
    override fun initAction() {
        getSharedPreferences("ads", MODE_PRIVATE)
        progressDialog = ProgressDialogFragment()
        progressDialog.isCancelable = false
        try {
            isUrlSource = intent.getBooleanExtra("isUrl", false)
            showAds = intent.getBooleanExtra("isShowAds", true)
            intent.hasExtra("isDownload")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        prefs = AppPreferences(context)
        if (showAds) {
            currentPosition = intent.getIntExtra("position", 0)
            database = WallpaperDatabase(this)
            wallpaperList = intent.getSerializableExtra("images") as ArrayList<DefaultWallpaperModel>
            Log.e(TAG, "initAction: " + wallpaperList.size)
            Log.e(TAG, "initAction: " + currentPosition)
            Log.e(TAG, "initAction: " + wallpaperList.lastIndex)
            // An empty list leaves nothing to index, so the activity closes before currentPath is
            // read.
            if (wallpaperList.isEmpty()) {
                finish()
                return
            }
            if (currentPosition > wallpaperList.size) {
                currentPosition = wallpaperList.size - 1
                Log.e(TAG, "initAction: " + currentPosition)
            }
            currentPath = wallpaperList[currentPosition].path
            // The callback receives either a local path or the literal "Error". The buttons are
            // re-enabled in both cases. On success the path becomes the current one, the label
            // becomes "Apply", a model for it is saved in the database, and then any waiting timer
            // action, or else any waiting share, continues.
            downloader = DownloadWallpaper(context) { path: String ->
                findViewById<Button>(R.id.buttonSetWallpaper).isEnabled = true
                findViewById<ImageView>(R.id.imgTime).isEnabled = true
                findViewById<ImageView>(R.id.imgShare).isEnabled = true
                if (path == "Error") {
                    return@DownloadWallpaper
                }
                currentPath = path
                findViewById<Button>(R.id.buttonSetWallpaper).text = "Apply"
                val model = DefaultWallpaperModel(0, 0, path, "")
                database.insertWallpaper(model)
                if (setPending) {
                    setPending = false
                    checkBatteryOptimizationStatus()
                } else if (sharePending) {
                    sharePending = false
                    shareWallpaperImage()
                }
            }
            // For remote items the label reflects whether a local copy exists. If it does,
            // currentPath is swapped for that copy so the set tasks can decode it.
            if (isUrlSource) {
                if (!downloader.fileExists(currentPath)) {
                    findViewById<Button>(R.id.buttonSetWallpaper).text = "Download"
                } else {
                    currentPath = downloader.getLocalPath(currentPath)
                    findViewById<Button>(R.id.buttonSetWallpaper).text = "Apply"
                }
            }
            initViewPager()
        } else {
            currentPath = intent.getStringExtra("path") ?: ""
            // The buttons read the list and the database, so the single path is a one-item list.
            database = WallpaperDatabase(this)
            wallpaperList = arrayListOf(DefaultWallpaperModel(0, 0, currentPath, ""))
            Glide.with(this).load(currentPath).override(800).into(findViewById<ImageView>(R.id.imageViewPreview))
        }
        if (!AppPrefs.checkBoolean(this, "subscribed")) {
            if (!AppPreferences(context).isPurchased) RewardVideoAdsNew.companion.getOrCreateInstance().loadVideoAd(this)
        }
    }

    /**
     * All three handlers refuse locked items with a toast. They disable every action button for
     * 500 ms to absorb repeated taps, and they ask for storage permission instead of acting when
     * it is missing. The "download" label check decides whether an action runs now or first
     * fetches the file.
     */
    override fun setupButtonListeners() {
        findViewById<Button>(R.id.buttonSetWallpaper).setOnClickListener {
            Log.e(TAG, "loggjhiug " + wallpaperList.toString())

            if (!wallpaperList[currentPosition].isLock) {
                Log.e(TAG, "loggjhiug " + wallpaperList[currentPosition].toString())
                findViewById<Button>(R.id.buttonSetWallpaper).isEnabled = false
                findViewById<ImageView>(R.id.imgTime).isEnabled = false
                findViewById<ImageView>(R.id.imgShare).isEnabled = false
                Handler().postDelayed({
                    findViewById<Button>(R.id.buttonSetWallpaper).isEnabled = true
                    findViewById<ImageView>(R.id.imgTime).isEnabled = true
                    findViewById<ImageView>(R.id.imgShare).isEnabled = true
                }, 500)
                // applyWallpaper clears applyPending at its start, so the flag stays set only when
                // the permission check inside it has to ask again.
                if (storagePermitted) {
                    applyPending = true
                    applyWallpaper()
                } else {
                    checkPermissions()
                }
            } else {
                showToast("First Unlock Wallpaper ")
            }
        }
        findViewById<ImageView>(R.id.imgTime).setOnClickListener {
            if (!wallpaperList[currentPosition].isLock) {
            findViewById<Button>(R.id.buttonSetWallpaper).isEnabled = false
            findViewById<ImageView>(R.id.imgTime).isEnabled = false
            findViewById<ImageView>(R.id.imgShare).isEnabled = false
            Handler().postDelayed({
                findViewById<Button>(R.id.buttonSetWallpaper).isEnabled = true
                findViewById<ImageView>(R.id.imgTime).isEnabled = true
                findViewById<ImageView>(R.id.imgShare).isEnabled = true
            }, 500)
            if (storagePermitted) {
                // Both flags are set before the branch, so a download's callback continues into
                // the battery check and the time picker just as the immediate path does.
                timePickPending = true
                setPending = true
                sharePending = false
                if ((findViewById<Button>(R.id.buttonSetWallpaper).text.toString()
                                .lowercase() == "download").not()) {
                    checkBatteryOptimizationStatus()
                } else {
                    downloader.download(currentPath)
                }
            } else {
                checkPermissions()
            }}else {
                showToast("First Unlock Wallpaper ")
            }
        }
        findViewById<ImageView>(R.id.imgShare).setOnClickListener {
            if (!wallpaperList[currentPosition].isLock) {
                findViewById<Button>(R.id.buttonSetWallpaper).isEnabled = false
                findViewById<ImageView>(R.id.imgTime).isEnabled = false
                findViewById<ImageView>(R.id.imgShare).isEnabled = false
                Handler().postDelayed({
                    findViewById<Button>(R.id.buttonSetWallpaper).isEnabled = true
                    findViewById<ImageView>(R.id.imgTime).isEnabled = true
                    findViewById<ImageView>(R.id.imgShare).isEnabled = true
                }, 500)
                if (storagePermitted) {
                    // If the file is already local, shareWallpaperImage clears this flag at once.
                    // Otherwise the download callback reads it and shares after the fetch.
                    sharePending = true
                    if ((findViewById<Button>(R.id.buttonSetWallpaper).text.toString()
                                    .lowercase() == "download").not()) {
                        shareWallpaperImage()
                    } else {
                        downloader.download(currentPath)
                    }
                } else {
                    checkPermissions()
                }
            }else {
                showToast("First Unlock Wallpaper ")
            }
        }
    }

    /**
     * Hides the previous arrow at index 0 and the next arrow at the last index. It wires both
     * arrows to step currentPosition and smooth-scroll to it, then attaches a PagerSnapHelper so
     * that each swipe settles on one item. After jumping to the start item it sets currentPath and
     * the label from that item.
     */
    private fun initViewPager() {
        if (currentPosition == 0) {
            findViewById<ImageView>(R.id.iv_prev).visibility = View.GONE
        }
        if (currentPosition == wallpaperList.size - 1) {
            findViewById<ImageView>(R.id.iv_next).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.iv_prev).setOnClickListener {
            // Stepping below 0 is clamped back to 0, and the arrows are flipped so only the next
            // arrow shows.
            currentPosition -= 1
            if (currentPosition <= 0) {
                findViewById<ImageView>(R.id.iv_prev).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_next).visibility = View.VISIBLE
                currentPosition = 0
            }
            findViewById<RecyclerView>(R.id.imageViewPreviewWallpaper).smoothScrollToPosition(currentPosition)
        }
        findViewById<ImageView>(R.id.iv_next).setOnClickListener {
            // Stepping past the last index is clamped to size - 1, and the next arrow is hidden.
            currentPosition += 1
            if (currentPosition >= wallpaperList.size) {
                findViewById<ImageView>(R.id.iv_prev).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_next).visibility = View.GONE
                currentPosition = wallpaperList.size - 1
            }
            findViewById<RecyclerView>(R.id.imageViewPreviewWallpaper).smoothScrollToPosition(currentPosition)
        }
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.imageViewPreviewWallpaper).layoutManager = layoutManager
        val snapHelper = androidx.recyclerview.widget.PagerSnapHelper()
        snapHelper.attachToRecyclerView(findViewById(R.id.imageViewPreviewWallpaper))
        pagerAdapter = ImageViewPagerAdepter2(
                this,
                wallpaperList
        ) { }
        findViewById<RecyclerView>(R.id.imageViewPreviewWallpaper).adapter = pagerAdapter
        findViewById<ConstraintLayout>(R.id.mainLayout).setBackgroundColor(Color.parseColor("#282828"))
        findViewById<RecyclerView>(R.id.imageViewPreviewWallpaper).scrollToPosition(currentPosition)
        currentPath = wallpaperList[currentPosition].path
        if (isUrlSource) {
            if (!downloader.fileExists(currentPath)) {
                findViewById<Button>(R.id.buttonSetWallpaper).text = "Download"
            } else {
                currentPath = downloader.getLocalPath(currentPath)
                findViewById<Button>(R.id.buttonSetWallpaper).text = "Apply"
            }
        }
        // Runs on every scroll frame. The first visible item becomes the current one and its path,
        // label and arrow visibility are recomputed, so after a snap the state matches what is on
        // screen. Hidden controls are brought back on any scroll.
        findViewById<RecyclerView>(R.id.imageViewPreviewWallpaper)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        Log.d(TAG, "position : $currentPosition")
                        Log.d(TAG, (findViewById<RecyclerView>(R.id.imageViewPreviewWallpaper).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition().toString())
                        currentPosition = (findViewById<RecyclerView>(R.id.imageViewPreviewWallpaper).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                        currentPath = wallpaperList[currentPosition].path
                        if (controlsHidden) {
                            toggleControls()
                        }
                        if (isUrlSource) {
                            if (!downloader.fileExists(currentPath)) {
                                findViewById<Button>(R.id.buttonSetWallpaper).text = "Download"
                            } else {
                                currentPath = downloader.getLocalPath(currentPath)
                                findViewById<Button>(R.id.buttonSetWallpaper).text = "Apply"
                            }
                        }
                        if (currentPosition == 0) {
                            findViewById<ImageView>(R.id.iv_prev).visibility = View.GONE
                        } else {
                            findViewById<ImageView>(R.id.iv_prev).visibility = View.VISIBLE
                        }
                        if (currentPosition == wallpaperList.size - 1) {
                            findViewById<ImageView>(R.id.iv_next).visibility = View.GONE
                        } else {
                            findViewById<ImageView>(R.id.iv_next).visibility = View.VISIBLE
                        }
                    }
                })
    }


    /**
     * Dismisses the progress dialog, then, while the rating prompt has not been retired, updates
     * the stored counter one second later.
     */
    private fun onWallpaperSet() {
        try {
            progressDialog.dismiss()
            if (prefs!!.isRateVisible) {
                Handler().postDelayed({
                    var ratingCount = prefs!!.ratingCount
                    // Ask for a rating on every fourth call
                    if (ratingCount % 4 == 0) {
                        // Worked through: a count of 0 shows the prompt and is stored as 1. Counts
                        // 1, 2 and 3 are stored as 2, 3 and 4 without a prompt. A count of 4 shows
                        // it again and is reset to 1.
                        ratingCount = 0
                        showRatingPrompt()
                    }
                    ratingCount++
                    prefs!!.ratingCount = ratingCount

                }, 1000)
                return
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Opens a 12-hour picker preset to the current time. The chosen hour and minute go straight to
     * scheduleAlarm.
     */
    private fun showTimePicker() {
        val calendar = Calendar.getInstance()
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        TimePickerDialog(
                context,
                TimePickerDialog.OnTimeSetListener { view, hour, minute -> scheduleAlarm(hour, minute) },
                hour,
                minute,
                false
        ).show()
    }

    /**
     * Tries the Play Store app link first and falls back to the web page when no activity handles
     * the market scheme.
     */
    private fun openPlayStorePage() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                    Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
            )
        }
    }

    /**
     * Cancels earlier alarms while oneTimeAlarm still holds the previous request code, then
     * increments it, so each schedule uses a fresh PendingIntent and the next call can cancel this
     * one. The trigger is today at the chosen hour and minute with zeroed seconds, and it repeats
     * every 60000 ms. The receiver reads the path from oneTimeAlarmPath. The activity closes after
     * the toast.
     */
    private fun scheduleAlarm(hour: Int, minute: Int) {
        cancelAllAlarms()
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = minute
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        prefs?.oneTimeAlarmPath = currentPath
        prefs?.oneTimeAlarm = prefs?.oneTimeAlarm!! + 1
        val alarmIntent = Intent(activity, OneTimeBroadcastReceiver::class.java)
        val pintent = PendingIntent.getBroadcast(activity, prefs?.oneTimeAlarm!!, alarmIntent, 0)
        val manager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // A time already past today does not move to tomorrow. AlarmManager fires a past trigger
        // time right away and then keeps the one-minute interval.
        manager.setRepeating(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis,
                60000L,
                pintent
        )
        Toast.makeText(this, "Your alarm is set successfully", Toast.LENGTH_SHORT).show()
        finish()
    }


    @SuppressLint("StaticFieldLeak")
    private fun setHomeWallpaper() {
        try {
            if (wallpaperTask != null) {
                return
            }
            wallpaperTask = object : AsyncTask<Unit, Unit, Unit>() {

                override fun onPreExecute() {
                    super.onPreExecute()
                    if (!progressDialog.isDialogShowing) {
                        progressDialog.show(supportFragmentManager, "progress")
                    }
                }

                override fun doInBackground(vararg params: Unit) {
                    // The target size is filled from the display the first time it is needed:
                    // height goes into screenHeight and width into screenWidth. Both must be nonzero
                    // before any scaling is attempted.
                    if (SharedState.screenWidth == 0 || SharedState.screenHeight == 0) {
                        val displayMetrics = DisplayMetrics()
                        windowManager.defaultDisplay.getMetrics(displayMetrics)
                        SharedState.screenHeight = displayMetrics.heightPixels
                        SharedState.screenWidth = displayMetrics.widthPixels
                    }

                    Runtime.getRuntime().gc()
                    val bm = BitmapFactory.Options()
                    bm.inJustDecodeBounds = true
                    Log.d(TAG, "setHomeWallpaper: $currentPath")
                    // Asset items are recognised by this URL prefix, and only the last path
                    // segment is used as the file name under imagesbg.
                    if (currentPath.contains("file:///android_asset/imagesbg/")) {
                        Log.d(TAG, "setHomeWallpaper: 1")
                        wallpaperBitmap =
                                openAssetBitmap(
                                        this@PreviewActivity2,
                                        currentPath.split("/").last()
                                )
                    } else {
                        Log.d(TAG, "setHomeWallpaper:3 ")
                        wallpaperBitmap = BitmapFactory.decodeFile(currentPath)

                    }
                    // A null decode or a still-unknown screen size ends in the error toast without
                    // touching alarms or the wallpaper.
                    if (wallpaperBitmap != null && SharedState.screenHeight != 0 && SharedState.screenWidth != 0) {
                        Log.d(
                                TAG,
                                "setHomeWallpaper : " + wallpaperBitmap!!.width + " - " + wallpaperBitmap!!.height
                        )
                        Log.d(
                                TAG,
                                "setHomeWallpaper : " + SharedState.screenWidth + " - " + SharedState.screenHeight
                        )
                        try {
                            wallpaperBitmap = if (currentPath.contains("file:///android_asset/imagesbg/")) {
                                scaleBitmap(wallpaperBitmap!!, SharedState.screenWidth.coerceAtLeast(SharedState.screenHeight).toFloat(), false)
                            } else {
                                decodeScaledBitmap(context, SharedState.screenWidth, SharedState.screenHeight)
                            }
                        } catch (ignored: Exception) {

                        }

                        // Runs before setBitmap. cancelAllAlarms may clear the current wallpaper
                        // when the wallpaper service runs, and the new bitmap is then applied
                        // after that clear.
                        try {
                            cancelAllAlarms()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        if (wallpaperBitmap != null) {
                            wallpaperManager = WallpaperManager.getInstance(this@PreviewActivity2)
                            try {
                                // On N and later, FLAG_SYSTEM limits the change to the home
                                // screen; older versions have one wallpaper for both screens.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    wallpaperManager?.setBitmap(wallpaperBitmap, null, true, WallpaperManager.FLAG_SYSTEM)
                                } else {
                                    wallpaperManager?.setBitmap(wallpaperBitmap)
                                }
                                wallpaperManager?.suggestDesiredDimensions(SharedState.screenWidth, SharedState.screenHeight)

                                // Toasts must be posted to the main thread because doInBackground
                                // runs off it.
                                runOnUiThread {
                                    Toast.makeText(this@PreviewActivity2, "Wallpaper set successfully", Toast.LENGTH_SHORT).show()
                                }
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }

                        } else {

                            runOnUiThread {
                                Toast.makeText(this@PreviewActivity2, "Some error are occur", Toast.LENGTH_SHORT).show()
                            }
                        }
                    } else {
                        runOnUiThread {
                            Toast.makeText(this@PreviewActivity2, "Some error are occur", Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                // The completion step runs only when the progress dialog is still showing and
                // AdState reports the app in the foreground. The task field is cleared afterwards
                // so another set can start.
                override fun onPostExecute(result: Unit?) {
                    super.onPostExecute(result)
                    logInfo(this@PreviewActivity2, "onPostExecute : " + AdState.isAppInForeground())
                    // If the activity is not in the foreground, wallpaperSetPending stays true and
                    // onStart runs onWallpaperSet later.
                    wallpaperSetPending = true
                    if (progressDialog.isDialogShowing && AdState.isAppInForeground()) {
                        wallpaperSetPending = false
                        onWallpaperSet()
                    }
                    wallpaperTask = null
                }
            }
            wallpaperTask?.execute()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears applyPending, returns after a permission request when storage is missing, and
     * otherwise either offers the home or lock choice or starts a download when the label still
     * says "download".
     */
    private fun applyWallpaper() {
        applyPending = false
        if (!storagePermitted) {
            checkPermissions()
            return
        }
        if ((findViewById<Button>(R.id.buttonSetWallpaper).text.toString()
                        .lowercase() == "download").not()
        ) {
            try {
                BottomSheetDialog(object : BottomSheetDialog.BottomSheetListener {
                    override fun onHomeSelected(bottomSheetDialog: BottomSheetDialog) {
                        bottomSheetDialog.dismiss()
                        // The 400 ms delay lets the sheet finish dismissing before the task shows
                        // its progress dialog. The lock choice starts without a delay.
                        Handler().postDelayed({ setHomeWallpaper() }, 400)
                    }

                    override fun onLockSelected(bottomSheetDialog: BottomSheetDialog) {
                        bottomSheetDialog.dismiss()
                        setLockWallpaperAsync()
                    }
                }).show(supportFragmentManager, "dialog")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            downloader.download(currentPath)
        }
    }

    @SuppressLint("StaticFieldLeak")
    private fun setLockWallpaperAsync() {

        try {
            if (wallpaperTask != null) {
                return
            }
            this.wallpaperTask = object : AsyncTask<Unit, Unit, Unit>() {

                override fun onPreExecute() {
                    super.onPreExecute()
                    if (!progressDialog.isDialogShowing) {
                        progressDialog.show(supportFragmentManager, "progress")
                    }
                }

                override fun doInBackground(vararg params: Unit) {
                    if (SharedState.screenWidth == 0 || SharedState.screenHeight == 0) {
                        val displayMetrics = DisplayMetrics()
                        windowManager.defaultDisplay.getMetrics(displayMetrics)
                        SharedState.screenHeight = displayMetrics.heightPixels
                        SharedState.screenWidth = displayMetrics.widthPixels
                    }

                    Runtime.getRuntime().gc()
                    val opt = BitmapFactory.Options()

                    wallpaperBitmap = if (currentPath.contains("file:///android_asset/imagesbg/")) {
                        openAssetBitmap(
                                context,
                                currentPath.split("/").last()
                        )
                    } else {
                        BitmapFactory.decodeFile(currentPath)
                    }

                    // Skipped on a null decode or an unknown screen size, in which case only the
                    // error toast is shown.
                    if (wallpaperBitmap != null && SharedState.screenHeight != 0 && SharedState.screenWidth != 0) {

                        try {
                            wallpaperBitmap = if (currentPath.contains("file:///android_asset/imagesbg/")) {
                                scaleBitmap(wallpaperBitmap!!, SharedState.screenWidth.coerceAtLeast(SharedState.screenHeight).toFloat(), false)
                            } else {
                                decodeScaledBitmap(context, SharedState.screenWidth, SharedState.screenHeight)
                            }

                        } catch (ignored: Exception) {

                        }

                        cancelAllAlarms()

                        if (wallpaperBitmap != null) {
                            wallpaperManager = WallpaperManager.getInstance(context)
                            try {
                                // On N and later FLAG_LOCK limits the change to the lock
                                // screen. Older versions have a single wallpaper for both.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    wallpaperManager?.setBitmap(wallpaperBitmap, null, true, WallpaperManager.FLAG_LOCK)
                                } else {
                                    wallpaperManager?.setBitmap(wallpaperBitmap)
                                }
                                wallpaperManager?.suggestDesiredDimensions(SharedState.screenWidth, SharedState.screenHeight)

                                runOnUiThread {
                                    Toast.makeText(
                                            this@PreviewActivity2,
                                            "Wallpaper set successfully",
                                            Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }

                        } else {
                            runOnUiThread {
                                Toast.makeText(context, "Some error are occur", Toast.LENGTH_SHORT).show()
                            }
                        }
                    } else {
                        runOnUiThread {
                            Toast.makeText(context, "Some error are occur", Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                // Same completion handling as the home task, wrapped so that any throw from
                // onWallpaperSet is only printed.
                override fun onPostExecute(result: Unit?) {
                    super.onPostExecute(result)
                    try {
                        wallpaperSetPending = true
                        if (progressDialog.isDialogShowing && AdState.isAppInForeground()) {
                            wallpaperSetPending = false
                            onWallpaperSet()
                        }
                        wallpaperTask = null
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
            wallpaperTask?.execute()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun shareWallpaperImage() {
        // A share of a local file never reaches the download callback, so its flag ends here.
        sharePending = false
        var photoURI: Uri? = null
        if (currentPath.contains("/android_asset/imagesbg/")) {
            photoURI = Uri.parse(
                    "content://com.auto.wallpaper.live.background.changer.editor/" + currentPath.split(
                            "/android_asset/"
                    )[currentPath.split("/android_asset/").size - 1]
            )
        } else {
            photoURI = FileProvider.getUriForFile(
                    context,
                    "com.auto.wallpaper.live.background.changer.editor.provider",
                    File(currentPath)
            )
        }
        logInfo(this, "shareWallpaper $photoURI")
        if (photoURI != null) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_STREAM, photoURI)
            intent.putExtra(Intent.EXTRA_SUBJECT, "Auto Wallpaper Changer")
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=$packageName")
            startActivity(Intent.createChooser(intent, "Share Image"))
        }
        findViewById<Button>(R.id.buttonSetWallpaper).isEnabled = true
        findViewById<ImageView>(R.id.imgTime).isEnabled = true
        findViewById<ImageView>(R.id.imgShare).isEnabled = true
    }

    /**
     * Shows the rate dialog with a transparent window background. Close and "next time" only
     * dismiss it and leave isRateVisible as it is, so onWallpaperSet can ask again. A rating acts
     * 500 ms after the last change.
     */
    private fun showRatingPrompt() {
        val handler = Handler()
        var valueRating = 0f
        var runnable: Runnable? = null
        try {
            val viewGroup = findViewById<ViewGroup>(android.R.id.content)
            val dialogView = LayoutInflater.from(this)
                    .inflate(
                            R.layout.dialog_rate_app,
                            viewGroup,
                            false
                    )
            val builder = androidx.appcompat.app.AlertDialog.Builder(this)
            builder.setView(dialogView)
            val alertDialog = builder.create()
            alertDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            val ivClose = dialogView.findViewById<ImageView>(R.id.ivClose)
            ivClose.setOnClickListener { alertDialog.dismiss() }
            val ratingBar = dialogView.findViewById<ScaleRatingBar>(R.id.ratingBar)
            // Each rating change posts the runnable again after 500 ms, in place of a pending one.
            // runnable is read at change time, after it has been assigned below.
            ratingBar.setOnRatingChangeListener { _, rating, _ ->
                valueRating = rating
                runnable?.let { handler.removeCallbacks(it); handler.postDelayed(it, 500) }
            }
            val btnNextTime = dialogView.findViewById<Button>(R.id.btnNextTime)
            btnNextTime.setOnClickListener { alertDialog.dismiss() }
            alertDialog.show()
            // Ratings above three stars lead to the store page
            runnable = Runnable {
                if (valueRating > 3f) {
                    alertDialog.dismiss()
                    openPlayStorePage()
                    prefs!!.isRateVisible = false
                } else {
                    Toast.makeText(
                            this@PreviewActivity2,
                            "Thanks for giving rating",
                            Toast.LENGTH_SHORT
                    ).show()
                    alertDialog.dismiss()
                    prefs!!.isRateVisible = false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * For each stored event whose start date, formatted as day-month-year, equals today, it
     * cancels that event's receiver alarm, removes the stored position and deletes the event.
     * Events on other days stay. A date that fails to parse throws into the catch, which ends the
     * loop. The code then resets the gesture flags and clears the wallpaper when the wallpaper
     * service runs, and finally cancels the one-time alarm under the current oneTimeAlarm code.
     */
    private fun cancelAllAlarms() {
        try {
            val list = database.getEvents()
            val currentDate = Date()
            for (eventModel in list) {
                val dateFormat = SimpleDateFormat("dd-MM-yyyy")
                val expireDate = dateFormat.parse(eventModel.startDate)
                if (dateFormat.format(currentDate) == dateFormat.format(expireDate)) {
                    // The request code is "2121" followed by the event id as digits, so id 7 gives
                    // 21217. It has to match the code the alarm was created with.
                    cancelAlarmReceiver(
                            Integer.parseInt("2121" + eventModel.id),
                            context,
                            EventReceiver::class.java
                    )
                    AppPreferences(context).removePosition(eventModel.id)
                    database.deleteEvent(eventModel.id)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (isServiceRunning(context, MyWallpaperService::class.java)) {
            // Only the first stored row is changed. Double tap, shake and swipe are all switched
            // off before the wallpaper is cleared.
            var value = database.doubleTaps[0]
            value.doubleTap = false
            value.shakePhone = false
            value.swipeDelete = false
            database.updateDoubleTap(value)
            val wallpaperManager = WallpaperManager.getInstance(context)
            try {
                wallpaperManager.clear()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        cancelAlarmReceiver(
                prefs?.oneTimeAlarm!!,
                context,
                OneTimeBroadcastReceiver::class.java
        )
    }

    /**
     * Handles the battery-optimization request only. A cancel closes the activity, and any other
     * result checks storage permission and opens the time picker if the timer button asked for it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == BATTERY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_CANCELED) {
                finish()
            } else {
                checkPermissions()
                if (timePickPending) {
                    showTimePicker()
                }
            }
        } else super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Finishes directly instead of running the default back handling.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * The layout must be set before hideSystemUi and the battery check, because both look up
     * views. The battery check runs before initAction, while timePickPending is still false, so it
     * never opens the picker here. The status bar spacer is set to zero height because the window
     * is translucent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview)
        hideSystemUi()
        checkBatteryOptimizationStatus()
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        val statusBar = findViewById<View>(R.id.statusBraView)
        val params: ViewGroup.LayoutParams = statusBar.layoutParams
        params.height = 0
        findViewById<View>(R.id.statusBraView).requestLayout()
        onPrepare()
        initAction()
        setupButtonListeners()
    }

    override fun onPrepare(){}

    override fun onDestroy() {
        super.onDestroy()
        try {
            // The shared interstitial ad held by the application is destroyed when this screen
            // goes away. If none exists, the !! throws into the catch.
            val interstitialAd =  AutoWallpaperChangerApplication.instance?.getInterstitialAd()
            interstitialAd!!.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles request code 1001 from checkPermissions. The buttons are re-enabled first. Storage
     * counts as permitted only when both entries are granted; an empty result, as when the request
     * is interrupted, leaves the previous value. A denial without rationale for both permissions
     * leads to a dialog that opens the app settings or closes the screen. A grant with an apply
     * waiting blocks for 500 ms and then reopens applyWallpaper.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 1001) {
            findViewById<Button>(R.id.buttonSetWallpaper).isEnabled = true
            findViewById<ImageView>(R.id.imgTime).isEnabled = true
            findViewById<ImageView>(R.id.imgShare).isEnabled = true
            if (grantResults.isNotEmpty()) {
                storagePermitted = !(grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED)
            }
            if (!storagePermitted) {
                // The rationale is true only when it is true for both write and read. Any other
                // combination falls through to the settings dialog.
                val showRationale = if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                } else {
                    false
                }
                if (!showRationale) {
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle("Permission Required")
                    builder.setMessage("Storage Permission are required to save Image into External Storage")
                    builder.setPositiveButton("OK") { dialogInterface, _ ->
                        dialogInterface.dismiss()
                        openAppSettingsPage(context as Activity)
                    }
                    builder.setNegativeButton("Cancel") { dialogInterface, _ ->
                        dialogInterface.dismiss()
                        finish()
                    }
                    val alertDialog = builder.create()
                    alertDialog.show()
                }
            } else if (applyPending) {
                try {
                    Thread.sleep(500)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                applyWallpaper()
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * The action string is the application-details settings screen for this package. The flags
     * open it as a separate task that is kept out of history and recents.
     */
    private fun openAppSettingsPage(activity: Activity?) {
        if (activity == null) {
            return
        }
        val packageName = activity.packageName
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse("package:$packageName")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        activity.startActivity(intent)
    }

    /**
     * Re-applies immersive mode on each resume, but only when the stored isUpdated flag is set.
     */
    override fun onResume() {
        super.onResume()
        if (AppPreferences(context).isUpdated) {
            hideSystemUi()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onStart() {
        super.onStart()
        // This runs the step held back by a wallpaper task that finished while the activity was in
        // the background.
        if (wallpaperSetPending) {
            wallpaperSetPending = false
            onWallpaperSet()
        }
    }
}
