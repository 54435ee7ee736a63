package com.valdano.cnvideoapp.base

import android.widget.TextView
import com.facebook.drawee.controller.c_2
import com.facebook.drawee.view.SimpleDraweeView
import com.valdano.cnvideoapp.common.base.AppUtils

/**
 * The receiver may be null and is passed to AppUtils as is.
 */
fun TextView?.setFontRes(fontName: String) {
    AppUtils.setFontRes(this, fontName)
}

/**
 * All arguments, defaults included, go unchanged to AppUtils.setImageUrl.
 */
fun SimpleDraweeView?.setImageUrl(url: String?, controllerListener: c_2? = null,
                                  placeholderRes: Int = 0, failureImageRes: Int = 0,
                                  useShortcut: Boolean = true, aspectRatio: Float = 0f) {
    AppUtils.setImageUrl(this, url, controllerListener, placeholderRes, failureImageRes, useShortcut, aspectRatio)
}
