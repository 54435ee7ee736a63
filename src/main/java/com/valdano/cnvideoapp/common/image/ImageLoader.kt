package com.valdano.cnvideoapp.common.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.webkit.URLUtil
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import resources.R

/**
 * Generalized approach to loading an image into an [ImageView]
 */
class ImageLoader private constructor(private val request: RequestBuilder<Drawable>) {
    /**
     * Pre-cache an image for the given URL.  Useful when images are available before they are displayed.
     */
    fun cache(imageURL: String) {
        // Fetches into Glide's cache with no target, ahead of normal-priority loads.
        request
            .load(imageURL)
            .priority(Priority.IMMEDIATE)
            .preload()
    }

    /**
     * Set callbacks for when the image either loads successfully, or encounters an error.
     */
    fun callback(onFailed: ((GlideException) -> Unit)? = null, onCompleted: (Drawable?) -> Boolean) =
        ImageLoader(request.addListener(ImageLoadListener(onFailed, onCompleted)))

    /**
     * Set a fallback image, which is displayed in the event the imageURL and placeholder are both missing.
     */
    fun fallback(@DrawableRes resource: Int = R.drawable.image_placeholder) =
        ImageLoader(request.fallback(resource))

    /**
     * Displays the image at the given imageURL into the given ImageView
     */
    fun into(imageURL: String, view: ImageView) {
        // Adds a size query from the view's measured size. A view not yet measured gets the URL
        // unchanged.
        request
            .load(view.getImgUrl(imageURL))
            .into(view)
    }

    /**
     * Loads the URL as given, with no size query, at immediate priority.
     */
    fun intoNoScale(imageURL: String, view: ImageView) {
        request
            .load(imageURL)
            .priority(Priority.IMMEDIATE)
            .into(view)
    }

    /**
     * Set an image to display if the imageURL is missing or is unreachable.
     */
    fun placeholder(@DrawableRes resource: Int = R.drawable.image_placeholder) =
        ImageLoader(request.placeholder(resource))


    /**
     * Function that adds query parameters to a URL link to provide dynamic scaling for images
     *
     * The width/height query parameter is determined by the following:
     * 1. If [w] is provided, it is used as passed
     * 2. If [h] is provided, it is used as passed
     * 3. If the image has a [View.measuredWidth] value greater than 0, the image is scaled to fit that
     * 4. If the image has a [View.measuredHeight] value greater than 0, the image is scaled to fit that
     * 5. If all else fails, the URL is returned unchanged.
     *
     * A blank or invalid URL gives an empty string.
     *
     * @param url URL for the image
     * @param w width value to scale the image to
     * @param h height value to scale the image to
     * @return the URL with the scaling query parameter
     */
    private fun ImageView?.getImgUrl(url: String?, w: Int = 0, h: Int = 0): String {
        // A blank or invalid URL becomes "", so Glide gets an empty model rather than a broken
        // URL.
        if (url.isNullOrBlank() || !URLUtil.isValidUrl(url)) return ""

        var urlParams: String = url
        urlParams = when {
            w > 0 -> "$urlParams?w=$w"
            h > 0 -> "$urlParams?h=$h"
            (this?.measuredWidth ?: 0) > 0 -> "$urlParams?w=${this?.measuredWidth}"
            (this?.measuredHeight ?: 0) > 0 -> "$urlParams?h=${this?.measuredHeight}"
            else -> urlParams
        }

        return urlParams
    }

    /**
     * Loading listener for our ImageLoader
     */
    class ImageLoadListener(
        private val onFailed: ((GlideException) -> Unit)?,
        private val onCompleted: (Drawable?) -> Boolean
    ) :
        RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            onFailed?.invoke(e!!)
            // Returning true tells Glide the failure is handled, so the target does not get the
            // error drawable.
            return true
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            // The caller's result is passed back to Glide. True means the caller handled the
            // resource and Glide does not set it on the target.
            return onCompleted.invoke(resource)
        }
    }

    companion object {
        /**
         * Base request with normal priority and no transformations. The "" model is replaced by
         * each load call.
         */
        fun load(context: Context): ImageLoader =
            Glide
                .with(context)
                .load("")
                .priority(Priority.NORMAL)
                .dontTransform()
                .run { ImageLoader(this) }
    }
}
