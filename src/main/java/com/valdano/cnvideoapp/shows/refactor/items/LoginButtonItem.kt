/*
 * A fixed login row: a tap anywhere on it calls login(false) on the activity-scoped
 * ShowsViewModel. bindData ignores the model, so the row looks the same for every entry.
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
import com.valdano.cnvideoapp.databinding.TitleOnlyBinding
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.shows.refactor.viewmodel.ShowsViewModel

class LoginButtonItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ShowListItem(context, attrs, defStyleAttr) {

    private val binding =
        TitleOnlyBinding.inflate(LayoutInflater.from(context), this)
    /**
     * This throws unless the context is a FragmentActivity; the ViewModel is shared with the other
     * rows of that activity.
     */
    private val viewModel = ViewModelProvider(context as FragmentActivity)
        .get(ShowsViewModel::class.java)

    init {
        // The row is full width, and its height in pixels comes from the show_like_dislike_height
        // dimension.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            context.resources.getDimensionPixelSize(R.dimen.show_like_dislike_height))
        binding.textView.setFontRes("avenir_med")
        setOnClickListener {
            viewModel.login(false)
        }
    }

    override fun bindData(model: ShowVideoListModel) {
    }
}
