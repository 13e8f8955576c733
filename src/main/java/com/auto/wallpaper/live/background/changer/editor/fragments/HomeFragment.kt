/*
 * Shows a three-column grid of wallpapers and lets the user preview, share or delete them.
 * newInstance stores a type in the arguments; onViewCreated reads it, then initAction builds the
 * grid, the adapter, the delete button and a connectivity receiver, and onResume reloads the list
 * on every resume. When type is "Home" the list comes from the "imagesbg" asset folder; otherwise
 * it comes from a wallpaper folder under the public Downloads directory. One list instance is
 * shared with the adapter and is changed in place by loading, deleting and the host-driven action
 * and actionShare lambdas. selectionListener tells the host when the delete button appears or goes
 * away.
 */
package com.auto.wallpaper.live.background.changer.editor.fragments

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.core.decoration.GridSpacingItemDecoration
import app.core.dialog.AlertDialogFragment
import app.core.prefs.WallpaperDatabase
import app.state.SharedState
import app.android.util.dpToPx
import app.android.util.showToast
import app.network.NetworkUtils
import com.auto.wallpaper.live.background.changer.editor.R
import com.auto.wallpaper.live.background.changer.editor.adepters.DefaultWallpaperAdepter
import com.auto.wallpaper.live.background.changer.editor.model.DefaultWallpaperModel
import com.auto.wallpaper.live.background.changer.editor.ui.PreviewActivity2
import java.io.File
import java.io.IOException
import java.util.Arrays
import java.util.Comparator

class HomeFragment : Fragment() {

    /**
     * Set in onAttach only if still null, with onViewCreated as a fallback; loading, sharing and
     * preview all read it and skip their work while it is null.
     */
    var mContext: Context? = null
    private var connectivityReceiver: BroadcastReceiver? = null
    private var offlinesLayout: ConstraintLayout? = null
    /**
     * The adapter is built around this exact instance in initAction, so every later change clears
     * and refills it instead of assigning a new list.
     */
    var wallpapers: ArrayList<DefaultWallpaperModel>? = null

    private var helper: WallpaperDatabase? = null

    private var adapter: DefaultWallpaperAdepter? = null
    /**
     * Receives View.VISIBLE when the adapter reports that selection started, and View.GONE after a
     * confirmed delete.
     */
    var selectionListener: ((Int) -> Unit)? = null
    /**
     * Written by the adapter's click callback just before openPreview sends it as the "position"
     * extra.
     */
    var selectedPosition: Int = 0

    /**
     * Read from the arguments in onViewCreated before initAction passes it to the adapter; the
     * value "Home" switches loading to the asset folder.
     */
    var type: String = ""
    /**
     * Acts only while the adapter is in select mode. With isAllSelect true, every item's isSelect
     * becomes whether s equals "select", so "select" marks all and any other string clears all,
     * and select mode stays on. With isAllSelect false, all items are cleared, select mode ends
     * and the delete button is hidden. With no adapter or no select mode it changes nothing and
     * returns false.
     */
    var action: (String, Boolean) -> Boolean = action@ { s: String, isAllSelect: Boolean ->
        Log.w("TAG", "action : $wallpapers")
        if (adapter != null) {
            if (adapter!!.isSelectMode) {
                if (isAllSelect) {
                    wallpapers?.forEach {
                        it.isSelect = s == "select"
                    }
                } else {
                    wallpapers?.forEach {
                        it.isSelect = false
                    }
                    adapter?.isSelectMode = false
                    requireView().findViewById<Button>(ViewIds.btnDelete).visibility = View.GONE
                }
                adapter?.notifyDataSetChanged()
                // Negation of the mode after the change: false when select mode stays on (select
                // or clear all), true once select mode was just turned off.
                return@action !adapter?.isSelectMode!!
            }
        }
        return@action false
    }
    /**
     * Does nothing until the adapter exists. In select mode with at least one selected item it
     * shares those files as images; with none selected, or outside select mode, it shares a plain
     * text message instead.
     */
    var actionShare: () -> Unit = {
        if (adapter != null) {
            if (adapter?.isSelectMode!!) {
                val imageUris = ArrayList<Uri>()
                val selectedWallpapers = wallpapers?.filter { it.isSelect }
                selectedWallpapers?.forEach {
                    // FileProvider turns each selected file path into a content URI under the
                    // given authority, so the receiving app can read the file.
                    val contentUri = FileProvider.getUriForFile(
                        mContext!!,
                        "com.auto.wallpaper.live.background.changer.editor.provider",
                        File(it.path)
                    )
                    imageUris.add(contentUri)
                }

                // Select mode with no item selected falls through to the same text share used
                // outside select mode.
                if(imageUris.isNotEmpty()){
                    val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
                    intent.type = "image/*"
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Auto Wallpaper Changer")
                    intent.putExtra(
                        Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=" + mContext?.packageName
                    )

                    // ACTION_SEND_MULTIPLE expects its URIs as a parcelable ArrayList under
                    // EXTRA_STREAM.
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris)

                    mContext?.startActivity(
                        Intent.createChooser(
                            intent,
                            "Share Image"
                        )
                    )
                }else{
                    if (mContext != null) {
                        try {
                            val intent = Intent(Intent.ACTION_SEND)
                            intent.type = "text/plain"
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Auto Wallpaper Changer")
                            val shareMessage = "\nGo with Autowallpaper Changer and set Amazing Wallpapers download from below link\n\n"+ "https://play.google.com/store/apps/details?id=com.auto.wallpaper.live.background.changer.editor&hl=en"
                            intent.putExtra(Intent.EXTRA_TEXT, shareMessage)
                            mContext?.startActivity(Intent.createChooser(intent, "Choose One"))
                        } catch (ignore: java.lang.Exception) {
                            ignore.toString()
                        }
                    }
                }


            } else {
                if (mContext != null) {
                    try {
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "text/plain"
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Auto Wallpaper Changer")
                        val shareMessage = "\nGo with Autowallpaper Changer and set Amazing Wallpapers download from below link\n\n"+ "https://play.google.com/store/apps/details?id=com.auto.wallpaper.live.background.changer.editor&hl=en"
                        intent.putExtra(Intent.EXTRA_TEXT, shareMessage)
                        mContext?.startActivity(Intent.createChooser(intent, "Choose One"))
                    } catch (ignore: java.lang.Exception) {
                        ignore.toString()
                    }
                }
            }
        }
    }

    companion object {
        const val TAG = "HomeFragment"

        /**
         * The "type" argument set here is what onViewCreated reads back into the type field.
         */
        fun newInstance(s: String): HomeFragment {
            val fragment = HomeFragment()
            val args = Bundle()
            args.putString("type", s)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Log.d(TAG, "onAttach")
        // Keeps the first context seen, so a later attach does not replace it.
        if (this.mContext == null) {
            this.mContext = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (mContext == null) {
            mContext = context
        }
        // Throws if the fragment has no arguments; newInstance always supplies them.
        type = arguments?.getString("type", "")!!
        offlinesLayout = view.findViewById(R.id.ctOfflines)
        bindViews(view)
        // initAction must run after type is set, because the adapter it builds receives type.
        initAction(view)
    }

    override fun onResume() {
        super.onResume()
        // The progress view shown here is hidden again in onPostExecute once loading finishes, or
        // right away below when there is no context.
        requireView().findViewById<LinearLayout>(ViewIds.llProgress).visibility = View.VISIBLE

        if (mContext != null) {
            loadWallpapers()
        } else {
            if (requireView().findViewById<TextView>(ViewIds.txtNoWallpaper) != null) {
                // A null list makes size null, which is not 0, so the empty label is hidden in
                // that case.
                if (wallpapers?.size == 0) {
                    requireView().findViewById<TextView>(ViewIds.txtNoWallpaper).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(ViewIds.txtNoWallpaper).visibility =
                        View.GONE
                }
            }
            requireView().findViewById<LinearLayout>(ViewIds.llProgress).visibility = View.GONE
        }
    }

    private fun bindViews(view: View) {
    }

    /**
     * Runs once per created view: registers the receiver, creates a fresh list, sets up the grid
     * and adapter, and wires the delete button.
     */
    private fun initAction(view: View) {
        connectivityReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (NetworkUtils.isNetworkConnected(context)) {
                    Log.d("recivererer", "onReceive: home")
                } else {
                    Log.d("recivererer", "onReceive: home")

                }
            }
        }

        // Registered on the activity here and unregistered in onDestroyView. The receiver only logs
        // connectivity changes.
        requireActivity().registerReceiver(
            connectivityReceiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )

        // A new instance each time the view is created; the adapter below captures this one.
        wallpapers = ArrayList()


        val context = context
        helper = if (context != null) WallpaperDatabase(context) else null
        view.findViewById<TextView>(ViewIds.txtNoWallpaper).visibility = View.GONE

        view.findViewById<Button>(ViewIds.btnDelete).visibility = View.GONE

        // Span count 3 must match the 3 given to the spacing decoration so spacing lines up with
        // the columns.
        view.findViewById<RecyclerView>(ViewIds.home_recycler_view).layoutManager =
            GridLayoutManager(
                this.context,
                3
            )

        // Spacing is 5dp converted to pixels for the current display density.
        view.findViewById<RecyclerView>(ViewIds.home_recycler_view).addItemDecoration(
            GridSpacingItemDecoration(
                3,
                dpToPx(5, resources),
                true
            )
        )

        val context2 = this.context
        if (context2 != null) {
            // First callback receives the tapped position and opens the preview; the second runs
            // when selection starts and shows the delete button to both this view and the host.
            adapter = DefaultWallpaperAdepter(
                context2,
                wallpapers!!,
                type,
                {
                    selectedPosition = it
                    openPreview()
                },
                {
                    view.findViewById<Button>(ViewIds.btnDelete).visibility = View.VISIBLE
                    selectionListener?.invoke(View.VISIBLE)
                }
            )
            view.findViewById<RecyclerView>(ViewIds.home_recycler_view).adapter = adapter
        }

        view.findViewById<Button>(ViewIds.btnDelete).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {

                // Disabled until the user answers the dialog or the nothing-selected check
                // returns, so repeated taps cannot stack dialogs.
                view.findViewById<Button>(ViewIds.btnDelete).isEnabled = false

                val mainList = wallpapers!!
                val filterList = mainList.filter { it.isSelect }

                // With nothing selected the button is re-enabled and a toast explains why no
                // dialog appeared.
                if (filterList.isEmpty()) {
                    view.findViewById<Button>(ViewIds.btnDelete).isEnabled = true
                    val context = context
                    if (context != null) {
                        context.showToast("Please Select Wallpaper.")
                    }
                    return
                }

                // The callback re-enables the button for any answer; only the "ok" action deletes,
                // any other action just dismisses.
                val deleteDialog = AlertDialogFragment(
                    "DELETE",
                    "Are you sure want to remove ?",
                    R.drawable.ic_dialog_delete,
                    "CANCEL",
                    "DELETE"
                ) { action, dialog ->
                    view.findViewById<Button>(ViewIds.btnDelete).isEnabled = true

                    when (action) {
                        "ok" -> {
                            dialog.dismiss()
                            val finalWallpapers: MutableList<DefaultWallpaperModel> =
                                ArrayList<DefaultWallpaperModel>()
                            // Keeps unselected wallpapers and selected ones whose file could not be deleted
                            for (wallpaper in wallpapers!!) {
                                // Unselected: false == false, and the short-circuit skips
                                // delete(), so the item is kept. Selected: true == !delete(), so
                                // it is kept only when delete() returns false.
                                if (wallpaper.isSelect
                                    == (wallpaper.isSelect && !File(wallpaper.path).delete())
                                ) {
                                    finalWallpapers.add(wallpaper)
                                }

                            }
                            // Refilled in place so the adapter, which holds this instance, sees
                            // the survivors.
                            wallpapers!!.clear()
                            wallpapers!!.addAll(finalWallpapers)
                            // Ends select mode after the delete, so the grid returns to normal
                            // taps.
                            adapter?.isSelectMode = false
                            adapter?.notifyDataSetChanged()
                            requireView().findViewById<Button>(ViewIds.btnDelete).visibility =
                                View.GONE
                            selectionListener?.invoke(View.GONE)

                            // Shows the empty label only when no wallpapers remain after the
                            // delete.
                            if (wallpapers!!.isEmpty()) {
                                requireView().findViewById<TextView>(ViewIds.txtNoWallpaper).visibility =
                                    View.VISIBLE
                            }

                        }
                        else -> {
                            dialog.dismiss()
                        }
                    }
                }
                // The host must be an AppCompatActivity; any other context makes this cast throw.
                deleteDialog.show(
                    (this@HomeFragment.context as AppCompatActivity).supportFragmentManager,
                    "dialog"
                )


            }
        })

    }

    /**
     * Loads in the background each time the fragment resumes, then replaces the shared list's
     * contents and refreshes the adapter on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private fun loadWallpapers() {
        try {
            if (wallpapers == null) {
                wallpapers = ArrayList()
            }
            // Filled off the main thread into its own list; the adapter's list is refilled from it
            // in onPostExecute, on the main thread.
            val loaded = ArrayList<DefaultWallpaperModel>()
            object : AsyncTask<Void?, Void?, Void?>() {
                override fun doInBackground(vararg params: Void?): Void? {
                    if (type == "Home") {
                        if (mContext != null) {
                            val assets = mContext?.assets?.list("imagesbg")!!
                            for (i in assets.indices) {
                                val imagepath =
                                    "file:///android_asset/imagesbg/" + assets[i]
                                val model =
                                    DefaultWallpaperModel(
                                        i,
                                        0,
                                        imagepath,
                                        ""
                                    )
                                loaded.add(model)
                            }
                        }
                    } else {
                        try {
                            val folder = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DOWNLOADS
                            )

                            val folderPath = folder.path + "/" + getString(R.string.app_name) + "/" + "wallpaper"
                            // listFiles returns null when the folder is missing or unreadable,
                            // which leaves the loaded list empty.
                            val files = File(folderPath).listFiles()

                            if (files != null && files.isNotEmpty()) {
                                // Oldest first, so the counter below numbers files by age.
                                Arrays.sort(files, FileModifiedComparator)

                                // loaded is still empty here, so numbering starts at 0.
                                var counter = loaded.size
                                for (file in files) {
                                    val model =
                                        DefaultWallpaperModel(
                                            counter,
                                            0,
                                            file.absolutePath,
                                            ""
                                        )
                                    loaded.add(model)
                                    counter++
                                }
                            }
                        } catch (e: Exception) {
                            Log.d(TAG, "error ${e.message}")
                        }
                    }
                    if (wallpapers != null) {
                        // Puts the newest first: files modified at 10, 30 and 20 sort to 10, 20,
                        // 30 with ids 0, 1, 2, then reverse to 30, 20, 10 with ids 2, 1, 0. Assets
                        // likewise end up in reverse listing order.
                        loaded.reverse()
                    }
                    return null
                }

                override fun onPostExecute(result: Void?) {
                    super.onPostExecute(result)
                    // Refilled in place: the adapter holds this instance.
                    wallpapers?.clear()
                    wallpapers?.addAll(loaded)
                    // The view may be gone if the task finishes after onDestroyView; the label and
                    // progress are updated only while it exists.
                    if (view?.findViewById<TextView>(ViewIds.txtNoWallpaper) != null) {
                        if (wallpapers != null && wallpapers?.size == 0) {
                            requireView().findViewById<TextView>(ViewIds.txtNoWallpaper).visibility =
                                View.VISIBLE
                        } else {
                            requireView().findViewById<TextView>(ViewIds.txtNoWallpaper).visibility =
                                View.GONE
                        }
                        requireView().findViewById<LinearLayout>(ViewIds.llProgress).visibility =
                            View.GONE
                    }
                    adapter?.notifyDataSetChanged()
                    // One-shot flag: it is cleared before asking the adapter to open the first
                    // item's preview, so later reloads do not open it again.
                    if (SharedState.allSelected) {
                        SharedState.allSelected = false
                        adapter?.openPreviewFirst()
                    }
                }
            }.execute()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun openPreview() {
        val context = this.mContext
        if (context != null) {
            val intent = Intent(context, PreviewActivity2::class.java)
            // The whole current list goes to the preview along with the tapped position, so the
            // preview can page through every item.
            intent.putExtra("images", wallpapers)
            intent.putExtra("position", selectedPosition)
            intent.putExtra("isShowAds", true)
            intent.putExtra("type", "single")
            intent.putExtra("isUrl", false)
            intent.putExtra("isDownload", true);
            context.startActivity(intent)

        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Each view creation registers the receiver in initAction, and this pairs every
        // registration with one unregister.
        if (connectivityReceiver != null) {
            requireContext().unregisterReceiver(connectivityReceiver)
        }
    }

    object FileModifiedComparator : Comparator<File?> {
        /**
         * Ascending by last-modified time; a null entry throws at the !!.
         */
        override fun compare(file1: File?, file2: File?): Int {
            val temp1 = file1!!.lastModified()
            val temp2 = file2!!.lastModified()
            return if (temp1 < temp2) -1 else if (temp1 == temp2) 0 else 1
        }
    }

}
