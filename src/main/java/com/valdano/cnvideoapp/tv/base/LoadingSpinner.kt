/*
 * A Loader view showing a centered animated image taken from the cn_loader drawable. It builds its
 * child view and the image URI once at construction and stays hidden until start. A started flag
 * makes repeated start calls do nothing, and stop hides the view and clears the flag.
 */
package com.valdano.cnvideoapp.tv.base

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.valdano.cnvideoapp.common.base.dpToPx
import com.valdano.cnvideoapp.common.base.setAnimatedGifUri
import com.valdano.cnvideoapp.common.video.ui.Loader
import com.valdano.cnvideoapp.tv.R

class LoadingSpinner
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    Loader(context, attrs, defStyleAttr) {

  private var started = false
  private var loader: SimpleDraweeView? = null
  private var imageUri: Uri? = null

  init {
    setup()
  }

  fun setup() {
    loader = SimpleDraweeView(context)
    loader?.setBackgroundResource(R.drawable.cn_loader_background)
    // An 80dp square converted to pixels and centered inside this frame.
    loader?.layoutParams = FrameLayout.LayoutParams(dpToPx(80).toInt(), dpToPx(80).toInt()).apply {
      gravity = Gravity.CENTER
    }
    // Builds an android.resource URI from the drawable's package, type and entry name so it can be
    // loaded as an animated GIF.
    imageUri = Uri.Builder()
        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
        .authority(resources.getResourcePackageName(R.drawable.cn_loader))
        .appendPath(resources.getResourceTypeName(R.drawable.cn_loader))
        .appendPath(resources.getResourceEntryName(R.drawable.cn_loader))
        .build()
    this.addView(loader)
    // Hidden until start() is called.
    visibility = View.GONE
  }

  override fun start() {
    // Later calls return early until stop() resets the flag, so the GIF is not set again.
    if (started) return else started = true
    visibility = View.VISIBLE
    imageUri?.let { uri -> loader?.let { setAnimatedGifUri(it, uri) } }
  }

  override fun stop() {
    started = false
    visibility = View.GONE
    loader?.clearAnimation()
  }

}
