/*
 * Lays out an episode thumbnail tile whose width, image height, text sizes, margins and control
 * sizes are computed from SCALE and switched on viewModel.isPhone. It then reshapes the image for
 * the playing state and rearranges the title row when an episode has no title. Fields declared
 * after init snapshot the resulting title and watchPreviewKey layout, so bindModel can restore it
 * when a titled model is bound. setPlayState and the untitled branch of bindModel clone the
 * current constraints before editing, so each keeps what the other last applied.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils.DENSITY
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setMarginAll
import com.valdano.cnvideoapp.common.base.setMarginSE
import com.valdano.cnvideoapp.common.base.setMarginTB
import com.valdano.cnvideoapp.databinding.EpisodeThumbnailItemBinding
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.domain.entities.auth.AuthenticationStatus

class EpisodeThumbnailTileItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        VideoTileItem(context, attrs, defStyleAttr) {

    /**
     * bind(this) only looks up views that already sit under this view, so the layout must already
     * be inflated when this initializer runs.
     */
    private val binding = EpisodeThumbnailItemBinding.bind(this)

    /**
     * Image height in pixels, chosen once in init and reused by setPlayState to shrink or restore
     * the image.
     */
    private val imgHeight: Float

    init {
        // The width is SCALE times 360 on phones and 320 otherwise, so SCALE 2 gives 720 px on a
        // phone; the height of -1 is MATCH_PARENT.
        layoutParams = ViewGroup.LayoutParams((SCALE * if (viewModel.isPhone) 360 else 320).toInt(), -1)

        setBackgroundColor(Color.TRANSPARENT)
        binding.img.setBackgroundColor(Color.WHITE)




        binding.watchPreviewBtn.visibility = GONE
        binding.watchPreviewKey.visibility = GONE
        
        // Picks the image height and the season text size for the device type
        val slot = if (viewModel.isPhone) {
            imgHeight = SCALE * 190
            24
        } else {
            imgHeight = SCALE * 160
            17
        }
        
        // The one-argument setTextSize takes sp, so the scaled product is divided by DENSITY;
        // SCALE 2 and DENSITY 2 give 24 on a phone.
        binding.seasonText.setTextSize(SCALE * slot / DENSITY)

        binding.titleText.setTextSize(SCALE * (if (viewModel.isPhone) 22 else 16) / DENSITY)

        binding.bannerText.setTextSize(SCALE * (if (viewModel.isPhone) 19 else 12) / DENSITY)

        // Cloning copies the inflated layout's constraints, so applyTo changes only the values set
        // below.
        val set = ConstraintSet()
        set.clone(this)
        set.constrainHeight(binding.img.id, imgHeight.toInt())

        set.setMargin(binding.container.id, START, (SCALE * 20).toInt())
        set.setMargin(binding.container.id, END, (SCALE * if (viewModel.isPhone) 12 else 10).toInt())

        set.setMarginSE(binding.seasonText.id, (SCALE * 20).toInt())
        set.setMarginTB(binding.seasonText.id, (SCALE * 10).toInt())
        set.setMarginAll(binding.titleText.id, 0)
        set.setMarginAll(binding.unAuthCheck.id, (SCALE * 20).toInt())



        set.constrainHeight(binding.unAuthCheck.id, (SCALE * 40).toInt())
        set.constrainWidth(binding.unAuthCheck.id, (SCALE * 40).toInt())

        set.constrainWidth(binding.playBtn.id, (SCALE * if (viewModel.isPhone) 100 else 80).toInt())

        set.constrainHeight(binding.bannerText.id, (SCALE * if (viewModel.isPhone) 40 else 30).toInt())
        set.constrainWidth(binding.bannerText.id, (SCALE * if (viewModel.isPhone) 150 else 110).toInt())

        set.constrainWidth(binding.bannerTextIcon.id, (SCALE * if (viewModel.isPhone) 12 else 10).toInt())
        set.constrainHeight(binding.bannerTextIcon.id, (SCALE * if (viewModel.isPhone) 12 else 10).toInt())
        set.applyTo(this)
    }

    /**
     * Initializers run top to bottom, so these capture the title and watchPreviewKey state after
     * init applied its ConstraintSet, including the zero title margins.
     */
    private val defaultTitleMaxLines = binding.titleText.maxLines
    /**
     * Copies are stored so that later edits to the view's live params leave the saved defaults
     * unchanged.
     */
    private val defaultTitleParams = ConstraintLayout.LayoutParams(binding.titleText.layoutParams as ConstraintLayout.LayoutParams)
    private val defaultWatchPreviewKeyParams = ConstraintLayout.LayoutParams(binding.watchPreviewKey.layoutParams as ConstraintLayout.LayoutParams)

    override fun setPlayState(playState: ShowVideoListModel.PlayState) {
        super.setPlayState(playState)
        if (playState == ShowVideoListModel.PlayState.PLAYING) {
            val set = ConstraintSet()
            set.clone(this)
            val margin = (5 * SCALE).toInt()
            set.setMarginAll(binding.img.id, margin)
            set.setMargin(binding.img.id, BOTTOM, 0)
            // While playing, the image gets a 5*SCALE margin on every side except the bottom and
            // loses the same height; with SCALE 2 on a phone, 380 px becomes 370 px.
            set.constrainHeight(binding.img.id, (imgHeight - (SCALE * 5)).toInt())
            set.applyTo(this)
        } else {
            val set = ConstraintSet()
            set.clone(this)
            set.setMarginAll(binding.img.id, 0)
            set.constrainHeight(binding.img.id, imgHeight.toInt())
            set.applyTo(this)
        }
    }

    override fun bindData(model: ShowVideoListModel) {
        super.bindData(model)
        if (model is ShowVideoListModel.VideoTile) {
            // For a signed-out user this runs after the superclass bind, hiding the progress bar
            // and clearing its value.
            if (!AuthenticationStatus.isAuthenticated()) {
                binding.progressBar.visibility = View.GONE
                binding.progressBar.progress = 0
            }

            bindModel(model)
        }
    }

    private fun bindModel(model: ShowVideoListModel.VideoTile) {
        // An untitled episode hides the season line and lets the title take up to 5 lines under
        // the image.
        if (model.title == null) {
            binding.seasonText.visibility = View.GONE
            binding.titleText.maxLines = 5

            val set = ConstraintSet()
            set.clone(this)
            set.connect(binding.titleText.id, TOP, binding.img.id, BOTTOM)
            set.connect(binding.titleText.id, START, binding.container.id, START)
            set.connect(binding.titleText.id, END, binding.watchPreviewKey.id, START)
            set.constrainHeight(binding.titleText.id, ConstraintSet.WRAP_CONTENT)

            // The two-way links between the title end and the watchPreviewKey start form a
            // horizontal chain, and the top and bottom links center watchPreviewKey on the title.
            set.connect(binding.watchPreviewKey.id, START, binding.titleText.id, END)
            set.connect(binding.watchPreviewKey.id, END, binding.container.id, END)
            set.connect(binding.watchPreviewKey.id, TOP, binding.titleText.id, TOP)
            set.connect(binding.watchPreviewKey.id, BOTTOM, binding.titleText.id, BOTTOM)

            set.setMargin(binding.titleText.id, START, (SCALE * 20).toInt())
            set.setMarginTB(binding.titleText.id, (SCALE * 20).toInt())
            set.applyTo(this)
        } else {
            // Fresh copies of the saved params are assigned, keeping the stored defaults apart
            // from the view's live params.
            binding.seasonText.visibility = View.VISIBLE
            binding.titleText.maxLines = defaultTitleMaxLines
            binding.titleText.layoutParams = ConstraintLayout.LayoutParams(defaultTitleParams)
            binding.watchPreviewKey.layoutParams = ConstraintLayout.LayoutParams(defaultWatchPreviewKeyParams)
        }
    }

    override fun layoutId(): Int = R.layout.episode_thumbnail_item
}
