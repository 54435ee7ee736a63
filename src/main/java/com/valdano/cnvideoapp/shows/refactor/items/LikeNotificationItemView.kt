/*
 * Shows like and notification toggles for a show and turns taps into calls on the activity-scoped
 * view model. Each bind passes the current state to the root view and installs click handlers that
 * capture that state. The handlers therefore stay correct only if the list rebinds after every
 * change.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import app.model.Tile

import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.databinding.RefactorShowListLikeDislikeNotificationBinding
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel

import kotlin.math.roundToInt

class LikeNotificationItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseShowItemView(context, attrs, defStyleAttr) {

    private val binding: RefactorShowListLikeDislikeNotificationBinding =
        RefactorShowListLikeDislikeNotificationBinding.inflate(LayoutInflater.from(context), this, true)
    private val viewModel = ViewModelProvider(context as FragmentActivity).get(VideoPlayerViewModel::class.java)

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Replaces the params set just above. The height is 141 scaled by AppUtils.SCALE and
        // rounded, so a scale of 2.0 gives 282 pixels.
        this.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            (AppUtils.SCALE * 141).roundToInt()
        )

    }

    override fun bindData(model: Tile) {
        if(model is Tile.LikeDislikeItem) {
            setLikeNotifcationsSetting(model.isLiked, model.isEnabledNotifications)
        }
    }

    fun setLikeNotifcationsSetting(liked: Boolean, enabledNotifications: Boolean) {

        binding.root.setLikeNotificationsSetting(liked, enabledNotifications)
        binding.root.setLikeOnClick {
            // With liked false and notifications on, a tap reports liked true and then calls the
            // dialog method with true and true. Unliking only reports false.
            val newLiked = !liked
            viewModel.likedNotificationButtonCLicked(newLiked, null)
            if (!liked)
                viewModel.likedNotificationShowDialog(newLiked, enabledNotifications)
        }

        binding.root.setNotification { viewModel.likedNotificationShowDialog(null, enabledNotifications.not()) }
    }
}
