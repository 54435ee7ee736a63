package com.valdano.cnvideoapp.base

import android.widget.TextView
import com.facebook.drawee.controller.ControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.drawee.view.SimpleDraweeView
import com.valdano.cnvideoapp.common.base.AppUtils

/**
 * The receiver may be null and is passed to AppUtils as is.
 */
fun TextView?.setFontRes(fontName: String) {
    AppUtils.setFontRes(this, fontName)
}

/**
 * The url and listener go to AppUtils.setImageUrl, and a placeholder when one is given; AppUtils
 * has no failure image, shortcut or aspect ratio.
 */
fun SimpleDraweeView?.setImageUrl(url: String?, controllerListener: ControllerListener<ImageInfo?>? = null,
                                  placeholderRes: Int = 0, failureImageRes: Int = 0,
                                  useShortcut: Boolean = true, aspectRatio: Float = 0f) {
    if (placeholderRes != 0) AppUtils.setImageUrl(this, url, controllerListener, screenPlaceHolder = placeholderRes)
    else AppUtils.setImageUrl(this, url, controllerListener)
}

/** The functions above under the names that callers give them: `ViewUtils.setFontRes(view, ...)`. */
object ViewUtils {
    @JvmStatic fun setFontRes(tv: TextView?, fontName: String) = tv.setFontRes(fontName)
    fun setImageUrl(image: SimpleDraweeView?, url: String?) = image.setImageUrl(url)
    /** The binding classes' (Java) form. */
    @JvmStatic fun setImageUrl(image: SimpleDraweeView?, url: String?, controllerListener: ControllerListener<ImageInfo?>?, width: Int, height: Int, doShowPlaceholder: Boolean, cropFromBottom: Float) = AppUtils.setImageUrl(image, url, controllerListener, width, height, doShowPlaceholder, cropFromBottom)
}
