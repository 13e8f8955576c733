/*
 * Shows a three-column grid of wallpapers and lets the user preview, share or delete them. The
 * "type" argument picks the source: bundled assets, or image files from a downloads folder.
 * loadWallpapers refills the list that the adapter was given every time the fragment starts. The
 * code changes that list in place (clear, then add) instead of reassigning it. The adapter's
 * second callback turns on selection and shows the delete button. Deleting asks for confirmation
 * and removes files directly where it can. Any file it cannot remove that way is found in
 * MediaStore and sent to requestDelete, whose result comes back in onActivityResult under request
 * code 3232. The host drives select-all, cancel and share through selectionAction and shareAction.
 */
package com.auto.wallpaper.live.background.changer.editor.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.PendingIntent
import android.app.RecoverableSecurityException
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.media.MediaScannerConnection
import android.media.MediaScannerConnection.OnScanCompletedListener
import android.net.Uri
import android.os.AsyncTask
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.android.util.dpToPx
import app.android.util.showToast
import app.core.prefs.WallpaperDatabase
import app.state.SharedState
import app.core.decoration.GridSpacingItemDecoration
import com.auto.wallpaper.live.background.changer.editor.R
import com.auto.wallpaper.live.background.changer.editor.adepters.gallery.DownloadedWallpaperAdepter
import com.auto.wallpaper.live.background.changer.editor.model.DefaultWallpaperModel
import com.auto.wallpaper.live.background.changer.editor.ui.PreviewActivity2
import java.io.File
import java.io.IOException
import java.util.Arrays

/**
 * Create it through newInstance: onViewCreated reads the "type" argument with !!, so a fragment
 * with no arguments throws as soon as its view is created.
 */
class DownloadedFragment : Fragment() {
    /**
     * Set to 1 in the delete confirmation when at least one direct File.delete succeeds. After the
     * list is rebuilt it is checked and reset to 0, so each confirmation starts from 0.
     */
    var mode = 0
    /**
     * Cached from onAttach, or from the fragment in onViewCreated, and only assigned while still
     * null. onStart uses null here to skip loading entirely.
     */
    private var context: Context? = null
    private var recyclerView: RecyclerView? = null
    private var emptyView: TextView? = null
    /**
     * This same instance is passed to the adapter in setupRecycler. Every later update clears and
     * refills it rather than assigning a new list.
     */
    private var wallpapers: ArrayList<DefaultWallpaperModel>? = null
    private var wallpaperDatabase: WallpaperDatabase? = null
    private var progressBar: ProgressBar? = null
    private var adapter: DownloadedWallpaperAdepter? = null
    /**
     * Host callback that gets View.VISIBLE when selection starts, and View.GONE when selection
     * ends through delete, cancel, the consent result or onPause.
     */
    private var selectionListener: ((Int) -> Unit)? = null
    /**
     * Position reported by the adapter's click callback. It is read by openPreview right after
     * being set.
     */
    private var selectedPosition = 0
    /**
     * "Home" loads the bundled imagesbg assets; any other value, including the empty default,
     * lists downloaded files.
     */
    private var type: String = ""
    /**
     * Kept as a field so onPause can dismiss an open confirmation dialog.
     */
    var dialog: Dialog? = null




    /**
     * Does nothing and returns false unless the adapter is in selection mode. With selectAll true,
     * every item becomes selected if action is "select" and deselected otherwise, and selection
     * mode stays on. With selectAll false, all items are deselected, selection mode ends and the
     * delete button hides. Example: ("select", true) marks every item and returns false; ("x",
     * false) clears everything and returns true.
     */
    val selectionAction: (String, Boolean) -> Boolean = { action, selectAll ->
        Log.w("TAG", "action : " + wallpapers)
        var deleteButtonVisible = false
        if (adapter != null && adapter!!.selectionMode) {
            when {
                selectAll -> {
                    wallpapers?.forEach { it.isSelect = (action == "select") }
                }
                else -> {
                    wallpapers?.forEach { it.isSelect = false }
                    adapter!!.selectionMode = false
                    requireView().findViewById<Button>(R.id.btnDelete).visibility = View.GONE
                }
            }
            adapter!!.notifyDataSetChanged()
            // Only the exit branch turns selectionMode off, so true is returned only when
            // selectAll was false.
            deleteButtonVisible = adapter!!.selectionMode == false
        }
        deleteButtonVisible
    }

    private val deleteVisibility: () -> Unit = {
        adapter!!.notifyDataSetChanged()
        adapter!!.selectionMode
    }
    /**
     * Sends the whole current list plus the tapped position to PreviewActivity2, flagged as a
     * single, local, downloaded image with ads allowed. It does nothing while no context has been
     * cached.
     */
    private fun openPreview(){
        context?.let {
            val intent = Intent(it, PreviewActivity2::class.java)
            intent.putExtra("images" , wallpapers)
            intent.putExtra("position" , selectedPosition)
            intent.putExtra("isShowAds" , true)
            intent.putExtra("type" , "single")
            intent.putExtra("isUrl" , false)
            intent.putExtra("isDownload" , true)
            it.startActivity(intent)
        }
    }

    /**
     * Has three outcomes, and does nothing when the adapter is null. Outside selection mode it
     * shares promotional text only. In selection mode with items selected, it shares their files
     * as content uris. In selection mode with nothing selected, it falls back to the same text
     * share.
     */
    val shareAction: () -> Unit = {
        if (adapter != null) {
            if (adapter!!.selectionMode) {
                val uriList: ArrayList<Uri> = ArrayList()
                // A null isSelect counts as not selected.
                val selectedWallpapers = wallpapers?.filter { it.isSelect ?: false }
                // Each file path becomes a content uri through FileProvider, using the app's
                // provider authority, so receiving apps can read it. getUriForFile throws
                // IllegalArgumentException for a path outside the provider's configured roots, and
                // context!! throws before attach.
                selectedWallpapers?.forEach { model ->
                    val imageRef = FileProvider.getUriForFile(
                        context!!,
                        "com.auto.wallpaper.live.background.changer.editor.provider",
                        File(model.path)
                    )
                    uriList.add(imageRef)
                }
                if (uriList.isNotEmpty()) {
                    val share = Intent(Intent.ACTION_SEND_MULTIPLE)
                    share.type = "image/*"
                    share.putExtra(Intent.EXTRA_SUBJECT, "Auto Wallpaper Changer")
                    share.putExtra(
                        Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=" + context?.packageName
                    )
                    share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList)
                    context?.startActivity(Intent.createChooser(share, "Share Image"))
                } else {
                    if (context != null) {
                        // Any exception from building or starting the chooser is swallowed, so the
                        // tap simply has no effect.
                        try {
                            val sharingIntent = Intent(Intent.ACTION_SEND)
                            sharingIntent.type = "text/plain"
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Auto Wallpaper Changer")
                            val shareBody = "\nGo with " + "Autowallpaper Changer" + " and set Amazing Wallpapers download from below link\n\n" +
                                    "https://play.google.com/store/apps/details?id=com.auto.wallpaper.live.background.changer.editor&hl=en"
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                            context?.startActivity(Intent.createChooser(sharingIntent, "Choose One"))
                        } catch (e: Exception) {
                            e.toString()
                        }
                    }
                }
            } else {
                if (context != null) {
                    try {
                        val sharingIntent = Intent(Intent.ACTION_SEND)
                        sharingIntent.type = "text/plain"
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Auto Wallpaper Changer")
                        val shareBody = "\nGo with " + "Autowallpaper Changer" + " and set Amazing Wallpapers download from below link\n\n" +
                                "https://play.google.com/store/apps/details?id=com.auto.wallpaper.live.background.changer.editor&hl=en"
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                        context?.startActivity(Intent.createChooser(sharingIntent, "Choose One"))
                    } catch (e: Exception) {
                        e.toString()
                    }
                }
            }
        }
    }
    override fun onResume() {
        super.onResume()
        Log.d("123qa","onResume: ")
    }
    /**
     * Shows the progress overlay first, then reloads from disk on every start, so files added or
     * removed while the fragment was hidden show up. When no context was ever cached it only
     * updates the empty text and hides the overlay.
     */
    override fun onStart() {
        super.onStart()
        Log.d("123qa","onStart: ")
        requireView().findViewById<LinearLayout>(R.id.llProgress).visibility = View.VISIBLE
        when (context) {
            null -> {

                emptyView?.apply {
                    // The empty text shows only for a list that exists and is empty; a null list
                    // keeps it hidden.
                    if (wallpapers != null && wallpapers!!.size == 0) {

                        visibility = View.VISIBLE
                    } else {

                        visibility = View.GONE
                    }
                }
                requireView().findViewById<LinearLayout>(R.id.llProgress).visibility = View.GONE

            }
            else ->{
                loadWallpapers()
            }
        }

    }
    /**
     * Order matters: context and type must be set before setupRecycler, because the adapter is
     * built with both.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (context == null) context = super.getContext()
        // getString returns the "" default when the key is absent, but with no arguments bundle at
        // all the !! throws.
        type = arguments?.getString("type", "")!!
        recyclerView = view.findViewById(R.id.home_recycler_view)
        emptyView = view.findViewById(R.id.txtNoWallpaper)
        progressBar = view.findViewById(R.id.progressBar4)
        setupViews(view)
        setupRecycler(view)
    }

    private fun setupViews(view: View) {}

    fun setSelectionListener(action: (Int) -> Unit) {
        selectionListener = action
    }

    /**
     * Builds a system delete-consent request. The request includes only the uris this app does not
     * hold write permission on, checked with checkUriPermission for the calling pid and uid; uris
     * that pass the check are left out.
     */
    fun requestDelete(imagesUri: List<Uri>) {
        Log.d("kmkkmkass", "initAction: deleteiumage")
        val pi: PendingIntent = MediaStore.createDeleteRequest(
            requireActivity().contentResolver,
            ArrayList<Uri>().apply {
                imagesUri.forEach {
                    if (requireActivity().checkUriPermission(it, Binder.getCallingPid(), Binder.getCallingUid(), Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
                        add(it)
                    }
                }
            })
        // Started through the fragment with request code 3232, so the user's answer comes back to
        // this fragment's onActivityResult.
        startIntentSenderForResult(pi.intentSender, 3232, null, 0, 0, 0, null)
    }

    /**
     * Creates the list instance the adapter will share and hides the empty text and delete button
     * until a load or a selection shows them.
     */
    private fun setupRecycler(view: View) {
        wallpapers = ArrayList()

        wallpaperDatabase = super.getContext()?.let { WallpaperDatabase(it) }

        view.findViewById<TextView>(R.id.txtNoWallpaper).visibility = View.GONE
        view.findViewById<Button>(R.id.btnDelete).visibility = View.GONE


        // Three columns. The spacing decoration is given the same span count, 3, and 5 dp
        // converted to pixels for the current screen density.
        view.findViewById<RecyclerView>(R.id.home_recycler_view).layoutManager =
            GridLayoutManager(super.getContext(), 3)
        view.findViewById<RecyclerView>(R.id.home_recycler_view).addItemDecoration(
            GridSpacingItemDecoration(
                3, dpToPx(5, resources), true
            )
        )

        super.getContext()?.let {
            // The first callback gets the clicked position and opens the preview. The second shows
            // the delete button and tells the host with View.VISIBLE. The adapter is only built
            // when a context is available.
            adapter = DownloadedWallpaperAdepter(
                it, wallpapers!!, type, {
                    selectedPosition = it
                    openPreview()
                },
                {
                    view.findViewById<Button>(R.id.btnDelete).visibility = View.VISIBLE
                    selectionListener?.invoke(View.VISIBLE)
                },
            )
            adapter!!.notifyDataSetChanged()
            view.findViewById<RecyclerView>(R.id.home_recycler_view).adapter = adapter
        }
        // The button is disabled at once so repeated taps cannot stack dialogs. It is enabled
        // again on the empty-selection toast, on either dialog button, and in onPause.
        view.findViewById<Button>(R.id.btnDelete).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    val deleteButton = view.findViewById<Button>(R.id.btnDelete)
                    deleteButton.isEnabled = false

                    val uriList = ArrayList<Uri>()

                    val selectedWallpapers = wallpapers?.filter { it.isSelect }

                    if (selectedWallpapers!!.isEmpty()) {
                        deleteButton.isEnabled = true
                        super@DownloadedFragment.getContext()?.showToast("Please Select Wallpaper.")
                    } else {
                        wallpapers?.forEach { model ->

                            for (i in model.path!!.indices) {
                                if (model.isSelect) {
                                    // Uses the same provider authority as sharing, so the same
                                    // path rules apply: a file outside the provider roots makes
                                    // getUriForFile throw.
                                    val path = FileProvider.getUriForFile(
                                        context!!,
                                        "com.auto.wallpaper.live.background.changer.editor.provider",
                                        File(model.path)
                                    )
                                    Log.d("dfjkbndfjkb", "initAction: " + path)

                                    uriList.add(path)
                                }
                            }
                        }
                        // Not cancelable, so only the two buttons, or onPause through the dialog
                        // field, can close it.
                        dialog = super@DownloadedFragment.getContext()?.let { Dialog(it) }
                        dialog!!.setCancelable(false)
                        dialog!!.setContentView(R.layout.dialog_alert_)
                        val btnNagative = dialog!!.findViewById<Button>(R.id.btnNagative)
                        val btnPositive = dialog!!.findViewById<Button>(R.id.btnPositive)
                        val displayMetrics = DisplayMetrics()
                        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
                        val displayWidth = displayMetrics.widthPixels
                        val dialogWindow: Window = dialog!!.window!!
                        // 85 percent of the display width, truncated to whole pixels. For example,
                        // 1080 px becomes 918 px. The height wraps the content.
                        val dialogWidth = (displayWidth * 0.85f).toInt()
                        dialogWindow.setLayout(
                            dialogWidth,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        // The transparent window background lets the layout's own background show
                        // without the default dialog frame.
                        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
                        dialog!!.show()
                        // Cancel keeps the current selection and only re-enables the delete
                        // button.
                        btnNagative.setOnClickListener(object :
                            View.OnClickListener {
                            override fun onClick(v: View) {
                                dialog!!.dismiss()
                                val deleteButton = view.findViewById<Button>(R.id.btnDelete)
                                deleteButton.isEnabled = true
                            }
                        })
                        // On confirm, each selected file is handled once in the filter below. The
                        // list is then rebuilt, selection is closed, and any MediaStore uris
                        // collected are passed to requestDelete.
                        btnPositive.setOnClickListener(object :
                            View.OnClickListener {
                            override fun onClick(v: View) {
                                dialog!!.dismiss()
                                val deleteButton = view.findViewById<Button>(R.id.btnDelete)
                                deleteButton.isEnabled = true
                                Log.d("Deletepath", "initAction: " + wallpapers!!.size)

                                // Media store entries that could not be deleted directly
                                val deleteUriList = ArrayList<Uri>()

                                // This predicate always returns true, so keptWallpapers is a full copy.
                                // The work happens in the side effects: a direct file delete, or
                                // collecting a MediaStore uri when the direct delete fails.
                                val keptWallpapers = wallpapers!!.filter {
                                    // A direct File.delete is tried first; its boolean result
                                    // picks between the scan path and the MediaStore lookup path.
                                    if (it.isSelect) {
                                        val destPath = it.path
                                        val file: File? = destPath.let { it1 -> File(it1) }
                                        Log.d("mkmkkknjjjn", "initAction: " + file)
                                        val delete = File(it.path).delete()
                                        Log.d(TAG, "initAction: delete  " + delete)
                                        // After a successful delete, mode is set and a scan
                                        // broadcast for the now-missing path is sent, so the media
                                        // index can drop it.
                                        if (delete) {
                                            mode = 1
                                            try {
                                                val intent = Intent(
                                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                                                )
                                                intent.data = Uri.fromFile(file)
                                                context!!.sendBroadcast(intent)
                                            } catch (e: java.lang.Exception) {
                                            }
                                            // Rescans the deleted file after a direct delete. In
                                            // the second scan's callback, a null uri makes the !!
                                            // throw inside the try, and the catch prints it.
                                            MediaScannerConnection.scanFile(
                                                context,
                                                arrayOf(file.toString()),
                                                null,
                                                object :
                                                    OnScanCompletedListener {
                                                    override fun onScanCompleted(
                                                        path: String?,
                                                        uri: Uri?
                                                    ) {
                                                        MediaScannerConnection.scanFile(
                                                            context,
                                                            arrayOf(file.toString()),
                                                            null,
                                                            object :
                                                                OnScanCompletedListener {
                                                                override fun onScanCompleted(
                                                                    path: String?,
                                                                    uri: Uri?
                                                                ) {
                                                                    try {
                                                                        context?.let {
                                                                            // Removes the media row the second scan reported for
                                                                            // this path, then broadcasts another scan of the
                                                                            // path.
                                                                            it.contentResolver?.delete(
                                                                                uri!!,
                                                                                null,
                                                                                null
                                                                            )
                                                                            val intent =
                                                                                Intent(
                                                                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                                                                                )
                                                                            intent.data =
                                                                                Uri.fromFile(file)
                                                                            it.sendBroadcast(
                                                                                intent
                                                                            )
                                                                        }
                                                                    } catch (e: Exception) {
                                                                        e.printStackTrace()
                                                                    }
                                                                }
                                                            })
                                                    }
                                                })
                                            val deleteButton = view.findViewById<Button>(R.id.btnDelete)
                                            deleteButton.isEnabled = true
                                            Log.d("TASG", wallpapers!!.size.toString())

                                            // Selection mode ends and the delete button hides
                                            // after each successful delete. With several selected
                                            // files this repeats once per file.
                                            this@DownloadedFragment.adapter?.selectionMode = false
                                            view.findViewById<RecyclerView>(R.id.home_recycler_view).adapter =
                                                adapter
                                            this@DownloadedFragment.adapter?.notifyDataSetChanged()
                                            requireView().findViewById<Button>(R.id.btnDelete).visibility = View.GONE
                                            selectionListener?.invoke(View.GONE)
                                        } else {
                                            view.findViewById<RecyclerView>(R.id.home_recycler_view).adapter =
                                                adapter
                                            Log.d("TASG", file.toString())

                                            try {
                                                view.findViewById<RecyclerView>(R.id.home_recycler_view).adapter =
                                                    adapter
                                                adapter?.notifyDataSetChanged()
                                                // Only the _ID column is fetched; the path is bound
                                                // through the "?" placeholder rather than pasted
                                                // into the query text.
                                                val projection = arrayOf(MediaStore.Images.Media._ID)
                                                val queryWhere = MediaStore.Images.Media.DATA + " = ?"
                                                val queryArgs = arrayOf(file!!.absolutePath)

                                                val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                                try {
                                                    val cursor: Cursor? =
                                                        requireContext().contentResolver?.query(
                                                            uri,
                                                            projection,
                                                            queryWhere,
                                                            queryArgs,
                                                            null
                                                        )

                                                    if (cursor != null) {
                                                        // Only the first matching row is used, and the
                                                        // cursor is closed whether or not a row was found.
                                                        if (cursor.moveToFirst()) {
                                                            view.findViewById<RecyclerView>(R.id.home_recycler_view).adapter =
                                                                adapter
                                                            adapter?.notifyDataSetChanged()
                                                            adapter?.selectionMode = false
                                                            val id: Long = cursor.getLong(
                                                                cursor.getColumnIndexOrThrow(
                                                                    MediaStore.Images.Media._ID
                                                                )
                                                            )
                                                            // Builds the item uri from the collection and row
                                                            // id. For example, id 42 gives EXTERNAL_CONTENT_URI
                                                            // with "/42" appended.
                                                            val deleteUri = ContentUris.withAppendedId(uri, id)
                                                            try {
                                                                deleteUriList.add(deleteUri)
                                                            } catch (securityException: SecurityException) {
                                                                securityException.printStackTrace()
                                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                                    val recoverableSecurityException: RecoverableSecurityException? = if (securityException is RecoverableSecurityException) {
                                                                        securityException
                                                                    } else null
                                                                    if (recoverableSecurityException == null) {
                                                                        throw securityException
                                                                    }
                                                                } else {
                                                                    throw securityException
                                                                }
                                                            }
                                                        }
                                                        cursor.close()
                                                    }
                                                } catch (e: java.lang.Exception) {
                                                    e.printStackTrace()
                                                }
                                            } catch (d: java.lang.Exception) {
                                                d.printStackTrace()
                                            }
                                        }
                                        // Every selected item gets this final scan broadcast
                                        // whether its delete succeeded or failed. Exceptions here
                                        // are ignored.
                                        try {
                                            view.findViewById<RecyclerView>(R.id.home_recycler_view).adapter =
                                                adapter
                                            adapter?.notifyDataSetChanged()
                                            val intent = Intent(
                                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                                            )
                                            intent.data = Uri.fromFile(
                                                File(it.path).absoluteFile
                                            )
                                            requireContext().sendBroadcast(intent)
                                        } catch (e: java.lang.Exception) {
                                        }
                                    }
                                    true
                                }
                                adapter?.notifyDataSetChanged()
                                // Refills the shared list in place from keptWallpapers, which
                                // holds the same items. It then keeps only entries whose path is
                                // not empty.
                                wallpapers!!.clear()
                                keptWallpapers.forEach {
                                    wallpapers!!.add(it)
                                }
                                val array = wallpapers!!.filter {
                                    it.path!!.isNotEmpty()
                                }
                                wallpapers?.clear()
                                array.forEach {
                                    wallpapers?.add(it)
                                }
                                view.findViewById<RecyclerView>(R.id.home_recycler_view).adapter =
                                    adapter
                                adapter?.notifyDataSetChanged()
                                // Inside this branch the list is empty, so the inner check takes
                                // its else path: the grid becomes invisible and the empty text
                                // visible.
                                if(wallpapers!!.isEmpty()){
                                    view.findViewById<RecyclerView>(R.id.home_recycler_view).adapter =
                                        adapter
                                    adapter?.notifyDataSetChanged()
                                    selectionListener?.invoke(View.GONE)
                                    this@DownloadedFragment.adapter?.notifyDataSetChanged()
                                    if (wallpapers!!.isNotEmpty() && this@DownloadedFragment.adapter != null) {
                                        view.findViewById<RecyclerView>(R.id.home_recycler_view)!!.visibility = View.VISIBLE
                                        view.findViewById<TextView>(R.id.txtNoWallpaper)!!.visibility = View.INVISIBLE
                                        this@DownloadedFragment.adapter?.notifyDataSetChanged()
                                    } else {
                                        view.findViewById<RecyclerView>(R.id.home_recycler_view)!!.visibility = View.INVISIBLE
                                        view.findViewById<TextView>(R.id.txtNoWallpaper)!!.visibility = View.VISIBLE
                                        this@DownloadedFragment.adapter?.notifyDataSetChanged()
                                    }
                                }else{

                                    view.findViewById<RecyclerView>(R.id.home_recycler_view).adapter =
                                        adapter
                                    this@DownloadedFragment.adapter?.notifyDataSetChanged()
                                    view.findViewById<Button>(R.id.btnDelete).visibility = View.GONE
                                    selectionListener?.invoke(View.GONE)
                                }



                                Log.d(
                                    "dejkvbhdsgvdjk",
                                    "initAction path: " + wallpapers!!.get(0).path
                                )
                                // Runs only when at least one direct delete succeeded, and drops
                                // every still-selected item from the list. Example: 5 items with 2
                                // selected, where one file deletes directly and one does not. mode
                                // becomes 1 and 3 items remain. The failed one leaves the grid but
                                // still waits on the consent request below.
                                if (mode == 1) {
                                    val unselected = ArrayList<DefaultWallpaperModel>()
                                    wallpapers!!.forEach {
                                        if (it.isSelect) {
                                            Log.d("dejkvbhdsgvdjk", "initAction path: " + it.path)
                                        } else {
                                            unselected.add(it)
                                        }
                                    }


                                    wallpapers!!.clear()
                                    wallpapers!!.addAll(unselected)
                                    this@DownloadedFragment.adapter?.selectionMode = false
                                    this@DownloadedFragment.adapter?.notifyDataSetChanged()
                                    requireView().findViewById<Button>(R.id.btnDelete).visibility = View.GONE
                                    if (wallpapers!!.isEmpty()) emptyView!!.visibility = View.VISIBLE
                                    // Reset so the next confirmation starts from 0.
                                    mode = 0
                                }
                                // Uris whose direct delete failed go to the system consent dialog.
                                // The outcome is handled in onActivityResult.
                                if (deleteUriList.isNotEmpty()) {
                                    requestDelete(deleteUriList)
                                    Log.d("kmkkmkass", "initAction:  5geg5g5 e")
                                }

                            }
                        })
                    }
                }
            }
        )
    }

    /**
     * Fills a list of its own on a background thread; onPostExecute refills the adapter's list from
     * it on the main thread and notifies the adapter. With type "Home" it lists the bundled assets under imagesbg.
     * Any other type lists the files in Downloads/<app_name>/wallpaper.
     */
    @SuppressLint("StaticFieldLeak")
     fun loadWallpapers() {
        try {

            if (wallpapers == null) wallpapers = ArrayList()
            val loaded = ArrayList<DefaultWallpaperModel>()
            object : AsyncTask<Void?, Void?, Void?>() {
                override fun doInBackground(vararg params: Void?): Void? {
                    if (type != "Home") {
                        try {
                            // getString needs the fragment attached. A detached fragment throws
                            // here, and the catch below logs it and loads nothing.
                            val destPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path + "/" +
                                    getString(R.string.app_name) + "/wallpaper"
                            val f = File(destPath)
                            // listFiles returns null when the folder is missing or unreadable. In
                            // that case nothing is added and the empty text appears after the
                            // load.
                            f.listFiles().let {
                                if (it != null && it.isNotEmpty()) {
                                    // Sorted oldest first by modification time and numbered from
                                    // 0, then reversed later so the newest file shows first.
                                    // Example: times 10, 30 and 20 sort to 10, 20, 30 with ids 0,
                                    // 1, 2, and display as 30, 20, 10.
                                    Arrays.sort(it, FileModifiedComparator)
                                    if (wallpapers != null) {
                                        // Ids start at the loaded list's size, which is 0, and
                                        // rise by one per file.
                                        var counter = loaded.size
                                        for (file in it) {
                                            val absolutePath = file.absolutePath
                                            val defaultWallpaperModel =
                                                DefaultWallpaperModel(counter, 0, absolutePath, "")
                                            loaded.add(defaultWallpaperModel)
                                            counter++
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            Log.d(TAG, "error " + e.message)
                        }
                    } else {
                        if (context != null) {
                            context!!.assets.list("imagesbg")!!.let {
                                for (i in 0 until it.size) {
                                    val path = "file:///android_asset/imagesbg/" + it[i]
                                    val photo = DefaultWallpaperModel(i, 0, path, "")
                                    loaded.add(photo)
                                }
                            }
                        }
                    }
                    // Reversing happens here, in the background, before the main thread copies the
                    // result.
                    loaded.reverse()
                    return null
                }

                override fun onPostExecute(unused: Void?) {
                    super.onPostExecute(unused)
                    // The list is refilled in place on the main thread, so the adapter only sees
                    // the change together with the notify call below.
                    wallpapers?.clear()
                    wallpapers?.addAll(loaded)
                    emptyView?.apply {
                       visibility = if (wallpapers != null && wallpapers!!.size == 0) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        // The view is gone if the user left before the load ended.
                        view?.findViewById<LinearLayout>(R.id.llProgress)?.visibility = View.GONE

                    }


                    adapter?.notifyDataSetChanged()
                    // One-shot flag: it is cleared before the adapter's openPreview runs, so a
                    // later reload will not open the preview again.
                    if(SharedState.allSelected){
                        SharedState.allSelected = false
                        adapter?.openPreview()
                    }
                }
            }.execute()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only request code 3232, the consent result from requestDelete, is handled; any other code is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On approval the grid is hidden behind the progress bar. A one-second delayed block then
        // deletes the selected files and rebuilds the list.
        if (requestCode == 3232 && resultCode == Activity.RESULT_OK) {
            progressBar?.visibility = View.VISIBLE
            if (wallpapers != null) {

                view?.findViewById<RecyclerView>(R.id.home_recycler_view)!!.adapter =
                    adapter
                adapter?.notifyDataSetChanged()
                recyclerView!!.visibility = View.INVISIBLE
                progressBar?.visibility = View.VISIBLE
                Handler().postDelayed(
                    {
                        Log.d("kmkkmkass", "initAction:  fgbvdfbfd e")


                        this@DownloadedFragment.adapter?.selectionMode = false
                        Log.d("TASG", wallpapers!!.size.toString())
                        // Selected entries get their files deleted and their path emptied
                        val newList = wallpapers!!.filter { model ->
                            model.path = model.path!!.filter {
                                if (model.isSelect) {
                                    val file = File(model.path)
                                    file.delete()
                                    Log.d("TASG", wallpapers!!.size.toString())
                                    selectionListener?.invoke(View.GONE)
                                    this@DownloadedFragment.adapter?.dataList = (
                                        wallpapers!!
                                    )
                                    this@DownloadedFragment.adapter?.notifyDataSetChanged()
                                    try {
                                        val intent = Intent(
                                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                                        )
                                        intent.data = Uri.fromFile(
                                            File(
                                                model.path
                                            ).absoluteFile
                                        )
                                        requireContext().sendBroadcast(intent)
                                    } catch (c: Exception) {
                                    }
                                }
                                model.isSelect != true
                            }
                            model.path!!.isNotEmpty()
                        }
                        progressBar?.visibility = View.GONE
                        wallpapers?.clear()
                        wallpapers?.addAll(newList)
                        // Applies the same non-empty-path rule again, so the list ends up holding
                        // only unselected items.
                        val array = wallpapers!!.filter { it.path!!.isNotEmpty() }
                        wallpapers?.clear()
                        array.forEach {
                            wallpapers?.add(it)
                        }
                        // Clears every remaining selection flag so the rebuilt grid shows no
                        // checked items.
                        try {
                            wallpapers?.apply {
                                forEach {
                                    it.isSelect = false
                                    it.path?.forEachIndexed { index, c ->
                                        it.isSelect = false
                                    }
                                }
                                // With an empty list the inner check hides the grid and shows the
                                // empty text; otherwise selection mode ends and the delete button
                                // hides.
                                if (isEmpty()) {
                                    selectionListener?.invoke(View.GONE)

                                    this@DownloadedFragment.adapter?.notifyDataSetChanged()
                                    if (wallpapers!!.isNotEmpty() && this@DownloadedFragment.adapter != null) {
                                        recyclerView!!.visibility = View.VISIBLE
                                        emptyView!!.visibility = View.INVISIBLE
                                    } else {
                                        recyclerView!!.visibility = View.INVISIBLE
                                        emptyView!!.visibility = View.VISIBLE

                                    }
                                } else {

                                    this@DownloadedFragment.adapter?.selectionMode = false
                                    this@DownloadedFragment.adapter?.notifyDataSetChanged()
                                    requireView().findViewById<Button>(R.id.btnDelete).visibility =
                                        View.GONE
                                    selectionListener?.invoke(View.GONE)
                                }
                            }
                            recyclerView!!.visibility = View.VISIBLE
                        } catch (e: Exception) {
                            // Any exception ends the delayed block early, leaving the views as
                            // they were at that moment.
                            return@postDelayed
                        }
                    },
                    1000
                )
                // The host activity is finished and started again with its own intent, with both
                // transitions set to none.
                requireActivity().finish()
                requireActivity().overridePendingTransition(0, 0)
                requireActivity().startActivity(requireActivity().intent)
                requireActivity().overridePendingTransition(0, 0)
            }
        } else if (requestCode == 3232 && resultCode == Activity.RESULT_CANCELED) {
            adapter?.selectionMode = false
            view?.findViewById<RecyclerView>(R.id.home_recycler_view)!!.adapter =
                adapter
            adapter?.notifyDataSetChanged()
            requireView().findViewById<Button>(R.id.btnDelete).visibility = View.GONE
            selectionListener?.invoke(View.GONE)
            wallpapers?.forEach { it.isSelect = false }
            adapter?.selectionMode = false
            requireActivity().finish()
            requireActivity().overridePendingTransition(0, 0)
            requireActivity().startActivity(requireActivity().intent)
            requireActivity().overridePendingTransition(0, 0)
        }
    }

    /**
     * Caches only the first context seen. A later attach keeps the earlier one.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        Log.d(TAG, "onAttach")
        if (this.context == null) this.context = context
    }

    companion object {
        const val TAG = "HomeFragment"

        /**
         * Builds the fragment with the "type" argument that onViewCreated requires. "Home" shows
         * assets; other values list downloads.
         */
        fun newInstance(type: String): DownloadedFragment {
            val fragment = DownloadedFragment()
            val args = Bundle()
            args.putString("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The fragment_home layout must contain every id this class looks up: home_recycler_view,
     * txtNoWallpaper, progressBar4, llProgress and btnDelete.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    /**
     * Orders files by lastModified, oldest first. Comparing the Long values, rather than
     * subtracting them into an Int, keeps results within -1, 0 and 1. Example: 5 against 9 gives
     * -1.
     */
    object FileModifiedComparator : Comparator<File> {
        override fun compare(file1: File, file2: File): Int {
            val date1 = file1.lastModified()
            val date2 = file2.lastModified()
            return when {
                date1 < date2 -> -1
                date1 == date2 -> 0
                else -> 1 /* date1 > date2 */
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("123qa","onDestroy: ")
    }
    /**
     * Every pause ends selection mode, closes any confirmation dialog and re-enables the delete
     * button, so no dialog or selection outlives the visible screen. Item flags are not reset
     * here, but onStart replaces the items when a context is cached.
     */
    override fun onPause() {
        super.onPause()
        selectionListener?.invoke(View.GONE)
        Log.d("123qa","onPause: ")

        dialog?.dismiss()

        adapter?.selectionMode = false
        requireView().findViewById<Button>(R.id.btnDelete).visibility = View.GONE
       adapter?.selectionMode = false
        adapter?.notifyDataSetChanged()
        selectionListener?.invoke(View.GONE)

        // Relies on setupRecycler having run: the list and empty view are dereferenced with !!.
        if (wallpapers!!.isEmpty()) emptyView!!.visibility = View.VISIBLE
        val deleteButton = requireView().findViewById<Button>(R.id.btnDelete)
        deleteButton.isEnabled = true


    }


}
