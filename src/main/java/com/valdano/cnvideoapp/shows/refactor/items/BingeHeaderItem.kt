/*
 * Serves as an abstract header view showing a title, a tinted background and a Fresco-loaded image
 * that can pulse when it finishes loading. Subclasses supply getCalculatedWidth, set
 * calculatedHeight, and call initTitle. initTitle fills titleHeight and titleTopMargin, which the
 * image pivot reads once loading ends. If those values are still 0, the pivot uses zeros.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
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
import com.valdano.cnvideoapp.shows.refactor.viewmodel.ShowsViewModel

abstract class BingeHeaderItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ShowListItem(context, attrs, defStyleAttr) {
    private val viewModel =
        ViewModelProvider(context as FragmentActivity).get(ShowsViewModel::class.java)
    /**
     * Looked up with findViewById on each access rather than stored.
     */
    private val title: TextView
        get() = findViewById(R.id.title)
    /**
     * Both this and titleHeight stay 0 until initTitle runs.
     */
    private var titleTopMargin = 0
    private var titleHeight = 0
    /**
     * Read only when the image finishes loading, so it must be set before then to affect the
     * pivot.
     */
    var calculatedHeight = 0f

    fun bindData(
        titleText: String,
        imgUrl: String,
        bgcolor: Int,
        showTint: Boolean = true,
        skipAnimation: Boolean = false
    ) {
        title.text = titleText
        // With showTint left at its default of true, the mask is drawn over the background.
        findViewById<ShowBackgroundMask>(R.id.backgroundView).apply {
            color = bgcolor
            mask = showTint
        }

        findViewById<SimpleDraweeView>(R.id.bingeShowImage).apply {
            setImageUrl(
                imgUrl, object : BaseControllerListener<ImageInfo?>() {
                    override fun onFinalImageSet(
                        id: String?,
                        imageInfo: ImageInfo?,
                        animatable: Animatable?
                    ) {
                        // Centers the pivot horizontally on the subclass's computed width, for
                        // example 150 for a width of 300.
                        this@apply.pivotX = getCalculatedWidth() / 2
                        // The pivot is placed above the title and its margins. For example, a
                        // height of 400, a margin of 20 and a title height of 64 give 400 - 40 -
                        // 64 = 296.
                        this@apply.pivotY = calculatedHeight - titleTopMargin * 2 - titleHeight

                        if (!skipAnimation) {
                            // Each step starts only in the previous step's end action: first to
                            // full size over 1000 ms, then a squeeze to 0.85 over 150 ms, then
                            // back to 1 over 150 ms.
                            this@apply.animate().scaleX(1f).scaleY(1f)
                                .setDuration(1000L).withEndAction {
                                    this@apply.animate().scaleX(0.85f).scaleY(0.85f)
                                        .setDuration(150L).withEndAction {
                                            this@apply.animate().scaleY(1f).scaleX(1f)
                                                .setDuration(150L).start()
                                        }.start()
                                }.start()
                        }
                    }
                },
                scaleType = ScalingUtils.ScaleType.FIT_BOTTOM_START,
                screenPlaceHolder = R.drawable.fresco_image_placeholder_transparent
            )
        }
    }

    protected abstract fun getCalculatedWidth(): Float

    protected fun isPhone() = viewModel.isPhone()

    protected fun initTitle() {
        // Phone uses 22 and tablet 15, each multiplied by SCALE and divided by DENSITY.
        title.textSize = (if (isPhone()) 22 else 15).times(SCALE) / DENSITY
        titleHeight = if (isPhone()) (32 * SCALE).toInt() else (27 * SCALE).toInt()
        titleTopMargin = (10 * SCALE).toInt()
        ConstraintSet().also {
            // The cast throws unless the subclass is a ConstraintLayout. The same margin given
            // here is the one the pivot subtracts twice.
            it.clone(this as ConstraintLayout)
            it.constrainHeight(title.id, titleHeight)
            it.setMarginTB(title.id, titleTopMargin)
            it.applyTo(this)
        }
    }
}
