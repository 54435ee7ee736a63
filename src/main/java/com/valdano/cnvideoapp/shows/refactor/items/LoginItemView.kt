/*
 * Shows a fixed-text login row whose height is the auth_height dimension. Tapping it asks the
 * activity-scoped video player view model to log in with false. Creating the view with a context
 * that is not a FragmentActivity fails at the view model cast.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import app.model.Tile

import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.databinding.TitleOnlyBinding
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel

class LoginItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseShowItemView(context, attrs, defStyleAttr) {

    private val binding: TitleOnlyBinding = TitleOnlyBinding.inflate(LayoutInflater.from(context), this)
    private val viewModel = ViewModelProvider((context as FragmentActivity)).get(VideoPlayerViewModel::class.java)

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.auth_height))

        // The font is applied once at construction, since binding never changes the text.
        AppUtils.setFontRes(binding.textView,"avenir_med")

        setOnClickListener {
            viewModel.login(false)
        }
    }

    // The login item shows static content, so there is nothing to bind.
    override fun bindData(model: Tile) {
    }
}
