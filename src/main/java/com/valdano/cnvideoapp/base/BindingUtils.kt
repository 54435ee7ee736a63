/*
 * Exposes data-binding adapters that let layout XML set images, animated GIFs, fonts and enabled
 * state, each forwarding its arguments unchanged to the same-named helper in the common base
 * package, imported under a utils alias to avoid the name clash. It also defines getters that
 * return preconfigured Zendesk help-center, request-list, request and article builders or
 * configuration for the feedback screens.
 */
package com.valdano.cnvideoapp.base

import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.valdano.cnvideoapp.common.base.setAnimatedGifUrl as utilsSetAnimatedGifUrl
import com.valdano.cnvideoapp.common.base.setEnabled as utilsSetEnabled
import com.valdano.cnvideoapp.common.base.setFontRes as utilsSetFontRes
import com.valdano.cnvideoapp.common.base.setImageUrl as utilsSetImageUrl
import zendesk.configurations.Configuration
import zendesk.support.guide.HelpCenterActivity
import zendesk.support.guide.HelpCenterConfiguration
import zendesk.support.guide.ViewArticleActivity
import zendesk.support.request.RequestActivity
import zendesk.support.request.RequestConfiguration
import zendesk.support.requestlist.RequestListActivity
import zendesk.support.requestlist.RequestListConfiguration

/**
 * With requireAll false, the adapter runs when any subset of these attributes is set in a layout.
 * Under data-binding rules, unset attributes arrive as the type's default (null, 0, false, 0f),
 * not as the Kotlin defaults declared below.
 */
@BindingAdapter(
    requireAll = false,
    value = ["imgUrl", "imgListener", "imgUrlWidth", "imgUrlHeight", "usePlaceHolder", "cropBottom"]
)
fun setImageUrl(
    view: SimpleDraweeView?,
    imgUrl: String?,
    imgListener: BaseControllerListener<ImageInfo>? = null,
    imgUrlWidth: Int = 0,
    imgUrlHeight: Int = 0,
    usePlaceHolder: Boolean = true,
    cropBottom: Float = 0f
) = utilsSetImageUrl(view, imgUrl, imgListener, imgUrlWidth, imgUrlHeight, usePlaceHolder, cropBottom)

@BindingAdapter("animatedGifUrl")
fun setAnimatedGifUrl(view: SimpleDraweeView, url: String?) =
    utilsSetAnimatedGifUrl(view, url)

@BindingAdapter("fontRes")
fun setFontRes(view: TextView?, fontName: String) =
    utilsSetFontRes(view, fontName)

@BindingAdapter("enabled")
fun setEnabled(view: View, enabled: Boolean) =
    utilsSetEnabled(view, enabled)

//FEEDBACK
val zendeskHelp: HelpCenterConfiguration.Builder
    get() = HelpCenterActivity.builder()
        .withContactUsButtonVisible(false)
        .withShowConversationsMenuButton(false)

val zendeskRequestList: RequestListConfiguration.Builder
    get() = RequestListActivity.builder()

val zendeskRequest: RequestConfiguration.Builder
    get() = RequestActivity.builder()

/**
 * Each read builds a fresh builder and calls config(), so every access returns a new
 * Configuration.
 */
val zendeskArticleConfig: Configuration
    get() = ViewArticleActivity.builder()
        .withContactUsButtonVisible(false)
        .config()
