/*
 * A white, full-width tile that shows the label of a LoginMoreTile model. A tap calls login(false)
 * on the ShowsViewModel shared across the activity. Other model types leave the current label in
 * place.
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
import com.valdano.cnvideoapp.databinding.RefactorShowListLoginMoreTileBinding
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.shows.refactor.viewmodel.ShowsViewModel

class LoginMoreItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ShowListItem(context, attrs, defStyleAttr) {

    private val binding: RefactorShowListLoginMoreTileBinding =
        RefactorShowListLoginMoreTileBinding.inflate(LayoutInflater.from(context), this)
    private val viewModel = ViewModelProvider(context as FragmentActivity)
        .get(ShowsViewModel::class.java)

    init {
        // The height is read in pixels from the show_video_item_height dimension.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.show_video_item_height))
        setBackgroundColor(Color.WHITE)
        // With clipping turned off, child views can draw past this view's bounds and padding.
        clipChildren = false
        clipToPadding = false
        binding.text.setFontRes("avenir_demi")
        setOnClickListener { viewModel.login(false) }
    }

    override fun bindData(model: ShowVideoListModel) {
        // Any other model type leaves the earlier text, so a reused view can keep a label it
        // showed before.
        if (model is ShowVideoListModel.LoginMoreTile) {
            binding.text.text = model.label
        }
    }
}
