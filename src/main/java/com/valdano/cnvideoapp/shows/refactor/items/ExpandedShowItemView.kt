/*
 * Builds a phone or tablet sized video card in init, then adjusts it per tile and per play state
 * using ConstraintSets cloned from the current layout. Every size is a design unit times SCALE,
 * chosen by getViewModel().isPhone(). bindModel either rewires the subtitle for a tile without a
 * title or restores the layout params captured at the end of init. setPlayState insets the
 * thumbnail while playing. Because each edit clones the live constraints first, the two kinds of
 * change can stand together.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.auth.AuthSession
import app.model.Tile
import com.valdano.cnvideoapp.common.base.AppUtils.DENSITY
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setMarginAll
import com.valdano.cnvideoapp.common.base.setMarginSE
import com.valdano.cnvideoapp.common.base.setMarginTB
import com.valdano.cnvideoapp.databinding.MediaCardBinding

/**
 * Wide card for a video tile. The init block sizes everything from SCALE, with separate values
 * when getViewModel().isPhone().
 */
class ExpandedShowItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : VideoItemView(context, attrs, defStyleAttr) {
    /**
     * Thumbnail height when not playing: 190 × SCALE on phones and 160 × SCALE otherwise.
     * setPlayState derives the playing height from it.
     */
    private val fullHeight: Float
    /**
     * bind finds child views already inside this view rather than inflating new ones, so they must
     * exist when this initializer runs.
     */
    private val binding = MediaCardBinding.bind(this)
    /**
     * Line limit read from the layout before any bind. It is restored when a tile with a title
     * follows one without.
     */
    private val subtitleMaxLines: Int
    /**
     * Taken after init's constraints are applied, so it holds the init margins and sizes that
     * bindModel restores.
     */
    private val defaultSubtitleParams: ConstraintLayout.LayoutParams
    private val defaultActionIconParams: ConstraintLayout.LayoutParams

    init{
        // Width in pixels: SCALE 1.5 on a phone gives 360 × 1.5 = 540. The height follows the
        // parent.
        layoutParams = ViewGroup.LayoutParams((SCALE * (if(getViewModel().isPhone()) 360 else 320)).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
        setBackgroundColor(Color.TRANSPARENT)
        binding.thumbnail.setBackgroundColor(Color.WHITE)
        binding.actionContainer.visibility = View.GONE
        binding.actionIcon.visibility = View.GONE
        subtitleMaxLines = binding.subtitleView.maxLines
        fullHeight = SCALE * (if(getViewModel().isPhone()) 190 else 160)
        // setTextSize(Float) takes sp, so the pixel target is divided by DENSITY. With SCALE 2 and
        // DENSITY 2 on a phone this gives 24 sp.
        binding.titleView.setTextSize(SCALE * (if(getViewModel().isPhone()) 24 else 17) / DENSITY)
        binding.subtitleView.setTextSize(SCALE * (if(getViewModel().isPhone()) 22 else 16) / DENSITY)
        binding.badgeView.setTextSize(SCALE * (if(getViewModel().isPhone()) 19 else 12) / DENSITY)

        val constraints = ConstraintSet()
        constraints.clone(this)
        constraints.constrainHeight(binding.thumbnail.id, fullHeight.toInt())
        constraints.setMargin(binding.thumbnailContainer.id, ConstraintSet.START, (SCALE * 20).toInt())
        constraints.setMargin(binding.thumbnailContainer.id, ConstraintSet.END, (SCALE * (if(getViewModel().isPhone()) 12 else 10)).toInt())
        constraints.setMarginSE(binding.titleView.id, (SCALE * 20).toInt())
        constraints.setMarginTB(binding.titleView.id, (SCALE * 10).toInt())
        constraints.setMarginAll(binding.subtitleView.id, 0)
        constraints.setMarginAll(binding.favoriteIcon.id, (SCALE * 20).toInt())
        constraints.constrainHeight(binding.favoriteIcon.id, (SCALE * 40).toInt())
        constraints.constrainWidth(binding.favoriteIcon.id, (SCALE * 40).toInt())
        constraints.constrainWidth(binding.playIcon.id, (SCALE * (if(getViewModel().isPhone()) 100 else 80)).toInt())
        // The condition is negated here, but the result follows the other lines: 40 × SCALE on
        // phones and 30 × SCALE otherwise.
        constraints.constrainHeight(binding.badgeView.id, (SCALE * (if(!getViewModel().isPhone()) 30 else 40)).toInt())
        constraints.constrainWidth(binding.badgeView.id, (SCALE * (if(getViewModel().isPhone()) 150 else 110)).toInt())
        constraints.constrainWidth(binding.badgeContainer.id, (SCALE * (if(getViewModel().isPhone()) 12 else 10)).toInt())
        constraints.constrainHeight(binding.badgeContainer.id, (SCALE * (if(!getViewModel().isPhone()) 10 else 12)).toInt())
        constraints.applyTo(this)
        // Built with the copy constructor, so later changes to the live params, such as those from
        // the no-title branch, do not alter the stored defaults.
        defaultSubtitleParams = ConstraintLayout.LayoutParams(binding.subtitleView.layoutParams as ConstraintLayout.LayoutParams)
        defaultActionIconParams = ConstraintLayout.LayoutParams(binding.actionIcon.layoutParams as ConstraintLayout.LayoutParams)
    }

    override fun layoutId(): Int {
        return 2131558496
    }

    /**
     * Runs on every bind, so each branch must reset whatever the other branch changes.
     */
    private fun bindModel(model: Tile.VideoTile) {
        // Without a title the subtitle moves up under the thumbnail, with the action icon beside it
        if(model.title == null) {
            binding.titleView.visibility = View.GONE
            binding.subtitleView.maxLines = 5
            val constraints = ConstraintSet()
            constraints.clone(this)
            constraints.connect(binding.subtitleView.id, ConstraintSet.TOP, binding.thumbnail.id, ConstraintSet.BOTTOM)
            constraints.connect(binding.subtitleView.id, ConstraintSet.START, binding.thumbnailContainer.id, ConstraintSet.START)
            constraints.connect(binding.subtitleView.id, ConstraintSet.END, binding.actionIcon.id, ConstraintSet.START)
            constraints.constrainHeight(binding.subtitleView.id, ConstraintSet.WRAP_CONTENT)
            constraints.connect(binding.actionIcon.id, ConstraintSet.START, binding.subtitleView.id, ConstraintSet.END)
            constraints.connect(binding.actionIcon.id, ConstraintSet.END, binding.thumbnailContainer.id, ConstraintSet.END)
            constraints.connect(binding.actionIcon.id, ConstraintSet.TOP, binding.subtitleView.id, ConstraintSet.TOP)
            constraints.connect(binding.actionIcon.id, ConstraintSet.BOTTOM, binding.subtitleView.id, ConstraintSet.BOTTOM)

            constraints.setMargin(binding.subtitleView.id, ConstraintSet.START, (SCALE * 20).toInt())
            constraints.setMarginTB(binding.subtitleView.id, (SCALE * 20).toInt())
            constraints.applyTo(this)
        } else {
            binding.titleView.visibility = View.VISIBLE
            binding.subtitleView.maxLines = subtitleMaxLines
            // A fresh copy is made each time, so the stored defaults are never handed to a view
            // and changed through it.
            binding.subtitleView.layoutParams = ConstraintLayout.LayoutParams(defaultSubtitleParams)
            binding.actionIcon.layoutParams = ConstraintLayout.LayoutParams(defaultActionIconParams)
        }
    }

    /**
     * Calls the base first, then resizes the thumbnail. While playing on a phone with SCALE 2,
     * fullHeight 380 becomes 370 with a 10 px top margin, so top margin plus height stays 380 and
     * only the top and sides are inset.
     */
    override fun setPlayState(playState: Tile.PlayState) {
        super.setPlayState(playState)
        if(playState == Tile.PlayState.PLAYING) {
            val constraints = ConstraintSet()
            constraints.clone(this)
            constraints.setMarginAll(binding.thumbnail.id, (SCALE * 5).toInt())
            constraints.setMargin(binding.thumbnail.id, ConstraintSet.BOTTOM, 0)
            constraints.constrainHeight(binding.thumbnail.id, (fullHeight - SCALE * 5).toInt())
            constraints.applyTo(this)
        }else{
            val constraints = ConstraintSet()
            constraints.clone(this)
            // Clears every thumbnail margin and restores the full height, so a card leaving
            // PLAYING returns to its init size.
            constraints.setMarginAll(binding.thumbnail.id, 0)
            constraints.constrainHeight(binding.thumbnail.id, fullHeight.toInt())
            constraints.applyTo(this)
        }
    }

    override fun bindData(model: Tile) {
        super.bindData(model)
        if(model is Tile.VideoTile) {
            // Runs after super.bindData, so for signed-out users the progress bar is hidden and
            // zeroed after any setting made there.
            if(!AuthSession.isAuthenticated) {
                binding.progressBar.visibility = View.GONE
                binding.progressBar.progress = 0
            }
            bindModel(model)
        }
    }

}
