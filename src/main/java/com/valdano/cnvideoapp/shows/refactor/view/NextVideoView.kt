/*
 * Shows an up-next panel with a thumbnail, title and subtitle, sized for phones or larger devices.
 * init clones the inflated layout into the shared set, then applies margins and a container height
 * and sets the text sizes. setShow later changes only the container height in that same set and
 * toggles which texts are visible, so the init margins survive each reapply. setNextVideo fills in
 * the content and does not depend on setShow.
 */
package com.valdano.cnvideoapp.shows.refactor.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.base.ViewUtils
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.common.base.setMarginAll
import com.valdano.cnvideoapp.common.base.setMarginSE
import com.valdano.cnvideoapp.common.base.setMarginTB
import com.valdano.cnvideoapp.databinding.NextVideoViewBinding
import app.model.Show
import app.model.Video

class NextVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: NextVideoViewBinding = NextVideoViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * setShow ignores this field and uses its own isPhone argument.
     */
    private val isPhone = resources.getString(R.string.device_class) == "phone"

    /**
     * Public and reused, so each applyTo writes every edit made so far, including those from
     * earlier setShow calls.
     */
    val set = ConstraintSet()

    init {
        set.also { cs ->
            val margin = (20 * AppUtils.SCALE).toInt()
            // toInt truncates rather than rounds: at SCALE 1.5, margin is 30, margin2 is 15, and
            // the non-phone subtitle margin is 15 / 2 = 7.
            val margin2 = (10 * AppUtils.SCALE).toInt()

            cs.clone(this@NextVideoView)

            cs.setMarginSE(binding.onNextVideoText.id, margin)
            cs.setMarginTB(binding.onNextVideoText.id, margin2)
            cs.constrainHeight(binding.onNextVideoTextContainer.id, (90 * AppUtils.SCALE).toInt())

            cs.setMarginSE(binding.nextTitle.id, margin)
            cs.setMarginTB(binding.nextTitle.id, 0)

            cs.setMarginAll(binding.nextSubTitle.id, 0)
            cs.setMargin(binding.nextSubTitle.id, ConstraintSet.BOTTOM, if(isPhone) margin2 else (margin2 / 2))
            cs.applyTo(this@NextVideoView)
        }

        // TextView.textSize is taken in sp, so the scaled pixel size is divided by
        // AppUtils.DENSITY.
        binding.nextTitle.textSize = if (isPhone) (26 * AppUtils.SCALE) / AppUtils.DENSITY else (16 * AppUtils.SCALE) / AppUtils.DENSITY
        binding.nextSubTitle.textSize = if (isPhone) (24 * AppUtils.SCALE) / AppUtils.DENSITY else (14 * AppUtils.SCALE) / AppUtils.DENSITY
        binding.onNextVideoText.textSize = if (isPhone) (30 * AppUtils.SCALE) / AppUtils.DENSITY else (20 * AppUtils.SCALE) / AppUtils.DENSITY
    }

    internal fun setNextVideo(video: Video) {
        ViewUtils.setImageUrl(binding.onNextVideoContainerImg, video.thumbnailUrl)

        // seasonText goes in the larger title line and the video title in the subtitle.
        binding.nextTitle.text = video.seasonText
        binding.nextSubTitle.text = video.title
    }

    fun setShow(show: Show, isPhone: Boolean){
        // Binge shows get the up-next label with both titles in a 90 or 55 unit container; other
        // shows get only the show text and indicator in an 80 or 70 unit one.
        if(show.isBingeShow) {
            set.also { cs ->
                cs.constrainHeight(binding.onNextVideoTextContainer.id, (AppUtils.SCALE * (if (isPhone) 90 else 55)).toInt())
                cs.applyTo(this)
            }

            binding.onNextVideoTextShow.visibility = View.GONE
            binding.onNextVideoTextIndicator.visibility = View.GONE
            binding.onNextVideoText.visibility = View.VISIBLE
            binding.nextTitle.visibility = View.VISIBLE
            binding.nextSubTitle.visibility = View.VISIBLE
            binding.onUpNextContainer.visibility = View.VISIBLE

        }else{
            set.also { cs ->
                cs.constrainHeight(binding.onNextVideoTextContainer.id, (AppUtils.SCALE * (if (isPhone) 80 else 70)).toInt())
                cs.applyTo(this)
            }

            binding.onNextVideoTextShow.visibility = View.VISIBLE
            binding.onNextVideoTextIndicator.visibility = View.VISIBLE
            binding.onNextVideoText.visibility = View.GONE

            binding.nextTitle.visibility = View.GONE
            binding.onUpNextContainer.visibility = View.GONE
            binding.nextSubTitle.visibility = View.GONE
        }
    }

}
