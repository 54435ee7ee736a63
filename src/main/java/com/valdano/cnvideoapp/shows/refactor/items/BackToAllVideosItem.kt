/*
 * Acts as a full-width list row that, when bound to a back-to-all-videos model, navigates back
 * through the activity-shared ShowsViewModel. Clicking asks the view model to go to the model's
 * URL with the backward list animation and a null third argument. The binding is inflated directly
 * into this view.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.databinding.RefactorShowListBackToAllVideosBtnBinding
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.shows.refactor.ShowVideoList
import com.valdano.cnvideoapp.shows.refactor.viewmodel.ShowsViewModel

class BackToAllVideosItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShowListItem(context, attrs, defStyleAttr) {
    private val binding = RefactorShowListBackToAllVideosBtnBinding.inflate(
        LayoutInflater.from(context), this
    )
    /**
     * Scoped to the activity, so this is the same ShowsViewModel instance other views get from
     * that activity. This throws if the context is not a FragmentActivity.
     */
    private val viewModel = ViewModelProvider(context as FragmentActivity).get(
        ShowsViewModel::class.java
    )

    init {
        // The height comes from a dimension resource, while the width fills the parent.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            context.resources.getDimensionPixelSize(R.dimen.show_like_dislike_height)
        )

        binding.backToAllVideosBtnTxt.setFontRes("avenir_med")
    }

    override fun bindData(model: ShowVideoListModel) {
        // For any other model type, nothing changes, so a listener set by an earlier bind stays in
        // place.
        if (model is ShowVideoListModel.BackToAllVideosBtn) {
            setOnClickListener {
                viewModel.navigateTo(
                    model.url,
                    ShowVideoList.ListAnimation.BACKWARD,
                    null
                )
            }
        }
    }
}
