/*
 * Lets the user build a selection of up to 100 gallery images and then either hands it back
 * through shared state or stores it as the image list of a double-tap row. onCreate reads the
 * "type" extra and, for "double", preloads SharedState.paths from the database; each onStart
 * checks storage permissions and, once both are granted, rebuilds SharedState.photos from those
 * paths into a horizontal strip and adds an AlbumFragment. The public photoSelectAction toggles
 * photos in SharedState.photos and refreshes the counter and Done button. Done turns the photos
 * into SharedState.paths, resets SharedState.photos and, unless the type is "auto", inserts or
 * updates a DoubleTapModel before finishing.
 */
package com.auto.wallpaper.live.background.changer.editor.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.Intent.FLAG_ACTIVITY_NO_HISTORY
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.util.Log
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.auto.wallpaper.live.background.changer.editor.R
import app.core.ViewIds
import app.gallery.adapter.SelectedImagesAdapter
import app.core.prefs.WallpaperDatabase
import com.auto.wallpaper.live.background.changer.editor.fragments.AlbumFragment
import com.auto.wallpaper.live.background.changer.editor.model.DoubleTapModel
import com.auto.wallpaper.live.background.changer.editor.model.gallery.PhotoModel
import app.state.SharedState
import app.android.util.jsonToArrayList
import app.android.util.toJsonString
import app.core.window.StatusBarHelper

import java.io.File
import java.util.ArrayList
import java.util.Calendar

/**
 * Holds no selection list of its own: the list being edited is SharedState.photos and the
 * committed result is SharedState.paths, both read and replaced here.
 */
open class GalleryActivity : BaseActivity() {
    /**
     * Both permissions are requested together under request code 1001, and the result handler
     * reads the read result at index 0 and the write result at index 1.
     */
    private val storagePermissions =
       arrayOf(
          Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE,
       )
    /**
     * Set from the "type" extra in loadSelectedFromIntent during onCreate; the pick lambda,
     * addAlbumFragment and the Done handler read it, so they must not run before onCreate.
     */
    private lateinit var pickType: String
    /**
     * Null until setupRecyclerView runs, so picks made before then skip the list refresh and
     * setAdapterListener drops its callback.
     */
    private var adapter: SelectedImagesAdapter? = null
    private var selectedPhoto: PhotoModel? = null
    /**
     * Stays null until addAlbumFragment runs; onStart checks it so the fragment is added on the
     * first granted start only.
     */
    private var albumFragment: AlbumFragment? = null
    /**
     * False until both storage permissions are granted; reset by checkStoragePermissions on every
     * onStart and set by the permission result.
     */
    private var storageGranted = false
    private var photoSelectFlag = false
    /**
     * When rangeSelect is true the photo is only remembered in selectedPhoto and
     * SharedState.photos is left unchanged; otherwise the call toggles the photo in that list.
     * Every path returns true.
     */
    val photoSelectAction: (PhotoModel, Boolean) -> Boolean = { photo, rangeSelect ->
       when (rangeSelect) {
          true -> {
             photoSelectFlag = true
             selectedPhoto = photo

             if (intent.hasExtra("single")) {
                createCroppedCopy(photo.imagePath)
             } else {
                createCroppedCopy(photo.imagePath)
             }
          }
          else -> {
             // A photo with count 0 or flagged corrupt is taken as a deselect: the first entry
             // with the same path is removed, and nothing happens when none matches. Any other
             // photo is appended while fewer than 100 are held, so at 99 the add is accepted and
             // at 100 it is ignored.
             if (photo.count == 0 || photo.isCorrupt) {
                val temp = SharedState.photos!!.filter { it.imagePath == photo.imagePath }

                when (temp.isNotEmpty()) {
                   true -> SharedState.photos!!.remove(temp[0])
                   else -> Unit
                }


             } else if (SharedState.photos?.size!! < 100) {
                SharedState.photos!!.add(photo)
             }

             // A full refresh, since a removal can take an entry from any position in the list.
             adapter?.notifyDataSetChanged()
             findViewById<TextView>(
                ViewIds.tv_count_selectedimages
             ).text =
                "Selected Images : ${SharedState.photos!!.size}/100"
             Log.d("size : ","fdvdbvdfbgfr th: ${SharedState.photos!!.size}/100" )
             // Done becomes visible once at least one photo is held; this lambda never hides it
             // again.
             if (pickType != "auto") {
                if (SharedState.photos!!.size > 0) {
                   findViewById<ImageButton>(ViewIds.imgBtnDone).visibility =
                      VISIBLE
                }
             } else {
                if (SharedState.photos!!.isNotEmpty()) {
                   findViewById<ImageButton>(ViewIds.imgBtnDone).visibility =
                      VISIBLE
                }

             }
          }
       }

       true
    }

    /**
     * The layout must be set first because every later step looks views up, and
     * loadSelectedFromIntent must fill SharedState.paths before onStart builds the strip from it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
       super.onCreate(savedInstanceState)
       setContentView(R.layout.activity_gallery)

       setupWindowPadding()
       setupClickListeners()

       loadSelectedFromIntent()
    }

    open fun loadSelectedFromIntent() {
       // The "type" extra is required; without it this throws a NullPointerException and the
       // screen never opens.
       pickType = intent.getStringExtra("type")!!
       // For "double", paths becomes the JSON image list of the stored double-tap row that the
       // "model" extra names, the row that Done then updates; without one it starts empty.
       if (pickType == "double") {
          val db = WallpaperDatabase(context)
          val dblist = db.doubleTaps.filter { it.id == (intent.getSerializableExtra("model") as DoubleTapModel?)?.id }
          // The list is cleared before the matching rows are appended, so a repeat call does not
          // duplicate paths; when SharedState.paths is null nothing is loaded.
          SharedState.paths?.clear()
          dblist.forEach {
             SharedState.paths?.addAll(it.image.toString().jsonToArrayList())
          }
          findViewById<TextView>(ViewIds.tv_count_selectedimages).text =
             "Selected Images : ${SharedState.paths?.size}/100"
       }
    }

    override fun setupClickListeners() {
       findViewById<ImageButton>(ViewIds.imgBtnBack).setOnClickListener {
          onBackPressed()
       }

       findViewById<ImageButton>(ViewIds.imgBtnDone).setOnClickListener {
          // selectedPhotos takes the same list object as photos, and photos is then replaced by a
          // new list, so selectedPhotos keeps the picks after the reset. For photos a.jpg and
          // b.jpg, paths becomes ["a.jpg", "b.jpg"].
          SharedState.selectedPhotos = SharedState.photos
          val list = ArrayList<String>()
          for (i in 0 until SharedState.selectedPhotos!!.size) {
             list.add(SharedState.selectedPhotos!![i].imagePath)
          }

          SharedState.paths = list
          SharedState.photos = ArrayList()

          val db = WallpaperDatabase(context)
          // "auto" finishes with the result left only in SharedState.paths; every other type also
          // writes it to the database.
          when (pickType) {
             "auto" -> {
                finish()
             }
             else -> {
                //Save data to SQLite database
                val imageAsString = SharedState.paths!!.toJsonString()
                val doubleTapModel = DoubleTapModel(
                   0, imageAsString, false, false, false
                )
                val tempModel = intent.getSerializableExtra("model") as DoubleTapModel?
                val database = WallpaperDatabase(context)

                // With a "model" extra the row with that id is updated, keeping its three flags
                // and replacing only the image JSON; without one a new row with id 0 and all three
                // flags false is inserted.
                when {
                   tempModel != null -> {
                      database.updateDoubleTap(
                         DoubleTapModel(
                            tempModel.id,
                            SharedState.paths!!.toJsonString(),
                            tempModel.doubleTap,
                            tempModel.shakePhone,
                            tempModel.swipeDelete
                         )
                      )
                   }
                   else -> {
                      database.insertDoubleTap(doubleTapModel)
                   }
                }

                finish()
             }
          }
       }
    }

    /**
     * The status bar is made translucent, so the app bar gets top padding equal to the status bar
     * height to keep its content below the bar.
     */
    private fun setupWindowPadding() {
       StatusBarHelper.setTranslucentStatus(window, activity)

       val targetView = findViewById<ConstraintLayout>(ViewIds.appBarLayout)
       targetView.setPadding(0, StatusBarHelper.getStatusBarHeight(resources), 0, 0)
    }

    /**
     * The counter here shows SharedState.paths, the loaded or committed list, not the photos
     * picked in progress.
     */
    override fun onResume() {
       super.onResume()
       findViewById<TextView>(
          ViewIds.tv_count_selectedimages
       ).text =
          "Selected Images : ${SharedState.paths?.size}/100"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
       super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * On a grant the strip and album fragment are built after 500 ms. On a denial, when the
     * rationale flag is true for both permissions the screen just closes; otherwise, as after the
     * user blocks further prompts, a dialog offers the app settings or closing.
     */
    override fun onRequestPermissionsResult(
       requestCode: Int,
       permissions: Array<out String>,
       grantResults: IntArray
    ) {
       when (requestCode) {
          1001 -> {
             if (grantResults.isNotEmpty()) {
                // An empty result, as when the request is cancelled, leaves storageGranted
                // unchanged; otherwise it is true only when both entries are granted.
                storageGranted =
                   grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
             }
             if (!storageGranted) {
                val readRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                   this,
                   Manifest.permission.READ_EXTERNAL_STORAGE
                )
                val writeRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                   this,
                   Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                if (readRationale && writeRationale) {
                   this.finish()
                } else if (!readRationale || !writeRationale) {
                   val builder: android.app.AlertDialog.Builder =
                      android.app.AlertDialog.Builder(this)
                   builder.setTitle("Permission Required")
                   builder.setMessage("Storage Permission are required to save Image into External Storage")
                   builder.setPositiveButton(
                      "OK"
                   ) { dialog, _ ->
                      dialog.dismiss()
                      openAppSettings(context as Activity)
                   }
                   builder.setNegativeButton(
                      "Cancel"
                   ) { dialog, _ ->
                      dialog.dismiss()
                      this.finish()
                   }
                   builder.create().show()
                }
             } else {
                // The no-argument Handler posts to the looper of the current thread, here the main
                // thread, so the view work runs on the UI thread.
                Handler().postDelayed({
                   findViewById<ImageButton>(ViewIds.imgBtnDone).visibility =
                      INVISIBLE
                   findViewById<ImageButton>(ViewIds.imgBtnDone).visibility =
                      INVISIBLE

                   setupRecyclerView()
                   addAlbumFragment()
                }, 500)
             }
          }
       }
       super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Permissions are checked on every start; when one is missing, a request is sent and
     * storageGranted stays false, so building waits for the result callback.
     */
    override fun onStart() {
       super.onStart()
       checkStoragePermissions()

       // The list and the album fragment are built once: a later start keeps the selection in
       // progress and the fragment already added.
       if (storageGranted && albumFragment == null) {
          findViewById<ImageButton>(ViewIds.imgBtnDone).visibility = INVISIBLE
          findViewById<ImageButton>(ViewIds.imgBtnDone).visibility = INVISIBLE
          setupRecyclerView()
          addAlbumFragment()
       }
    }

    /**
     * When SharedState.paths holds entries, SharedState.photos is rebuilt from them; when it is
     * empty, the photos already in the list are kept as they are.
     */
    private fun setupRecyclerView() {
       findViewById<RecyclerView>(ViewIds.selected_image_list).layoutManager =
          LinearLayoutManager(
             this,
             LinearLayoutManager.HORIZONTAL,
             false
          )

       if (!SharedState.paths.isNullOrEmpty()) {
          SharedState.photos?.clear()
          for (path in SharedState.paths!!) {
             var photo = PhotoModel(path, 1, false)

             // A path seen again bumps the count of its existing entry
             val temp = SharedState.photos!!.filter { it.imagePath == path }

             when (temp.isNotEmpty()) {
                true -> {
                   photo = temp[0]
                   photo.count++
                }
                else -> Unit
             }

             // A repeated path re-adds the existing object: paths a, b, a give photos a, b, a,
             // where both a entries are one object with count 2.
             SharedState.photos?.add(photo)
          }
       }

       // The adapter is handed the shared list itself plus the counter and Done views; its
       // trailing callback ignores the list it receives.
       adapter = SelectedImagesAdapter(
          context, SharedState.photos!!,
          findViewById<TextView>(ViewIds.tv_count_selectedimages),
          findViewById<ImageButton>(ViewIds.imgBtnDone)
       ) { list -> }

       findViewById<RecyclerView>(ViewIds.selected_image_list).adapter =
          adapter
    }

    //Add album fragment
    private fun addAlbumFragment() {
       Log.d("ehvehvjkvdfkj", "addAlbumFragment : ")
       albumFragment = AlbumFragment().apply {
          arguments = Bundle().apply {
             putString("type",pickType)
          }
       }
       supportFragmentManager.beginTransaction().apply {
          add(R.id.container, albumFragment!!)
       }
          .commit()
    }

    /**
     * Before setupRecyclerView runs the adapter is null, so the callback is dropped and not
     * queued.
     */
    fun setAdapterListener(action: (PhotoModel) -> Unit) {
       adapter?.setRefreshCallback(action)
    }

    /**
     * Both permissions must be granted for storageGranted to become true; if either is missing,
     * both are requested again under 1001.
     */
    private fun checkStoragePermissions() {
       if (ContextCompat.checkSelfPermission(
             context, Manifest.permission.READ_EXTERNAL_STORAGE
          ) == PackageManager.PERMISSION_GRANTED
       ) {
          if (ContextCompat.checkSelfPermission(
                context, Manifest.permission.WRITE_EXTERNAL_STORAGE
             ) == PackageManager.PERMISSION_GRANTED
          ) {
             storageGranted = true
          } else {
             storageGranted = false
             ActivityCompat.requestPermissions(context as Activity, storagePermissions, 1001)
          }
       } else {
          storageGranted = false
          ActivityCompat.requestPermissions(context as Activity, storagePermissions, 1001)
       }
    }

    private fun createCroppedCopy(resultFilename: String) {
       try {
          val filePointIndex = resultFilename.indexOf(".")
          val ext = resultFilename.substring(filePointIndex)
          val dir = Environment.getExternalStoragePublicDirectory(
             Environment.DIRECTORY_DOWNLOADS
          )
          val filePath = dir.absolutePath
          val file = File("$filePath/AutoWallpaperChanger/wallpaper")
          file.mkdirs()
          val cal = Calendar.getInstance()
          val croppedFilename = "${cal.timeInMillis}" + "SampleCrop" + ext
          val time = System.currentTimeMillis() / 1000
          val fileNames = "Image_$time" + ".jpg"

          val file1 = File(file, fileNames)
          if (file1.exists()) file1.delete()
          val savedPath = file1.absolutePath
       } catch (ioe: java.lang.Exception) {
          ioe.printStackTrace()
       }
    }

    /**
     * Opens the system details page for this app through a "package:" URI. NO_HISTORY and
     * EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and the recents list. A
     * null activity does nothing.
     */
    private fun openAppSettings(activity: Activity?) {
       if (activity == null) return
       val packageUri = Uri.parse("package:${activity.packageName}")
       val appSettingsIntent = Intent().apply {
          action = ACTION_APPLICATION_DETAILS_SETTINGS
          addCategory(Intent.CATEGORY_DEFAULT)
          data = packageUri
          addFlags(FLAG_ACTIVITY_NO_HISTORY)
          addFlags(FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
          addFlags(FLAG_ACTIVITY_NEW_TASK)
       }
       activity.startActivity(appSettingsIntent)
    }

    /**
     * After Done, photos already points to a new list, so this clear leaves the committed
     * SharedState.selectedPhotos intact.
     */
    override fun onDestroy() {
       SharedState.photos?.clear()
       super.onDestroy()
    }


}
