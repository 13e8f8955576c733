/*
 * Shows one album's photos in a three-column grid and adds picks to the shared selection in
 * SharedState.photos through the hosting GalleryActivity's photoSelectAction. newInstance stores
 * the album and a type string in the arguments, and onViewCreated reads them back to build the
 * PhotoAdapter. onAttach registers a listener with the activity that finds a given photo in this
 * album by imagePath, sets its count and redraws that row. onDestroyView replaces that listener
 * with an empty one. Photos already in the shared selection get count 1, and the select-all text
 * uses count to decide which photos to add, up to 100 in total.
 */
package com.auto.wallpaper.live.background.changer.editor.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.android.util.dpToPx
import app.core.ViewIds
import app.gallery.adapter.PhotoAdapter
import app.core.decoration.GridSpacingItemDecoration
import app.state.SharedState
import com.auto.wallpaper.live.background.changer.editor.R
import com.auto.wallpaper.live.background.changer.editor.model.gallery.AlbumModel
import com.auto.wallpaper.live.background.changer.editor.model.gallery.PhotoModel
import com.auto.wallpaper.live.background.changer.editor.ui.GalleryActivity
import com.auto.wallpaper.live.background.changer.editor.utils.drag.DragSelectionProcessor

class AlbumPhotoFragment : Fragment() {

    private val mode = DragSelectionProcessor.Mode.Simple

    private var albumModel: AlbumModel? = null
    private var adapter: PhotoAdapter? = null
    /**
     * Set in onAttach, which runs before onViewCreated hands it to the adapter and select-all
     * loop; its Boolean result is ignored here.
     */
    private lateinit var action: (PhotoModel, isAdd: Boolean) -> Boolean

    companion object {
        /**
         * The keys "albumModel" and "type" must match the reads in onViewCreated.
         */
        fun newInstance(albumModel: AlbumModel?, type: String) = AlbumPhotoFragment().apply {
            arguments = Bundle().apply {
                putSerializable("albumModel", albumModel)
                putString("type", type)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity = context as GalleryActivity
        action = activity.photoSelectAction
        // updateRemoveListener
        activity.setAdapterListener { photoModel: PhotoModel ->
            var fndModel = albumModel!!.photos.filter { it.imagePath == photoModel.imagePath }
            Log.d("TAGSS","onAttatch $fndModel")

            if(fndModel.isNotEmpty())
            {
                albumModel!!.photos[ albumModel!!.photos.indexOf( fndModel[0])] .count = 10
                adapter!!.notifyItemChanged(albumModel!!.photos.indexOf( fndModel[0]), albumModel)
                // Once the shared selection is empty, the select-all text is hidden.
                if (SharedState.photos!!.isEmpty()) {
                    view?.findViewById<TextView>(ViewIds.tvSelectAll)?.visibility = View.GONE
                }
            }
            // Explicit Unit return for the listener lambda.
            Unit
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_album_photo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs first and needs the inflated view, because it uses requireView.
        setupRecyclerView()


        // If albumModel is null, no adapter is created and adapter stays null.
        albumModel = arguments!!.getSerializable("albumModel") as AlbumModel?
        albumModel?.let {

            adapter = PhotoAdapter(context!!,
                it.photos,
                action,
                arguments!!.getString("type"),
                requireView().findViewById(ViewIds.tvSelectAll)) {}

            requireView().findViewById<RecyclerView>(ViewIds.photo_list).adapter = adapter
            adapter!!.notifyDataSetChanged()

        }
        // Tapping the fragment's root rebinds every row.
        requireView().findViewById<ConstraintLayout>(ViewIds.photo_fragment).setOnClickListener {
            adapter!!.notifyDataSetChanged()
        }

        // Photos already in the shared selection get count 1, so the check at select-all counts
        // them as selected.
        SharedState.photos!!.forEach{ photoModel ->
            var fndModel = albumModel!!.photos.filter { it.imagePath == photoModel.imagePath }
            if(fndModel.isNotEmpty())
            {
                fndModel[0].count = 1
            }
        }

        requireView().findViewById<TextView>(ViewIds.tvSelectAll).setOnClickListener {

            // The 100 cap is checked against the current SharedState.photos size before the loop,
            // and again for each photo that the loop adds.
            if(SharedState.photos!!.size < 100)
            {
                // Example: an album of 5 with 2 at count 1 adds the other 3, but if
                // SharedState.photos already holds 98, only the first two with count 0 are added.
                if (  albumModel!!.photos.filter { it.count == 1 }.size != albumModel!!.photos.size) {

                    albumModel!!.photos.forEach { photo ->
                        if (photo.count == 0 && SharedState.photos!!.size < 100) {
                            photo.count = 1
                            action(photo, false)
                        }
                        // The forEach body returns Unit explicitly.
                        Unit
                    }
                    adapter!!.notifyDataSetChanged()
                }

            }else{
                Toast.makeText(context, "Select maximum 100 images!", Toast.LENGTH_SHORT).show()
            }


        }
    }

    private fun setupRecyclerView() {
        // Three columns, matching the span count of 3 given to GridSpacingItemDecoration below.
        val layoutManager = GridLayoutManager(context, 3)

        requireView().findViewById<RecyclerView>(ViewIds.photo_list).apply {
            this.layoutManager = layoutManager
            itemAnimator = DefaultItemAnimator()
        }
        // Spacing of 5 dp, converted to pixels with this fragment's resources.
        requireView().findViewById<RecyclerView>(ViewIds.photo_list).addItemDecoration(GridSpacingItemDecoration(3, dpToPx(5, resources), true))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The activity's remove listener set in onAttach is cleared with this view.
        (activity as GalleryActivity).setAdapterListener {}
    }
}
