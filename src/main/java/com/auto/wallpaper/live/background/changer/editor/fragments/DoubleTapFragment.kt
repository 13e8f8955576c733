/*
 * Lets the user build a set of image files kept in the first row of WallpaperDatabase.doubleTaps,
 * pick up to three trigger flags (double tap, shake, swipe delete) and install MyWallpaperService
 * as the live wallpaper through the system chooser. onResume reloads that row, drops paths whose
 * files no longer exist and rebuilds mDoubleList, the adapter's backing list, with an add tile at
 * index 0 followed by the paths. The checkbox listeners, the Start, Remove and Delete All buttons
 * and the adapter's tap callback all read and write the same model object, mList[0], and persist
 * it with updateDoubleTap. Three snapshot booleans are captured on pause, before opening the
 * gallery and before launching the chooser; onResume reads them back when the current wallpaper
 * does not belong to this app. onViewCreated must set mContext before it wires the listeners and
 * builds the grid, and onResume relies on the database and lists that initRecyclerView creates.
 */
package com.auto.wallpaper.live.background.changer.editor.fragments

import android.app.ActivityManager
import android.app.PendingIntent
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.core.dialog.AlertDialogFragment
import app.core.prefs.AppPreferences
import app.core.prefs.WallpaperDatabase
import app.android.util.cancelAlarmReceiver
import app.android.util.dpToPx
import app.android.util.isServiceRunning
import app.android.util.jsonToArrayList
import app.android.util.showToast
import app.android.util.toJsonString
import app.preview.DoubleTapAdapter
import app.core.decoration.GridSpacingItemDecoration
import app.state.SharedState

import com.auto.wallpaper.live.background.changer.editor.R
import com.auto.wallpaper.live.background.changer.editor.model.DoubleTapModel
import com.auto.wallpaper.live.background.changer.editor.receiver.EventReceiver
import com.auto.wallpaper.live.background.changer.editor.receiver.OneTimeBroadcastReceiver
import com.auto.wallpaper.live.background.changer.editor.services.MyWallpaperService
import com.auto.wallpaper.live.background.changer.editor.ui.GalleryActivity

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Screen for choosing images and trigger flags, and for starting and stopping this app's live
 * wallpaper service.
 */
class DoubleTapFragment : Fragment() {

    private lateinit var rootView: View
    /**
     * Holds mixed types: index 0 is the Int drawable id of the add tile and every later entry is a
     * String file path. This lets one adapter list serve both the add button and the images.
     */
    private lateinit var mDoubleList: ArrayList<Any>
    private lateinit var mSubImageAdapter: DoubleTapAdapter
    private lateinit var mContext: Context
    private lateinit var mSQLiteHelper: WallpaperDatabase
    /**
     * Filled from mSQLiteHelper.doubleTaps, but only element 0 is ever read or written. Code that
     * reaches mList.get(0) expects at least one row to exist.
     */
    private lateinit var mList: ArrayList<DoubleTapModel>

    /**
     * This flag and the next two are snapshots of the checkboxes taken in onPause, openGallery and
     * applyLiveWallpaper. onResume re-ticks boxes from them when this app's wallpaper is not
     * active, and resets them to false when it is.
     */
    var doubleTapChecked = false
    var shakePhoneChecked = false
    var swipeDeleteChecked = false
    private val TAG = "DoubleTapFragment"

    /**
     * Returns 0 when the device reports a permanent menu key or a hardware back key, since it
     * assumes no on-screen bar then. Otherwise it looks up a system dimen by name. Portrait always
     * uses navigation_bar_height. In landscape, tablets use navigation_bar_height_landscape and
     * phones use navigation_bar_width. getIdentifier returns 0 for an unknown name, which also
     * yields 0 here.
     */
    fun getNavigationBarHeight(context: Context): Int {
        val hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey()
        val hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)

        if (hasMenuKey || hasBackKey) {
            return 0
        }

        val resources = context.resources
        val orientation = resources.configuration.orientation

        val resourceId = if (isTablet(context)) {
            when (orientation) {
                Configuration.ORIENTATION_PORTRAIT -> resources.getIdentifier("navigation_bar_height", "dimen", "android")
                else -> resources.getIdentifier("navigation_bar_height_landscape", "dimen", "android")
            }
        } else {
            when (orientation) {
                Configuration.ORIENTATION_PORTRAIT -> resources.getIdentifier("navigation_bar_height", "dimen", "android")
                else -> resources.getIdentifier("navigation_bar_width", "dimen", "android")
            }
        }

        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }

    /**
     * Rebuilds the screen from the database each time the fragment becomes visible, including
     * after GalleryActivity or the wallpaper chooser returns. Example: a stored list
     * ["/a.jpg","/b.jpg"] where /b.jpg was deleted is pruned to ["/a.jpg"] and saved back, giving
     * mDoubleList [ic_add_image, "/a.jpg"] with a size of 2, so Delete All is shown.
     */
    override fun onResume() {
        super.onResume()

        // Both lists are cleared first so that repeated resumes do not append duplicate rows or
        // tiles.
        mDoubleList.clear()
        mList.clear()
        mList.addAll(mSQLiteHelper.doubleTaps)
        // The add tile goes in before any path, even when there are no rows, because the adapter
        // callback treats position 0 as "open gallery".
        mDoubleList.add(R.drawable.ic_add_image)

        if (mList.isNotEmpty()) {
            val stored =mList.get(0)

            // Each stored path is kept only if File.exists() is true for it, so images removed
            // outside the app disappear from the grid.
            val storedPaths = stored.image.toString().jsonToArrayList()
            val existingPaths = ArrayList<String>()
            for (url in storedPaths){
                val file = File(url)
                if (file.exists()) {
                    existingPaths.add(url)
                }
            }

            // The pruned list replaces the stored one and is persisted, so the database stops
            // listing missing files too.
            mList.get(0).image = existingPaths.toJsonString()
            mSQLiteHelper.updateDoubleTap(mList.get(0))

            // mDoubleList position p now matches path index p-1 of the stored list, because the
            // add tile holds position 0.
            for (url in mList.get(0).image.toString().jsonToArrayList())
                mDoubleList.add(url)

            // A size above 1 means at least one real image besides the add tile.
            if (mDoubleList.size > 1)
                requireView().findViewById<TextView>(R.id.tvDeleteAll).visibility = View.VISIBLE

            val wallpaperManager = WallpaperManager.getInstance(requireActivity())
            val wallpaperInfo = wallpaperManager.wallpaperInfo
            val model = mList.get(0)
            Log.d(TAG, "model : $wallpaperInfo")

            // Setting isChecked fires the listeners from initListeners when the state changes.
            // Those listeners write the flag back only while the service is running.
            requireView().findViewById<CheckBox>(R.id.cbDoubleTap).isChecked = model.doubleTap
            requireView().findViewById<CheckBox>(R.id.cbShakePhone).isChecked = model.shakePhone
            requireView().findViewById<CheckBox>(R.id.cbSwipeDelete).isChecked = model.swipeDelete


            // Only this app's live wallpaper counts here; another package's is treated as none. The
            // snapshot fields are reset so a later resume does not re-tick boxes from stale values.
            if (wallpaperInfo!=null && wallpaperInfo.packageName == requireActivity().packageName) {
                Log.d(TAG, "isMyServiceRunning")
                requireView().findViewById<Button>(R.id.btnRemove).isEnabled = true
                requireView().findViewById<Button>(R.id.btnStart).isEnabled = false
                requireView().findViewById<Button>(R.id.btnStart).alpha = 0.5f
                doubleTapChecked = false
                shakePhoneChecked = false
                swipeDeleteChecked = false

            } else {
                // The active wallpaper is not this app's, so the service is stopped and the stored
                // flags are cleared. The boxes already ticked from the stored model stay ticked,
                // and a snapshot taken before leaving the screen can tick more.
                Log.d(TAG, "isMyServiceNo")
                try {
                    // Exceptions from stopService are only printed, so resume continues even if
                    // the stop fails.
                    mContext.stopService(Intent(mContext, MyWallpaperService::class.java))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                clearModelFlags(model)
                if (doubleTapChecked) requireView().findViewById<CheckBox>(R.id.cbDoubleTap).isChecked = true
                if (shakePhoneChecked) requireView().findViewById<CheckBox>(R.id.cbShakePhone).isChecked = true
                if (swipeDeleteChecked) requireView().findViewById<CheckBox>(R.id.cbSwipeDelete).isChecked = true
                requireView().findViewById<Button>(R.id.btnStart).isEnabled = true
                requireView().findViewById<Button>(R.id.btnStart).alpha = 1f
                requireView().findViewById<Button>(R.id.btnRemove).isEnabled = false
            }
            Log.d(TAG, "model : ${model.doubleTap}")

        }
        // Called even when there is no row, so the grid still shows the add tile.
        mSubImageAdapter.notifyDataSetChanged()
    }

    /**
     * mContext is assigned before the init calls because both use it. initListeners runs before
     * initRecyclerView creates mSQLiteHelper and mList; that order works only because the
     * listeners touch those fields when they fire, not when they are registered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
        mContext = context!!

        initListeners()
        initRecyclerView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_double_tap, container, false)
    }

    /**
     * Scans every running service, with Integer.MAX_VALUE as the limit, and compares fully
     * qualified class names. It returns true on the first match. activity!! throws if the fragment
     * is detached.
     */
    fun isServiceActive(c: Class<*>): Boolean {
        val manager = activity!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {

            if (c.name == service.service.className) {
                return true
            }
        }
        return false
    }

    /**
     * Masks screenLayout down to its size bits and counts both LARGE and XLARGE as a tablet.
     */
    private fun isTablet(context: Context): Boolean {
        val xlarge =
            context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK ==
                    Configuration.SCREENLAYOUT_SIZE_XLARGE
        val large =
            context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK ==
                    Configuration.SCREENLAYOUT_SIZE_LARGE

        return xlarge || large
    }

    /**
     * Turns off all three triggers and writes the row right away. It does not touch the image list
     * or the checkboxes, so callers untick the boxes themselves when needed.
     */
    private fun clearModelFlags(model: DoubleTapModel) {
        model.doubleTap = false
        model.shakePhone = false
        model.swipeDelete = false
        mSQLiteHelper.updateDoubleTap(model)
    }

    private fun initRecyclerView() {
        // The database helper is created here, so nothing that uses mSQLiteHelper may run before
        // onViewCreated.
        mSQLiteHelper = WallpaperDatabase(mContext)

        // The grid has three columns. The spacing decoration uses the same column count, with 5 dp
        // converted to pixels.
        requireView().findViewById<RecyclerView>(R.id.recycler_view_double).layoutManager = GridLayoutManager(mContext, 3)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_double).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.recycler_view_double).addItemDecoration(
            GridSpacingItemDecoration(3, dpToPx(5, resources), false)
        )
        // This is only a starting state; onResume sets both buttons again from the active
        // wallpaper's package.
        if (!isServiceRunning(mContext, MyWallpaperService::class.java)) {
            requireView().findViewById<Button>(R.id.btnRemove).isEnabled = false

        }
        mList = ArrayList()
        mDoubleList = ArrayList()
        if (mDoubleList.size>0)
            requireView().findViewById<TextView>(R.id.tvDeleteAll).visibility = View .VISIBLE

        // The adapter reports which child view was tapped and its position. Only the add tile at
        // position 0 opens the gallery; taps on other image cells do nothing.
        mSubImageAdapter = DoubleTapAdapter(mContext, mDoubleList) { view, position ->
            when (view.id) {
                R.id.img_double -> {
                    if (position == 0) {
                        if (mList.isNotEmpty())
                            // The existing model is passed so the gallery can add to it; null is
                            // passed when no row exists yet.
                            openGallery(mList.get(0))
                        else
                            openGallery(null)
                    }
                }
                // The row's delete icon asks for confirmation. The dialog callback treats the
                // response "ok" as confirm, and any other response just dismisses.
                R.id.iv_minus_double -> {
                    val dialog: AlertDialogFragment =
                        AlertDialogFragment(
                            "DELETE",
                            "Are you sure want to remove ?",
                            R.drawable.ic_dialog_delete,
                            "CANCEL",
                            "DELETE"
                        ) { response, dialog ->
                            if (response == "ok") {
                                dialog.dismiss()
                                // The stored list drops the first path equal to the tapped one, by
                                // value, while mDoubleList drops the item at that position. With
                                // duplicate paths the two removals can hit different entries.
                                val list = mList.get(0).image.toString().jsonToArrayList()
                                list.remove(mDoubleList.get(position))
                                mDoubleList.removeAt(position)
                                mList.get(0).image = list.toJsonString()
                                mSQLiteHelper.updateDoubleTap(mList.get(0))
                                // A size of 1 means only the add tile is left, so the screen
                                // returns to the no-wallpaper state: Start is enabled, Remove is
                                // disabled and all boxes are unticked.
                                if (mDoubleList.size == 1) {

                                    requireView().findViewById<Button>(R.id.btnRemove).isEnabled  = false

                                    requireView().findViewById<Button>(R.id.btnStart).isEnabled = true
                                    requireView().findViewById<Button>(R.id.btnStart).alpha = 1f
                                    requireView().findViewById<CheckBox>(R.id.cbDoubleTap).isChecked = false
                                    requireView().findViewById<CheckBox>(R.id.cbShakePhone).isChecked = false
                                    requireView().findViewById<CheckBox>(R.id.cbSwipeDelete).isChecked = false

                                    // The wallpaper is cleared, the service stopped and the stored
                                    // flags reset only when the service is in the running list.
                                    // Otherwise only the UI is reset.
                                    if (isServiceActive(MyWallpaperService::class.java)) {

                                        val wallpaperManager = WallpaperManager.getInstance(mContext)
                                        try {
                                            // IOException from clear() is printed and ignored, so
                                            // the service is still stopped.
                                            wallpaperManager.clear()
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                        }

                                        mContext.stopService(Intent(mContext, MyWallpaperService::class.java))
                                        Toast.makeText(
                                            activity, "Stop Wallpaper Service",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        clearModelFlags(mList.get(0))
                                    }

                                    requireView().findViewById<TextView>(R.id.tvDeleteAll).visibility = View.GONE
                                }
                                mSubImageAdapter.notifyDataSetChanged()
                            } else dialog.dismiss()
                        }

                    // The cast requires the hosting context to be an AppCompatActivity; any other
                    // host throws ClassCastException here.
                    dialog.show((mContext as AppCompatActivity).supportFragmentManager, "Dialog")
                }
            }


        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view_double).adapter = mSubImageAdapter
    }

    private fun initListeners() {
        val wallpaperManager =
            WallpaperManager.getInstance(requireActivity())
        val wallpaperInfo = wallpaperManager.wallpaperInfo
        // This listener and the next two save a flag immediately only when a row exists and the
        // service is running. Otherwise the choice stays in the checkbox until Start copies it
        // into the model.
        requireView().findViewById<CheckBox>(R.id.cbDoubleTap).setOnCheckedChangeListener { compoundButton, b ->
            if (mList.isNotEmpty()) {
                if (isServiceRunning(mContext, MyWallpaperService::class.java)) {
                    Log.d("TAG", "isMyServiceRunning")
                    val model = mList.get(0)
                    model.doubleTap = requireView().findViewById<CheckBox>(R.id.cbDoubleTap).isChecked
                    mSQLiteHelper.updateDoubleTap(model)
                }
            }
        }
        requireView().findViewById<CheckBox>(R.id.cbShakePhone).setOnCheckedChangeListener { compoundButton, b ->

            if (mList.isNotEmpty()) {
                if (isServiceRunning(mContext, MyWallpaperService::class.java)) {
                    Log.d("TAG", "isMyServiceRunning")
                    val model = mList.get(0)
                    model.shakePhone = requireView().findViewById<CheckBox>(R.id.cbShakePhone).isChecked
                    mSQLiteHelper.updateDoubleTap(model)
                }
            }
        }
        requireView().findViewById<CheckBox>(R.id.cbSwipeDelete).setOnCheckedChangeListener { compoundButton, b ->

            if (mList.isNotEmpty()) {
                if (isServiceRunning(mContext, MyWallpaperService::class.java)) {
                    Log.d("TAG", "isMyServiceRunning")
                    val model = mList.get(0)
                    model.swipeDelete = requireView().findViewById<CheckBox>(R.id.cbSwipeDelete).isChecked
                    mSQLiteHelper.updateDoubleTap(model)
                }
            }
        }

        // The label toggles its checkbox. That change also fires the checkbox listener, so the
        // same flag is written once there and once more here.
        requireView().findViewById<TextView>(R.id.txtDoubleTap).setOnClickListener {
            requireView().findViewById<CheckBox>(R.id.cbDoubleTap).isChecked= !requireView().findViewById<CheckBox>(R.id.cbDoubleTap).isChecked

            if (mList.isNotEmpty()) {
                if (isServiceRunning(mContext, MyWallpaperService::class.java)) {
                    Log.d("TAG", "isMyServiceRunning")
                    val model = mList.get(0)
                    model.doubleTap = requireView().findViewById<CheckBox>(R.id.cbDoubleTap).isChecked
                    mSQLiteHelper.updateDoubleTap(model)
                }
            }
        }
        requireView().findViewById<TextView>(R.id.txtShakePhone).setOnClickListener {
            requireView().findViewById<CheckBox>(R.id.cbShakePhone).isChecked= !requireView().findViewById<CheckBox>(R.id.cbShakePhone).isChecked

            if (mList.isNotEmpty()) {
                if (isServiceRunning(mContext, MyWallpaperService::class.java)) {
                    val model = mList.get(0)
                    model.shakePhone = requireView().findViewById<CheckBox>(R.id.cbShakePhone).isChecked
                    mSQLiteHelper.updateDoubleTap(model)
                }
            }
        }

        requireView().findViewById<TextView>(R.id.txtSwipeDelete).setOnClickListener {
            requireView().findViewById<CheckBox>(R.id.cbSwipeDelete).isChecked= !requireView().findViewById<CheckBox>(R.id.cbSwipeDelete).isChecked

            if (mList.isNotEmpty()) {
                if (isServiceRunning(mContext, MyWallpaperService::class.java)) {
                    val model = mList.get(0)
                    model.swipeDelete = requireView().findViewById<CheckBox>(R.id.cbSwipeDelete).isChecked
                    mSQLiteHelper.updateDoubleTap(model)
                }
            }
        }

        // Start runs its checks in order: platform support, nav-bar height cached in preferences,
        // tapCount reset, at least one trigger ticked, then a non-empty image list. Only after all
        // of them pass are the flags saved.
        requireView().findViewById<Button>(R.id.btnStart).setOnClickListener {
            if (!isLiveWallpaperSupported(mContext)) {
                mContext.showToast("Live Wallpaper Not Supported")
                return@setOnClickListener
            }

            // A stored height of 0 means it has not been measured yet. A device whose bar measures
            // 0 therefore re-measures on every start.
            if (AppPreferences(mContext).navHeight == 0) {
                AppPreferences(mContext).navHeight = getNavigationBarHeight(mContext)
            }

            AppPreferences(mContext).tapCount = 0

            Log.d("TAGS", "action : ${AppPreferences(mContext).navHeight}")

            if (!requireView().findViewById<CheckBox>(R.id.cbDoubleTap).isChecked &&
                !requireView().findViewById<CheckBox>(R.id.cbShakePhone).isChecked &&
                !requireView().findViewById<CheckBox>(R.id.cbSwipeDelete).isChecked)
                mContext.showToast("Please select any 1 event")
            else {
                // Rows are read fresh from the database instead of from mList, so an image list
                // saved by the gallery since the last resume is seen.
                val data = mSQLiteHelper.doubleTaps

                if (data.isNotEmpty()) {
                    val model =data.get(0)
                    // The stored JSON list must contain at least one path; otherwise the user is
                    // asked to pick images.
                    if (model.image.toString().jsonToArrayList().size!=0) {
                        if (activity != null) {
                            val wallpaperManager = WallpaperManager.getInstance(requireActivity())
                            val wallpaperInfo = wallpaperManager.wallpaperInfo
                            model.doubleTap = requireView().findViewById<CheckBox>(R.id.cbDoubleTap).isChecked
                            model.shakePhone = requireView().findViewById<CheckBox>(R.id.cbShakePhone).isChecked
                            model.swipeDelete = requireView().findViewById<CheckBox>(R.id.cbSwipeDelete).isChecked
                            mSQLiteHelper.updateDoubleTap(model)

                            // The chooser opens only when no live wallpaper is set or another
                            // package's wallpaper is active. If this app's wallpaper is already
                            // active, only the new flags are saved.
                            if (wallpaperInfo==null) {
                                applyLiveWallpaper()
                            } else {
                                if (wallpaperInfo.packageName != requireActivity().packageName) {
                                    applyLiveWallpaper()
                                }
                            }
                        }
                    } else
                        mContext.showToast("Please select image")
                } else
                    mContext.showToast("Please select image")

            }
        }
        // Remove asks for confirmation, then enables Start and disables Remove. The stop-and-clear
        // steps below run only if the service is found running.
        requireView().findViewById<Button>(R.id.btnRemove).setOnClickListener {
            val dialog: AlertDialogFragment =
                AlertDialogFragment(
                    "DELETE",
                    "Are you sure want to remove ?",
                    R.drawable.ic_dialog_delete,
                    "CANCEL",
                    "REMOVE"
                ) { response, dialog ->
                    if (response == "ok") {
                        dialog.dismiss()
                        requireView().findViewById<Button>(R.id.btnStart).isEnabled = true
                        requireView().findViewById<Button>(R.id.btnStart).alpha = 1f
                        requireView().findViewById<Button>(R.id.btnRemove).isEnabled = false

                        if (isServiceActive(MyWallpaperService::class.java)) {

                            val wallpaperManager = WallpaperManager.getInstance(mContext)
                            try {
                                wallpaperManager.clear()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }

                            mContext.stopService(Intent(mContext, MyWallpaperService::class.java))
                            Toast.makeText(
                                activity, "Stop Wallpaper Service",
                                Toast.LENGTH_SHORT
                            ).show()
                            // mList.get(0) requires a loaded row here; clearing the flags also
                            // keeps onResume from restoring them as active.
                            clearModelFlags(mList.get(0))
                            requireView().findViewById<CheckBox>(R.id.cbDoubleTap).isChecked = false
                            requireView().findViewById<CheckBox>(R.id.cbShakePhone).isChecked = false
                            requireView().findViewById<CheckBox>(R.id.cbSwipeDelete).isChecked = false
                        }

                    } else dialog.dismiss()

                }

            dialog.show((mContext as AppCompatActivity).supportFragmentManager, "dialog")
        }

        // Delete All empties the stored image list and rebuilds mDoubleList as just the add tile.
        requireView().findViewById<TextView>(R.id.tvDeleteAll).setOnClickListener {
            val dialog: AlertDialogFragment =
                AlertDialogFragment(
                    "DELETE",
                    "Do You Want To Delete All Images?",
                    R.drawable.ic_dialog_delete,
                    "CANCEL",
                    "DELETE"
                ) { response, dialog ->
                    if (response == "ok") {
                        dialog.dismiss()
                        val list = mList.get(0).image.toString().jsonToArrayList()
                        list.clear()
                        mDoubleList.clear()
                        mDoubleList.add(R.drawable.ic_add_image)
                        mList.get(0).image = list.toJsonString()
                        mSQLiteHelper.updateDoubleTap(mList.get(0))
                        // Because mDoubleList was just reset to one entry, this branch runs on
                        // every confirmed delete.
                        if (mDoubleList.size == 1) {

                            requireView().findViewById<Button>(R.id.btnRemove).isEnabled  = false

                            requireView().findViewById<Button>(R.id.btnStart).isEnabled = true
                            requireView().findViewById<Button>(R.id.btnStart).alpha = 1f
                            requireView().findViewById<CheckBox>(R.id.cbDoubleTap).isChecked = false
                            requireView().findViewById<CheckBox>(R.id.cbShakePhone).isChecked = false
                            requireView().findViewById<CheckBox>(R.id.cbSwipeDelete).isChecked = false

                            if (isServiceActive(MyWallpaperService::class.java)) {

                                val wallpaperManager = WallpaperManager.getInstance(mContext)
                                try {
                                    wallpaperManager.clear()
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }

                                mContext.stopService(Intent(mContext, MyWallpaperService::class.java))
                                Toast.makeText(
                                    activity, "Stop Wallpaper Service",
                                    Toast.LENGTH_SHORT
                                ).show()
                                clearModelFlags(mList.get(0))
                            }

                            requireView().findViewById<TextView>(R.id.tvDeleteAll).visibility = View.GONE
                        }
                        mSubImageAdapter.notifyDataSetChanged()
                    } else dialog.dismiss()
                }

            dialog.show((mContext as AppCompatActivity).supportFragmentManager, "Dialog")
        }
    }

    /**
     * A callback keyed by a string. "set" repeats the Start flow without the feature check, the
     * tapCount reset or the empty-image check. Any other value repeats the Remove flow.
     */
    private val actionSet: (action: String) -> Unit = { action ->
        if (action == "set") {
            if (AppPreferences(mContext).navHeight == 0) {
                AppPreferences(mContext).navHeight = getNavigationBarHeight(mContext)
            }
            Log.d("TAGS", "action : ${AppPreferences(mContext).navHeight}")
            if (!requireView().findViewById<CheckBox>(R.id.cbDoubleTap).isChecked &&
                !requireView().findViewById<CheckBox>(R.id.cbShakePhone).isChecked &&
                !requireView().findViewById<CheckBox>(R.id.cbSwipeDelete).isChecked)
                mContext.showToast("Please select any 1 event")
            else {
                // runOnUiThread runs at once on the main thread and posts the block otherwise, so
                // the view reads below happen on the UI thread.
                activity!!.runOnUiThread {


                    val data = mSQLiteHelper.doubleTaps
                    if (data.isNotEmpty()) {
                        val model = data.get(0)
                        if (activity != null) {

                            val wallpaperManager = WallpaperManager.getInstance(requireActivity())
                            val wallpaperInfo = wallpaperManager.wallpaperInfo
                            model.doubleTap = requireView().findViewById<CheckBox>(R.id.cbDoubleTap).isChecked
                            model.shakePhone = requireView().findViewById<CheckBox>(R.id.cbShakePhone).isChecked
                            model.swipeDelete = requireView().findViewById<CheckBox>(R.id.cbSwipeDelete).isChecked
                            mSQLiteHelper.updateDoubleTap(model)

                            if (wallpaperInfo==null) {
                                applyLiveWallpaper()
                            } else {
                                if (wallpaperInfo.packageName != requireActivity().packageName) {
                                    applyLiveWallpaper()
                                }
                            }
                        }

                    } else
                        mContext.showToast("Please select image")


                }
            }
        } else {
            requireView().findViewById<Button>(R.id.btnStart).isEnabled = true
            requireView().findViewById<Button>(R.id.btnStart).alpha = 1f
            requireView().findViewById<Button>(R.id.btnRemove).isEnabled = false

            if (isServiceActive(MyWallpaperService::class.java)) {

                val wallpaperManager = WallpaperManager.getInstance(mContext)
                try {
                    wallpaperManager.clear()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                mContext.stopService(Intent(mContext, MyWallpaperService::class.java))
                Toast.makeText(
                    activity, "Stop Wallpaper Service",
                    Toast.LENGTH_SHORT
                ).show()
                clearModelFlags(mList.get(0))
                requireView().findViewById<CheckBox>(R.id.cbDoubleTap).isChecked = false
                requireView().findViewById<CheckBox>(R.id.cbShakePhone).isChecked = false
                requireView().findViewById<CheckBox>(R.id.cbSwipeDelete).isChecked = false
            }
        }
    }

    /**
     * Asks the package manager for the live-wallpaper system feature; Start refuses to continue
     * without it.
     */
    fun isLiveWallpaperSupported(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER)
    }

    /**
     * Snapshots the three boxes before leaving, since onResume may clear the stored flags on
     * return. SINGLE_TOP reuses a GalleryActivity already on top, and the "type" extra is
     * "double".
     */
    private fun openGallery(model: DoubleTapModel?) {
        doubleTapChecked = requireView().findViewById<CheckBox>(R.id.cbDoubleTap).isChecked
        shakePhoneChecked = requireView().findViewById<CheckBox>(R.id.cbShakePhone).isChecked
        swipeDeleteChecked = requireView().findViewById<CheckBox>(R.id.cbSwipeDelete).isChecked
        val intent = Intent(mContext, GalleryActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("type", "double")
            putExtra("model", model)
        }
        startActivity(intent)
    }

    /**
     * Prepares and launches the live-wallpaper chooser. It first cancels any pending one-time
     * alarm and removes today's events, then carries a pending selection mode into preferences and
     * marks the UI as running. Any exception in this method rolls the buttons back and clears the
     * stored flags.
     */
    private fun applyLiveWallpaper() {
        try {
            val intent = Intent(mContext, OneTimeBroadcastReceiver::class.java)
            // Cancel the one-time alarm only if it is currently scheduled
            val pendingIntent = PendingIntent.getBroadcast(
                mContext,
                AppPreferences(mContext).oneTimeAlarm, intent,
                PendingIntent.FLAG_NO_CREATE
            )
            // FLAG_NO_CREATE makes getBroadcast return null instead of creating an intent, so
            // cancelAlarmReceiver is called only for an alarm that exists.
            if (pendingIntent != null) {
                cancelAlarmReceiver(
                    AppPreferences(mContext).oneTimeAlarm,
                    mContext,
                    OneTimeBroadcastReceiver::class.java
                )
            }
            try {
                // Failures in event cleanup are caught by this inner try, so they stop the event
                // loop but not the wallpaper launch.
                val eventList = mSQLiteHelper.getEvents()
                val now = Date()

                for (event in eventList) {
                    // Days are compared as "dd-MM-yyyy" strings. The stored start date is parsed
                    // and then formatted again, so any time of day is ignored and the text takes
                    // the same form as today's.
                    var todayFormat = SimpleDateFormat("dd-MM-yyyy")
                    var today = todayFormat.format(now)

                    var startFormat = SimpleDateFormat("dd-MM-yyyy")
                    val startDate = startFormat.parse(event.startDate)
                    var startDay = startFormat.format(startDate)

                    // Remove today's events; their alarm request codes are the id prefixed with "2121"
                    if (today.equals(startDay)) {
                        // The code is built by string concatenation: an id of 7 gives "21217",
                        // which becomes 21217. An id long enough to pass Int.MAX_VALUE makes toInt
                        // throw, and that ends the loop through the inner catch.
                        var requestCode = ("2121" + event.id.toString()).toInt()
                        cancelAlarmReceiver(
                            requestCode,
                            mContext,
                            EventReceiver::class.java
                        )
                        // The event's stored position in preferences and its database row are
                        // removed together with its alarm.
                        AppPreferences(mContext).removePosition(event.id)
                        mSQLiteHelper.deleteEvent(event.id)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // SharedState.selectionMode is consumed once: it sets isPhoneLock in preferences and
            // is then reset to false.
            if (SharedState.selectionMode) {
                AppPreferences(mContext).isPhoneLock = true
                SharedState.selectionMode = false
            }
            // The buttons switch to the running state before the chooser result is known. onResume
            // corrects them from the active wallpaper's package when the user returns.
            requireView().findViewById<Button>(R.id.btnRemove).isEnabled = true
            requireView().findViewById<Button>(R.id.btnStart).isEnabled = false
            requireView().findViewById<Button>(R.id.btnStart).alpha = 0.5f
            val intentWallpaper = Intent()
            // Above JELLY_BEAN the intent names MyWallpaperService directly; older versions get
            // the general live-wallpaper chooser instead.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                intentWallpaper.action = WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER
                intentWallpaper.putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    ComponentName(requireActivity(), MyWallpaperService::class.java)
                )
            } else {
                intentWallpaper.action = WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER
            }
            intentWallpaper.putExtra("SET_LOCKSCREEN_WALLPAPER", true)
            // The snapshot is taken just before leaving for the chooser, so the ticked triggers
            // survive onResume clearing the stored flags when the wallpaper was not applied.
            doubleTapChecked = requireView().findViewById<CheckBox>(R.id.cbDoubleTap).isChecked
            shakePhoneChecked = requireView().findViewById<CheckBox>(R.id.cbShakePhone).isChecked
            swipeDeleteChecked = requireView().findViewById<CheckBox>(R.id.cbSwipeDelete).isChecked
            // Request code 0 is used; the state is rebuilt in onResume rather than from a returned
            // result.
            startActivityForResult(intentWallpaper, 0)
        } catch (e: Exception) {
            // Every exception in the launch path ends up here. The UI goes back to "not running",
            // and the row's flags are cleared only if a row exists.
            e.printStackTrace()
            mContext.showToast("Live Wallpaper not supported")
            requireView().findViewById<Button>(R.id.btnRemove).isEnabled = false
            requireView().findViewById<Button>(R.id.btnStart).isEnabled = true
            requireView().findViewById<Button>(R.id.btnStart).alpha = 1f
            val data = mSQLiteHelper.doubleTaps
            if (data.isNotEmpty())
                clearModelFlags(data.get(0))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Captures the boxes every time the fragment pauses so onResume can re-tick them when the
     * stored flags were cleared.
     */
    override fun onPause() {
        super.onPause()
        doubleTapChecked = requireView().findViewById<CheckBox>(R.id.cbDoubleTap).isChecked
        shakePhoneChecked = requireView().findViewById<CheckBox>(R.id.cbShakePhone).isChecked
        swipeDeleteChecked = requireView().findViewById<CheckBox>(R.id.cbSwipeDelete).isChecked
    }

}
