/*
 * Records the outcome of each thumbnail load in the row ImageView's tag: "load" on success and
 * "failed" on failure. The adapter's click handler reads that tag to decide whether a tap
 * proceeds. Success stretches the image to fill the view; failure centres it inside the view.
 */
package com.auto.wallpaper.live.background.changer.editor.adepters

import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.core.ViewIds

class GlideImageListener(private val itemView: View) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any,
        target: Target<Drawable>,
        isFirstResource: Boolean,
    ): Boolean {

        Log.e("TAGS", "onBindViewHolder :" + e?.message)
        itemView.findViewById<ImageView>(ViewIds.iv_images).scaleType =
            ImageView.ScaleType.CENTER_INSIDE
        itemView.findViewById<ImageView>(ViewIds.iv_images).tag = "failed"
        // Returning false leaves Glide to finish as usual, so it puts the error drawable, if any,
        // into the target itself.
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {

        itemView.findViewById<ImageView>(ViewIds.iv_images).tag = "load"
        itemView.findViewById<ImageView>(ViewIds.iv_images).scaleType =
            ImageView.ScaleType.FIT_XY

        return false
    }

}
