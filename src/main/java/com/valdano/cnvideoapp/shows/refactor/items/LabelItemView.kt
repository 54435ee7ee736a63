/*
 * Shows a tappable text label for a login prompt tile. Tapping anywhere on the row asks the
 * activity-scoped view model to start login with false, whatever label is bound.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import app.model.Tile

import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.databinding.CardLabelBinding
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel

class LabelItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseShowItemView(context, attrs, defStyleAttr) {

    private val binding: CardLabelBinding = CardLabelBinding.inflate(LayoutInflater.from(context), this)
    private val viewModel = ViewModelProvider((context as FragmentActivity)).get(VideoPlayerViewModel::class.java)

    init {
        // The row height comes from the page_margin_top dimension rather than from the content.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.page_margin_top))

        setBackgroundColor(Color.WHITE)
        // Turning off clipping lets the label draw outside the row and its padding.
        clipChildren = false
        clipToPadding = false

        AppUtils.setFontRes(binding.labelView,"avenir_demi")

        setOnClickListener {
            viewModel.login(false)
        }
    }

    override fun bindData(model: Tile) {
        // Other tile types are ignored and keep whatever label was shown before.
        if(model is Tile.LoginMoreTile) {
            binding.labelView.text = model.label
        }
    }
}
