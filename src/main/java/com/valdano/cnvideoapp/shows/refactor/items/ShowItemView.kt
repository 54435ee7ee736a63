/*
 * Shared base for the show header tiles: it sizes the title row, fills the title, background mask
 * and image from plain values, and bounces the image once it arrives. The subclasses here inflate
 * the header layout in a property initialiser and then call initTitle from init, so findViewById
 * can find the title, background and image views. Each subclass supplies calculatedWidth, and
 * ShowImageListener later reads it together with calculatedHeight, verticalMargin and titleHeight
 * to place the scale pivot.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils.DENSITY
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.common.base.setMarginTB
import com.valdano.cnvideoapp.shows.refactor.view.ShowBackgroundMask
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel

abstract class ShowItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseShowItemView(context, attrs, defStyleAttr) {

    internal var verticalMargin: Int = 0
    internal var titleHeight: Int = 0

    protected abstract val calculatedWidth: Float
    var calculatedHeight: Float = 0.toFloat()

    private val title: TextView
        get() = findViewById(R.id.title)

    /**
     * The view model is scoped to the activity, so every item in the same activity shares one
     * VideoPlayerViewModel. The cast throws if the view is built with a context that is not a
     * FragmentActivity.
     */
    private val viewModel = ViewModelProvider(context as FragmentActivity).get(VideoPlayerViewModel::class.java)

    protected fun initTitle() {
        // textSize is set in sp, which the system scales by display density again, so the value is
        // divided by DENSITY. With SCALE 3 and DENSITY 3, a phone title gets 22 sp.
        title.textSize = ((if (isPhone()) 22 else 15) * SCALE / DENSITY).toFloat()
        titleHeight = ((if (isPhone()) 32 else 27) * SCALE).toInt()
        verticalMargin = (10 * SCALE).toInt()

        val scl = ConstraintSet()
        scl.clone(this)
        scl.constrainHeight(title.id, titleHeight)
        scl.setMarginTB(title.id, verticalMargin)
        scl.applyTo(this)
    }

    protected fun isPhone(): Boolean {
        return viewModel.isPhone()
    }

    fun bindData(titleText: String, imgUrl: String, bgColor: Int, showMask: Boolean = true, skipAnimation: Boolean = false) {
        title.text = titleText
        val mask: ShowBackgroundMask = findViewById(R.id.backgroundView)
        mask.color = bgColor
        mask.mask = showMask
        val view: SimpleDraweeView = findViewById(R.id.bingeShowImage)
        view.setImageUrl(
            imgUrl,
            ShowImageListener(view, this, skipAnimation),
            scaleType = ScalingUtils.ScaleType.FIT_BOTTOM_START,
            screenPlaceHolder = 2131231192
        )
    }

    // Once the image is set, pivots around the image bottom centre and plays a short bounce unless skipped.
    class ShowImageListener(private val view: SimpleDraweeView,
                            private val showItem: ShowItemView,
                            private val skipAnimation: Boolean) : BaseControllerListener<ImageInfo>() {

        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
            // For example, calculatedHeight 400, verticalMargin 15 and titleHeight 48 put the
            // pivot at 400 - 30 - 48 = 322 px.
            view.pivotY = showItem.calculatedHeight - (showItem.verticalMargin * 2) - showItem.titleHeight
            view.pivotX = showItem.calculatedWidth / 2.0f
            if (!skipAnimation) {
                // When the view is already at full size, scaling to 1.0 over 1000 ms acts as a
                // one-second lead-in. It then dips to 0.85 and returns, taking 150 ms each way.
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(1000).withEndAction {
                    view.animate().scaleX(0.85f).scaleY(0.85f).setDuration(150).withEndAction {
                        view.animate().scaleY(1.0f).scaleX(1.0f).setDuration(150).start()
                    }.start()
                }.start()
            }
        }
    }
}
