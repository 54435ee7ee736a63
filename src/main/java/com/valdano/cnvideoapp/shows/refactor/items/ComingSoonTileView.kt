/*
 * Shows a coming-soon tile that invites the user to turn on reminders and reports the tap to the
 * activity's VideoPlayerViewModel. bindData mirrors the tile's enabledNotifications flag in the
 * selected state and wires the tap only while that flag is off. setEnabledNotifications silences
 * further taps and either animates the remind-me button on or marks the tile selected.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.databinding.RefactorShowListComingSoonTileBinding
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel
import app.model.Tile

class ComingSoonTileView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseShowItemView(context, attrs, defStyleAttr) {
    private val binding = RefactorShowListComingSoonTileBinding.inflate(LayoutInflater.from(context), this)
    private val viewModel = ViewModelProvider(context as FragmentActivity)[VideoPlayerViewModel::class.java]

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.coming_soon_height))
        setBackgroundColor(Color.WHITE)

        binding.comingSoonTitle.setFontRes("avenir_med")

        // Lets child views draw past this view's bounds and padding.
        clipChildren = false
        clipToPadding = false
    }

    override fun bindData(model: Tile) {
        if (model is Tile.ComingSoonTile) {
            binding.img.setImageUrl(model.url)
            binding.container.color = model.bgColor
            binding.comingSoonTitle.text = model.title

            // Selection on a ViewGroup is passed down to its children, so the whole tile shows the
            // state.
            isSelected = model.enabledNotifications

            // With notifications already on, no listener is set here.
            if (!isSelected) {
                setOnClickListener {
                    viewModel.comingSoonTileClicked()
                }
            }
        }
    }

    fun setEnabledNotifications(enabled: Boolean) {
        // Further clicks on the tile are ignored
        setOnClickListener {

        }

        if (enabled) {
            // The callback passed to the animation does nothing.
            binding.comingSoonRemindMeBtn.animateToOn {}
        } else {
            isSelected = true
        }
    }
}
