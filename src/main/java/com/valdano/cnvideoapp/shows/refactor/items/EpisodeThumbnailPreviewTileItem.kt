/*
 * Episode thumbnail variant of VideoPreviewTileItem, sized by SCALE with separate phone and tablet
 * values chosen through the superclass's viewModel. The init block fixes the width, text sizes and
 * constraint margins once and hides the progress bar and banner. bindModel picks one of two title
 * layouts: with no title, the season line is hidden and the title is re-anchored under the image
 * next to the watch-preview key; with a title, the params saved after init are restored.
 * setPlayState insets the image while playing and restores it otherwise.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils.DENSITY
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setMarginAll
import com.valdano.cnvideoapp.common.base.setMarginSE
import com.valdano.cnvideoapp.common.base.setMarginTB
import com.valdano.cnvideoapp.databinding.EpisodeThumbnailItemBinding
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel

class EpisodeThumbnailPreviewTileItem @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : VideoPreviewTileItem(context, attrs, defStyleAttr) {

    override fun layoutId(): Int = R.layout.episode_thumbnail_item
    /**
     * ViewBinding.bind looks up views that are already children of this view, so it relies on the
     * layout from layoutId() being in place before this initializer runs.
     */
    private val binding: EpisodeThumbnailItemBinding = EpisodeThumbnailItemBinding.bind(this)

    /**
     * Image height in pixels; for example, with SCALE 2 it is 380 on a phone and 320 on a tablet.
     */
    private val imgHeight = SCALE * (if (viewModel.isPhone) 190 else 160)

    init {
        // With SCALE 1.5, a phone tile is (1.5 * 360).toInt() = 540 px wide and the height fills
        // the parent.
        layoutParams = ViewGroup.LayoutParams((SCALE * (if (viewModel.isPhone) 360 else 320)).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
        setBackgroundColor(Color.TRANSPARENT)
        binding.img.setBackgroundColor(Color.WHITE)
        binding.progressBar.visibility = View.GONE
        // setTextSize(float) reads its argument as sp, so the scaled size is divided by DENSITY
        // before it is passed in.
        binding.seasonText.setTextSize(SCALE * (if (viewModel.isPhone) 24 else 17) / DENSITY)
        binding.titleText.setTextSize(SCALE * (if (viewModel.isPhone) 22 else 16) / DENSITY)
        binding.bannerText.setTextSize(SCALE * (if (viewModel.isPhone) 19 else 12) / DENSITY)
        binding.bannerText.visibility = View.GONE
        binding.bannerTextIcon.visibility = View.GONE

        // A ConstraintSet only edits its own copy, so it clones the current child constraints and
        // must call applyTo to write the changes back.
        val cs = ConstraintSet()
        cs.clone(this)
        cs.constrainHeight(binding.img.id, imgHeight.toInt())
        cs.setMarginSE(binding.container.id, (SCALE * 20).toInt())
        cs.setMarginSE(binding.seasonText.id, (SCALE * 20).toInt())
        cs.setMarginTB(binding.seasonText.id, (SCALE * 10).toInt())
        cs.setMarginAll(binding.titleText.id, 0)
        cs.constrainWidth(binding.playBtn.id, (SCALE * (if (viewModel.isPhone) 100 else 80)).toInt())
        cs.setMargin(binding.bannerText.id, ConstraintLayout.LayoutParams.TOP, (SCALE * 12).toInt())
        cs.constrainHeight(binding.bannerText.id, (SCALE * 50).toInt())
        cs.applyTo(this)
    }

    /**
     * Initializers and init blocks run in source order, so these saved defaults already include
     * the constraint changes made in init; moving them above init would capture the layout's
     * original params.
     */
    private val defaultTitleMaxLines = binding.titleText.maxLines
    /**
     * Copies are stored so that later edits to the live title and key params do not change the
     * saved defaults.
     */
    private val defaultTitleParams = ConstraintLayout.LayoutParams(binding.titleText.layoutParams as ConstraintLayout.LayoutParams)
    private val defaultWatchPreviewKeyParams = ConstraintLayout.LayoutParams(binding.watchPreviewKey.layoutParams as ConstraintLayout.LayoutParams)

    override fun bindData(model: ShowVideoListModel) {
        super.bindData(model)
        when (model) {
            is ShowVideoListModel.VideoPreviewTile -> { bindModel(model) }
        }
    }

    private fun bindModel(model: ShowVideoListModel.VideoPreviewTile) {
        // A null title switches to the compact layout, where the title text itself can use up to
        // five lines.
        if (model.title == null) {
            binding.seasonText.visibility = View.GONE
            binding.titleText.maxLines = 5

            val cs = ConstraintSet()
            cs.clone(this)
            // The title and watchPreviewKey are linked to each other end to start, and the key's
            // top and bottom are tied to the title's, so the key sits vertically centred beside
            // the title.
            cs.connect(binding.titleText.id, ConstraintLayout.LayoutParams.TOP, binding.img.id, ConstraintLayout.LayoutParams.BOTTOM)
            cs.connect(binding.titleText.id, ConstraintLayout.LayoutParams.START, binding.container.id, ConstraintLayout.LayoutParams.START)
            cs.connect(binding.titleText.id, ConstraintLayout.LayoutParams.END, binding.watchPreviewKey.id, ConstraintLayout.LayoutParams.START)
            cs.constrainHeight(binding.titleText.id, ViewGroup.LayoutParams.WRAP_CONTENT)

            cs.connect(binding.watchPreviewKey.id, ConstraintLayout.LayoutParams.START, binding.titleText.id, ConstraintLayout.LayoutParams.END)
            cs.connect(binding.watchPreviewKey.id, ConstraintLayout.LayoutParams.END, binding.container.id, ConstraintLayout.LayoutParams.END)
            cs.connect(binding.watchPreviewKey.id, ConstraintLayout.LayoutParams.TOP, binding.titleText.id, ConstraintLayout.LayoutParams.TOP)
            cs.connect(binding.watchPreviewKey.id, ConstraintLayout.LayoutParams.BOTTOM, binding.titleText.id, ConstraintLayout.LayoutParams.BOTTOM)

            cs.setMargin(binding.titleText.id, ConstraintLayout.LayoutParams.START, (SCALE * 20).toInt())
            cs.setMarginTB(binding.titleText.id, (SCALE * 20).toInt())
            // These constraint changes stay on the views until the else branch restores the saved
            // params on a later bind with a title.
            cs.applyTo(this)
        } else {
            binding.seasonText.visibility = View.VISIBLE
            binding.titleText.maxLines = defaultTitleMaxLines
            // A fresh copy is built each time, so this bind never hands out the saved default
            // object itself.
            binding.titleText.layoutParams = ConstraintLayout.LayoutParams(defaultTitleParams)
            binding.watchPreviewKey.layoutParams = ConstraintLayout.LayoutParams(defaultWatchPreviewKeyParams)
        }
    }

    override fun setPlayState(playState: ShowVideoListModel.PlayState) {
        super.setPlayState(playState)
        // While playing, the image gets a 5-unit margin on every side except the bottom and loses
        // 5 units of height; with SCALE 2 on a phone the height drops from 380 to 370 px with 10
        // px margins.
        if (playState == ShowVideoListModel.PlayState.PLAYING) {
            val cs = ConstraintSet()
            cs.clone(this)
            cs.setMarginAll(binding.img.id, (SCALE * 5).toInt())
            cs.setMargin(binding.img.id, ConstraintLayout.LayoutParams.BOTTOM, 0)
            cs.constrainHeight(binding.img.id, (imgHeight - SCALE * 5).toInt())
            cs.applyTo(this)
        } else {
            val cs = ConstraintSet()
            cs.clone(this)
            // Every other play state resets all margins to zero and restores the full image
            // height, whatever the previous state was.
            cs.setMarginAll(binding.img.id, 0)
            cs.constrainHeight(binding.img.id, imgHeight.toInt())
            cs.applyTo(this)
        }
    }
}
