/*
 * Implements PictureSelector's ImageEngine and adds app loaders for rounded, circular and
 * thumbnail images, all served by one lazily made instance. Each loader first passes canLoad, then
 * builds a Glide request on the given context that ends in the target view. Preview loads go
 * through loadPreview, which decodes a bitmap and then chooses between the normal and the
 * long-image view. Folder covers and grid cells share loadThumbnail.
 */
package com.solnono.hicreate.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * Glide image loading for the app's lists and for PictureSelector. Every load is skipped when
 * the context, the url or the view is missing, or the context is a finishing activity.
 */
class GlideEngine private constructor() : ImageEngine {

    /**
     * Glide refuses to start a load for a destroyed activity, so such contexts are turned away
     * along with missing arguments.
     */
    private fun canLoad(context: Context?, url: String?, imageView: View?): Boolean {
        if (context == null || url.isNullOrEmpty() || imageView == null) return false
        return !(context is Activity && (context.isFinishing || context.isDestroyed))
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        if (!canLoad(context, url, imageView)) return
        // Glide ties the request to the lifecycle of the given context.
        Glide.with(context).load(url).into(imageView)
    }

    /** Rounded corners of radius px, after a centre crop. */
    fun loadRoundImage(context: Context?, radius: Int, url: String?, imageView: ImageView?) {
        if (!canLoad(context, url, imageView)) return
        // canLoad has already checked the context and the view, so the !! unwraps below do not
        // throw.
        val request = Glide.with(context!!).load(url)
        // A radius of 0 or less skips the corner transform; CenterCrop runs first, so the corners
        // are cut on the final crop.
        val shaped = if (radius > 0) request.transform(CenterCrop(), RoundedCorners(radius)) else request.centerCrop()
        shaped.into(imageView!!)
    }

    /** Like loadRoundImage, but the whole image is kept (fit centre) instead of cropped. */
    fun loadRoundCustomImage(context: Context?, radius: Int, url: String?, imageView: ImageView?) {
        if (!canLoad(context, url, imageView)) return
        val request = Glide.with(context!!).load(url)
        // FitCenter keeps the whole picture, so the corners are rounded on the scaled image's own
        // edges.
        val shaped = if (radius > 0) request.transform(FitCenter(), RoundedCorners(radius)) else request.fitCenter()
        shaped.into(imageView!!)
    }

    fun loadCircleImage(context: Context?, url: String?, imageView: ImageView?) {
        if (!canLoad(context, url, imageView)) return
        // CenterCrop fits the image to the view before CircleCrop cuts the circle.
        Glide.with(context!!).load(url).transform(CenterCrop(), CircleCrop()).into(imageView!!)
    }

    /** Circle crop of the whole image (fit centre first), for logos. */
    fun loadCircleCustomImage(context: Context?, url: String?, imageView: ImageView?) {
        if (!canLoad(context, url, imageView)) return
        Glide.with(context!!).load(url).transform(FitCenter(), CircleCrop()).into(imageView!!)
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView,
                           longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?) {
        // Both PictureSelector overloads share loadPreview; only this one reports loading to a
        // callback.
        loadPreview(context, url, imageView, longImageView, callback)
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView, longImageView: SubsamplingScaleImageView?) {
        loadPreview(context, url, imageView, longImageView, null)
    }

    /**
     * Preview: an image more than three times as tall as wide goes to the zoomable long-image
     * view, any other into imageView.
     */
    private fun loadPreview(context: Context?, url: String?, imageView: ImageView?,
                            longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?) {
        if (!canLoad(context, url, imageView)) return
        // onShowLoading fires only after canLoad passes, so a skipped load shows no spinner.
        callback?.onShowLoading()
        Glide.with(context!!).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback?.onHideLoading()
                // Example: 1000x3500 is long (3500 > 3000), while 1000x3000 is not.
                val isLong = resource.height > resource.width * 3
                if (isLong && longImageView != null) {
                    longImageView.visibility = View.VISIBLE
                    // Exactly one of the two views is left visible in each branch, so a reused
                    // preview never shows both.
                    imageView!!.visibility = View.GONE
                    longImageView.setImage(ImageSource.cachedBitmap(resource))
                } else {
                    longImageView?.visibility = View.GONE
                    imageView!!.visibility = View.VISIBLE
                    imageView.setImageBitmap(resource)
                }
            }

            // A failure only hides the loading indicator; the views keep what they showed.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                callback?.onHideLoading()
            }

            // Left empty: no view is reset when Glide clears this target.
            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    /** Album cover in the folder list. */
    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        loadThumbnail(context, url, imageView)
    }

    override fun loadAsGifImage(context: Context, url: String, imageView: ImageView) {
        if (!canLoad(context, url, imageView)) return
        Glide.with(context).asGif().load(url).into(imageView)
    }

    /** Cell of the picker grid. */
    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        loadThumbnail(context, url, imageView)
    }

    private fun loadThumbnail(context: Context?, url: String?, imageView: ImageView?) {
        if (!canLoad(context, url, imageView)) return
        // Decoding at 200x200 keeps grid and folder thumbnails small in memory, and centerCrop
        // fills the square cell.
        Glide.with(context!!).load(url).override(THUMB_SIZE, THUMB_SIZE).centerCrop().into(imageView!!)
    }

    companion object {
        private const val THUMB_SIZE = 200
        /**
         * by lazy builds the engine on first use, synchronised by default, so every caller gets
         * the same instance.
         */
        private val sInstance by lazy { GlideEngine() }

        @JvmStatic
        fun createGlideEngine(): GlideEngine = sInstance
    }
}
