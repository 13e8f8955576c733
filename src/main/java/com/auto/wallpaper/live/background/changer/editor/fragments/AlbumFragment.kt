/*
 * Lists the device's images grouped by folder in a two-column grid and opens a photo screen for
 * the folder the user taps. onViewCreated reads the "type" argument, binds the views and calls
 * loadAlbums, which resets the lists, sets up the grid and starts FetchImageTask. The task queries
 * MediaStore off the main thread, fills albumList, then on the main thread hides the progress bar
 * and either attaches an AlbumAdapter or shows the empty text. Tapping an album sets the toolbar
 * title and pushes AlbumPhotoFragment for it with the same mediaType.
 */
package com.auto.wallpaper.live.background.changer.editor.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.android.util.dpToPx
import app.core.decoration.GridSpacingItemDecoration
import app.gallery.adapter.AlbumAdapter
import com.auto.wallpaper.live.background.changer.editor.R
import com.auto.wallpaper.live.background.changer.editor.model.gallery.AlbumModel
import com.auto.wallpaper.live.background.changer.editor.model.gallery.PhotoModel
import java.util.ArrayList
import java.util.HashMap

class AlbumFragment : Fragment() {
    var recyclerView: RecyclerView? = null
    var progressBar: ProgressBar? = null
    var emptyText: TextView? = null
    private var context: Context? = null
    internal var adapter: AlbumAdapter? = null
    var albumList: ArrayList<AlbumModel>? = null
    var photoList: ArrayList<PhotoModel>? = null
    var toolbarTitle: TextView? = null

    var cache: HashMap<*, *>? = null
    private val logTag = "AlbumFragment"

    var mediaType: String = ""

    init {
        // Back-press handler; it is built here but not stored or registered anywhere
        val onBackPress = {
            if (adapter!!.isSelectionMode) {
                adapter!!.isSelectionMode = false
                true
            } else {
                false
            }
        }
    }

    /**
     * Does nothing while cache is null.
     */
    fun clearCache() {
        if (cache != null)
            cache!!.clear()
    }

    override fun onResume() {
        super.onResume()
        Log.d("AAKKII", "Akbum onResume")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context = getContext()
        // Throws if the fragment has no arguments bundle; a missing "type" key gives an empty
        // mediaType.
        mediaType = arguments!!.getString("type", "")
        bindViews(view)
        loadAlbums()
    }

    internal fun addPhotoFragment(album: AlbumModel) {
        Log.d(logTag, " addPhotoFragment : ")
        val transaction = fragmentManager!!.beginTransaction()
        // add rather than replace keeps this grid under the photo screen, so popping the "back"
        // entry returns to it.
        transaction.add(R.id.container, AlbumPhotoFragment.newInstance(album, mediaType))
        transaction.addToBackStack("back")
        transaction.commit()
    }


    fun bindViews(view: View) {
        recyclerView = view.findViewById(R.id.album_list)
        progressBar = view.findViewById(R.id.progressBar)
        emptyText = view.findViewById(R.id.txtNoFound)
    }

    fun loadAlbums() {
        albumList = ArrayList()
        photoList = ArrayList()
        setupRecyclerView()
        // FetchImageTask touches progressBar and albumList, so bindViews and the list setup above
        // must run before this call.
        FetchImageTask().execute()
    }

    fun setupRecyclerView() {
        val layoutManager = GridLayoutManager(context, 2)
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        // The span count here must match the 2 columns of the layout manager, with 5dp gaps
        // including the outer edges.
        recyclerView!!.addItemDecoration(GridSpacingItemDecoration(2, dpToPx(5, resources), true))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onViewCreated, so toolbarTitle is already looked up when an album
        // is tapped; the cast fails if the host context is not an Activity.
        toolbarTitle = (context as Activity).findViewById(R.id.toolbar_title)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_album, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }


    internal inner class FetchImageTask : AsyncTask<Unit, Void, Unit>() {

        override fun onPreExecute() {
            super.onPreExecute()
            progressBar?.visibility = View.VISIBLE
            albumList!!.clear()
            albumList!!.clear()
        }

        override fun doInBackground(vararg voids: Unit) {
            val albumNames = ArrayList<String>()
            val projection = arrayOf(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media._ID)

            // content:// style URI for the "primary" external storage volume
            val images = context!!.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "NOT mime_type = 'image/gif'", null, MediaStore.Images.Media.DATE_ADDED + " DESC")

            // A null cursor or zero rows leaves albumList empty, which makes onPostExecute show
            // the empty text.
            if (images != null && images.count > 0) {

                val columnIndexFolderName = images.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                val columnIndexData = images.getColumnIndex(MediaStore.Images.Media.DATA)

                // Rows arrive newest first, so albums are ordered by their newest image. For
                // example, rows Camera/a.jpg, Screenshots/b.png, Camera/c.jpg give albumNames
                // [Camera, Screenshots], with Camera holding [a, c] and Screenshots holding [b].
                while (images.moveToNext()) {
                    try {

                        val name: String = images.getString(columnIndexFolderName)
                        val pathI = images.getString(columnIndexData)
                        // albumNames holds bucket names in the same order as albumList, so
                        // indexOf(name) gives that bucket's album; both lists must only grow
                        // together.
                        if (albumNames.contains(name)) {
                            // Extensions are matched in any case as substrings anywhere in the
                            // path.
                            if (pathI.contains(".jpg", true) ||
                                    pathI.contains(".jpeg", true) ||
                                    pathI.contains("png", true)) {
                                // Asks the media scanner to scan the file of each image added to
                                // an album it has already seen.
                                context!!.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(pathI)))

                                val album = albumList!![albumNames.indexOf(name)]
                                val photo = PhotoModel(pathI, 0, false)
                                album.photos.add(photo)

                                Log.d(logTag, "if if: " + album.albumName)
                            }

                            continue
                        }
                        // An image whose path has none of these extensions creates no album, so
                        // its bucket name can still start an album from a later row.
                        if (pathI.contains(".jpg", true) || pathI.contains(".jpeg", true) || pathI.contains("png", true)) {
                            albumNames.add(name)
                            Log.d(logTag, "else if: $pathI")
                            // A fresh list per album stops albums from sharing one photo list;
                            // photoList ends up referring to the newest album's list.
                            photoList = ArrayList()
                            photoList!!.add(PhotoModel(pathI, 0, false))
                            albumList!!.add(AlbumModel(name, photoList!!))
                        }
                    } catch (e: Exception) {
                        Log.d("GETAEAD", e.message.toString())
                    }

                }
            }
            // The cursor is closed after the loop whether or not it had rows.
            images?.close()
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            progressBar!!.visibility = View.GONE
            // Runs on the main thread after doInBackground, so views can be changed here.
            if (albumList!!.size > 0) {
                if (context != null && albumList != null) {
                    // The click callback updates the toolbar and then opens that album's photo
                    // fragment.
                    adapter = AlbumAdapter(context!!, albumList!!) { album ->
                        toolbarTitle?.text = album.albumName
                        addPhotoFragment(album)
                    }

                    recyclerView?.adapter = adapter
                }
            } else {
                emptyText?.visibility = View.VISIBLE
            }
        }


    }
}
