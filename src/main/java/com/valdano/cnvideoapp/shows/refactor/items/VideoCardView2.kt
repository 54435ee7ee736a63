/*
 * Lays out a video preview card whose sizes are multiples of SCALE, with larger values when the
 * view model reports a phone. The init block sets the width, text sizes and thumbnail height once.
 * bindData then rewires the subtitle and action icon according to whether the tile has a title,
 * and setPlayState insets the thumbnail while it plays. Each change clones the current constraints
 * into a ConstraintSet, edits them and applies them back to this view, so it keeps whatever
 * earlier changes set.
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
import com.valdano.cnvideoapp.databinding.MediaCardBinding
import app.model.Tile

class VideoCardView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    PreviewItemView(context, attrs, defStyleAttr) {

    /**
     * bind only looks up existing children, so the layout must already be inside this view when
     * this initializer runs.
     */
    private val binding = MediaCardBinding.bind(this)

    /**
     * Thumbnail height at rest, in pixels: with SCALE at 2, a phone gets 380 and other devices
     * 320.
     */
    private val cardHeight = SCALE * (if (getViewModel().isPhone()) 190 else 160).toFloat()

    override fun layoutId() = R.layout.media_card2

    init {
        layoutParams = ViewGroup.LayoutParams((SCALE * if (getViewModel().isPhone()) 360 else 320).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
        setBackgroundColor(Color.TRANSPARENT)
        binding.thumbnail.setBackgroundColor(Color.WHITE)
        binding.progressBar.visibility = View.GONE
        // Each scaled size is divided by DENSITY before being set, and TextView treats the value
        // as sp.
        binding.titleView.textSize = SCALE * (if (getViewModel().isPhone()) 24 else 17) / DENSITY
        binding.subtitleView.textSize = SCALE * (if (getViewModel().isPhone()) 22 else 16) / DENSITY
        binding.badgeView.textSize = SCALE * (if (getViewModel().isPhone()) 19 else 12) / DENSITY
        binding.badgeView.visibility = View.GONE
        binding.badgeContainer.visibility = View.GONE

        ConstraintSet().run {
            clone(this@VideoCardView2)
            constrainHeight(binding.thumbnail.id, cardHeight.toInt())

            setMarginSE(binding.thumbnailContainer.id, (SCALE * 20).toInt())
            setMarginSE(binding.titleView.id, (SCALE * 20).toInt())
            setMarginTB(binding.titleView.id, (SCALE * 10).toInt())
            setMarginAll(binding.subtitleView.id, 0)
            constrainWidth(binding.playIcon.id, (SCALE * if (getViewModel().isPhone()) 100 else 80).toInt())

            setMargin(binding.badgeView.id, ConstraintSet.TOP, (SCALE * 12).toInt())
            constrainHeight(binding.badgeView.id, (SCALE * 50).toInt())

            applyTo(this@VideoCardView2)
        }
    }

    /**
     * These are declared after init, so the snapshots hold the params as the init ConstraintSet
     * left them. bindModel copies them back after a title-less bind has rewired the constraints,
     * and copying leaves the snapshots themselves unchanged.
     */
    private val defaultSubtitleParams = ConstraintLayout.LayoutParams(binding.subtitleView.layoutParams as ConstraintLayout.LayoutParams)
    private val defaultActionIconParams = ConstraintLayout.LayoutParams(binding.actionIcon.layoutParams as ConstraintLayout.LayoutParams)
    private val defaultSubtitleMaxLines = binding.subtitleView.maxLines

    private fun bindModel(tile: Tile.VideoPreviewTile) {
        // Without a title, the subtitle moves up under the thumbnail and may take five lines, and
        // the action icon sits to its right, centred on it vertically.
        if (tile.title == null) {
            binding.titleView.visibility = View.GONE
            binding.subtitleView.maxLines = 5

            ConstraintSet().run {
                clone(this@VideoCardView2)

                connect(binding.subtitleView.id, ConstraintSet.TOP, binding.thumbnail.id, ConstraintSet.BOTTOM)
                connect(binding.subtitleView.id, ConstraintSet.START, binding.thumbnailContainer.id, ConstraintSet.START)
                connect(binding.subtitleView.id, ConstraintSet.END, binding.actionIcon.id, ConstraintSet.START)
                constrainHeight(binding.subtitleView.id, ConstraintSet.WRAP_CONTENT)

                connect(binding.actionIcon.id, ConstraintSet.START, binding.subtitleView.id, ConstraintSet.END)
                connect(binding.actionIcon.id, ConstraintSet.END, binding.thumbnailContainer.id, ConstraintSet.END)
                connect(binding.actionIcon.id, ConstraintSet.TOP, binding.subtitleView.id, ConstraintSet.TOP)
                connect(binding.actionIcon.id, ConstraintSet.BOTTOM, binding.subtitleView.id, ConstraintSet.BOTTOM)

                setMargin(binding.subtitleView.id, ConstraintSet.START, (SCALE * 20).toInt())
                setMarginTB(binding.subtitleView.id, (SCALE * 20).toInt())

                applyTo(this@VideoCardView2)
            }
        } else {
            binding.titleView.visibility = View.VISIBLE
            binding.subtitleView.maxLines = defaultSubtitleMaxLines
            binding.subtitleView.layoutParams = ConstraintLayout.LayoutParams(defaultSubtitleParams)
            // Fresh copies are assigned, so the stored defaults are never shared with the views.
            binding.actionIcon.layoutParams = ConstraintLayout.LayoutParams(defaultActionIconParams)
        }
    }

    override fun bindData(model: Tile) {
        super.bindData(model)

        if (model is Tile.VideoPreviewTile) {
            bindModel(model)
        }
    }

    override fun setPlayState(playState: Tile.PlayState) {
        super.setPlayState(playState)

        // While playing, the thumbnail gets a 5*SCALE margin on the top and sides but none at the
        // bottom, and its height shrinks by the same amount so the card keeps its height. With
        // SCALE at 2 on a phone, that gives 10 px margins and 370 + 10 = 380.
        if (playState == Tile.PlayState.PLAYING) {
            ConstraintSet().run {
                clone(this@VideoCardView2)
                setMarginAll(binding.thumbnail.id, (SCALE * 5).toInt())
                setMargin(binding.thumbnail.id, ConstraintSet.BOTTOM, 0)
                constrainHeight(binding.thumbnail.id, (cardHeight - SCALE * 5).toInt())
                applyTo(this@VideoCardView2)
            }
        } else {
            // Any other state restores zero margins and the full height set in init.
            ConstraintSet().run {
                clone(this@VideoCardView2)
                setMarginAll(binding.thumbnail.id, 0)
                constrainHeight(binding.thumbnail.id, cardHeight.toInt())
                applyTo(this@VideoCardView2)
            }
        }
    }
}
