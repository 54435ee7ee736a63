/*
 * Renders the coming soon tile, whose selected state reflects whether notifications are enabled
 * for it. bindData sets the image, background colour and title, copies enabledNotifications into
 * isSelected, and attaches a listener that reports to ShowsViewModel.comingSoonTileClicked only
 * when notifications are off. setEnabledNotifications is the path for switching them on: it makes
 * further taps do nothing, then either animates the remind-me button or marks the tile selected at
 * once.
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
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.shows.refactor.viewmodel.ShowsViewModel

class ComingSoonTileItem @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ShowListItem(context, attrs, defStyleAttr) {

    private val binding: RefactorShowListComingSoonTileBinding = RefactorShowListComingSoonTileBinding.inflate(LayoutInflater.from(context), this)
    private val viewModel = ViewModelProvider(context as FragmentActivity).get(ShowsViewModel::class.java)

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.show_coming_soon_item_height))
        setBackgroundColor(Color.WHITE)
        binding.comingSoonTitle.setFontRes("avenir_med")
        clipChildren = false
        clipToPadding = false
    }

    fun setEnabledNotifications(doAnimation: Boolean) {
        // An empty lambda instead of null keeps the view clickable, but taps no longer reach the
        // ViewModel.
        setOnClickListener({})
        if (doAnimation)
            // This branch only animates the button and does not set isSelected on the tile itself.
            binding.comingSoonRemindMeBtn.animateToOn({})
        else
            isSelected = true
    }

    override fun bindData(model: ShowVideoListModel) {
        when (model) {
            is ShowVideoListModel.ComingSoonTile -> {
                binding.img.setImageUrl(model.url)
                binding.container.color = model.bgColor
                binding.comingSoonTitle.text = model.title
                isSelected = model.enabledNotifications
                // Taps are reported only while notifications are off for this model.
                if (!isSelected) setOnClickListener { viewModel.comingSoonTileClicked() }
            }
        }
    }
}
