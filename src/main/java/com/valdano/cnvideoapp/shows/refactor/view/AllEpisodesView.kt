/*
 * Shows a show's background with a title and a thumbnail, sized in init from SCALE and a phone
 * flag read from a string resource. setShow only tints the background mask with the show's colour.
 */
package com.valdano.cnvideoapp.shows.refactor.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.model.Show
import com.valdano.cnvideoapp.common.base.AppUtils.DENSITY
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setMarginSE
import com.valdano.cnvideoapp.common.base.setMarginTB
import com.valdano.cnvideoapp.databinding.ShowBackgroundBinding

class AllEpisodesView@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = ShowBackgroundBinding.inflate(LayoutInflater.from(context), this)
    /**
     * True only when the resource string is exactly "phone". It is declared above init because
     * init reads it and Kotlin runs initializers in order.
     */
    private val isPhone = resources.getString(2131951826) == "phone"

    fun setShow(show: Show){
        binding.backgroundMask.color = show.bgColor
    }
    init{
        binding.titleText.setTextSize((if(isPhone) 30 else 20) * SCALE / DENSITY)
        val constraints = ConstraintSet()
        constraints.clone(this)
        // Thumbnail height: SCALE 2 gives 210 px on phones and 140 px otherwise.
        constraints.constrainHeight(binding.thumbImage.id, (SCALE * (if(isPhone) 105 else 70)).toInt())
        constraints.setMarginSE(binding.titleText.id, (20 * SCALE).toInt())
        constraints.setMarginTB(binding.titleText.id, (10 * SCALE).toInt())

        constraints.applyTo(this)

    }

}
