/*
 * Shows a DownloadedFragment listing downloaded wallpapers once storage read and write permission
 * is held, and requests that permission otherwise. onCreate runs in a fixed order: status-bar
 * padding, permission check, fragment creation and placement, then listeners and a connectivity
 * receiver that is unregistered in onDestroy. When a request is denied, the activity either
 * finishes or, when no rationale would be shown, offers to open the app's settings page. The
 * companion flag waitingForPermission then makes onStart re-check permission on return, and either
 * place the fragment or finish. A back press first lets the fragment clear its selection, and the
 * select-all icon toggles selection through its view tag.
 */
package com.auto.wallpaper.live.background.changer.editor.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.ads.banner.NativeAdLoader
import app.core.ViewIds
import app.core.window.StatusBarHelper
import com.auto.wallpaper.live.background.changer.editor.R
import com.auto.wallpaper.live.background.changer.editor.fragments.DownloadedFragment

class DownloadWallpaperActivity : BaseActivity() {


    /**
     * Written only by checkStoragePermissions and the permission result, and read to decide
     * whether the fragment is placed.
     */
    private var hasStoragePermission = false
    /**
     * Replaced with a new instance on every showDownloadedFragment call, even without permission;
     * the listeners, back handling and onStart read it from here.
     */
    private var downloadedFragment: DownloadedFragment? = null
    private var connectivityReceiver: BroadcastReceiver? = null

    /**
     * Passed whole to every request, so result index 0 is write and index 1 is read.
     */
    private val storagePermissions =  arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.MANAGE_EXTERNAL_STORAGE
    )

    private fun checkStoragePermissions(){
        // Read and write must both be granted before the flag is set to true. Manage-storage is a
        // special access that no runtime check reports granted, and the request's result counts
        // only write and read.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            == PackageManager.PERMISSION_GRANTED
        ) {
            if (
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                == PackageManager.PERMISSION_GRANTED
                ) {
                hasStoragePermission = true
                return
            } else {
                hasStoragePermission = false
                // Request code 1001 is the one matched in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(
                    context as Activity, storagePermissions, 1001
                )
                return
            }
        } else {
            hasStoragePermission = false
            ActivityCompat.requestPermissions(
                context as Activity, storagePermissions, 1001
            )
        }
    }

    fun showDownloadedFragment(){
        if (isFinishing) return

        // The fragment reports a visibility value, which is applied directly to the select-all
        // icon.
        downloadedFragment = DownloadedFragment.newInstance("download").apply {
            setSelectionListener {
               findViewById<ImageView>(ViewIds.iv_select_all).visibility = it
            }
        }

        if (hasStoragePermission){
            try {
                if (downloadedFragment == null) return
                // Posting runs the transaction in a later main-thread message, after the current
                // lifecycle callback has returned.
                Handler().post {
                    Log.d("1234", "onStart: aergewrtregrt")
                    if (supportFragmentManager != null) {
                        val tr = supportFragmentManager.beginTransaction()
                        // replace removes whatever is in fragment_container first, so repeated
                        // calls still leave a single list.
                        tr.replace(R.id.fragment_container, getDownloadedFragment(this)!!)
                        tr.commit()
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    override fun setupListeners(){
        connectivityReceiver = ConnectivityReceiver()
        // The receiver is registered here and unregistered in onDestroy.
        registerReceiver(
            connectivityReceiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )

        AlertDialog.Builder(this)

        findViewById<ImageView>(ViewIds.iv_back).setOnClickListener {
            Log.d("lmlml", "initListener: eklfnkjd")
            onBackPressed()
        }
        // Despite its id, this icon calls the fragment's shareAction.
        findViewById<ImageView>(ViewIds.iv_removeAds).setOnClickListener {
            if (getDownloadedFragment(this) != null) {
                getDownloadedFragment(this)?.shareAction()
            }
        }
        // The tag holds the mode last chosen, and any tag other than "unselect", including none,
        // switches to "unselect", so the first tap unselects.
        findViewById<ImageView>(ViewIds.iv_select_all).setOnClickListener { v ->
            if (v.tag == "unselect") {
                v.tag = "select"
                getDownloadedFragment(this)?.selectionAction("select",true)
            } else {
                v.tag = "unselect"
                getDownloadedFragment(this)?.selectionAction("unselect",true)
            }
        }
    }

    private fun applyStatusBarPadding(){
        StatusBarHelper.setTranslucentStatus(
            window,
            activity
        )
        // Top padding equals the status bar height, so the translucent bar does not cover the app
        // bar.
        findViewById<ConstraintLayout>(ViewIds.appBarLayout).setPadding(
            0,
            StatusBarHelper.getStatusBarHeight(resources), 0, 0
        )
    }

    fun openAppDetailsSettings(activity: Activity?) {
        if (activity == null) return

        val intent = Intent()
        // This action string with a "package:" URI opens this app's details page in system
        // settings.
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse("package:" + activity.packageName)

        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and
        // the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        activity.startActivity(intent)
    }

    companion object {

        /**
         * Companion-level, so it outlives this activity instance; it is set before opening
         * settings and consumed in onStart.
         */
        private var waitingForPermission = false

        private fun getDownloadedFragment(activity: DownloadWallpaperActivity): DownloadedFragment? {
            return activity.downloadedFragment
        }

        private fun openAppSettingsFrom(downloadWallpaperActivity: DownloadWallpaperActivity, activity: Activity) {
            downloadWallpaperActivity.openAppDetailsSettings(activity)
        }

    }

    override fun onBackPressed() {
        // The ad is released on every back press, including one that only clears a selection.
        NativeAdLoader.releaseAd()
        if (downloadedFragment == null) {
            super.onBackPressed()
        } else {
            // A true result keeps the activity open and hides the select-all icon; false leaves
            // normally.
            if (!((downloadedFragment?.selectionAction("",false) as Boolean))) {
                super.onBackPressed()
            } else {
                findViewById<ImageView>(ViewIds.iv_select_all).visibility =
                    View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download_wallpaper)

        applyStatusBarPadding()

        // When permission is already held the flag is set synchronously here, so the next call can
        // place the fragment; otherwise placement waits for the permission result.
        checkStoragePermissions()

        showDownloadedFragment()

        setupListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("abs", "onDestroy: ")
        connectivityReceiver?.let {
            unregisterReceiver(it)
        }
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            1001 -> {
                // An empty result array leaves the flag at its previous value.
                if (grantResults.isNotEmpty()) {
                    hasStoragePermission =
                        grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                }
                if (!hasStoragePermission) {
                    var showRationale = false

                    showRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )

                    // The rationale stays true only if both write and read would show one.
                    showRationale =
                        showRationale && ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    // False after a permanent denial, when only the settings page can grant
                    // access.
                    if (!showRationale) {
                        findViewById<TextView>(ViewIds.txtNoWallpaper)?.visibility = View.VISIBLE
                        val alertDialog = AlertDialog.Builder(this)
                        alertDialog.setTitle("Permission Required")
                        alertDialog.setMessage("Storage Permission are required to save Image into External Storage")
                        alertDialog.setPositiveButton(
                            "OK"
                        ) { dialog, _ ->
                            dialog.dismiss()
                            // Set before leaving so onStart re-checks permission when the user
                            // returns from settings.
                            waitingForPermission = true
                            openAppSettingsFrom(this, context as Activity)
                        }
                        alertDialog.setNegativeButton(
                            "Cancel"
                        ) { dialog, which ->
                            dialog.dismiss()
                            finish()
                        }
                        alertDialog.create().show()
                    } else {
                       // Denied but still requestable: the activity just closes.
                       finish()
                    }
                } else {
                    try {
                        Thread.sleep(1000)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    showDownloadedFragment()
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    @SuppressLint("WrongThread")
    override fun onStart() {
        super.onStart()
        // Runs only after returning from the settings page; an ordinary start skips it.
        if (waitingForPermission) {
            waitingForPermission = false
            // If permission is still missing, this issues a new request and finish follows right
            // after.
            checkStoragePermissions()
            if (!hasStoragePermission) {
                finish()
                Log.d("1234", "onStart: wkecfhsjkvcjk")
            } else {
                findViewById<TextView>(ViewIds.txtNoWallpaper)?.visibility = View.GONE
                Handler().post {
                    val tr =
                        supportFragmentManager.beginTransaction()
                    // Places the fragment created during onCreate, which is held in
                    // downloadedFragment.
                    tr.replace(
                        R.id.fragment_container,
                        getDownloadedFragment(this)!!
                    )
                    tr.commit()
                }
            }
        }
    }

}
