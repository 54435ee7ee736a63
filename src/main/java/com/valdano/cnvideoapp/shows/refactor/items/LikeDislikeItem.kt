/*
 * A list row that shows whether a show is liked and whether its notifications are on, and sends
 * taps on either control to the activity-scoped ShowsViewModel. bindData passes the flags from a
 * LikeDislikeItem model to setLikeNotifcationsSetting, which redraws the root view and registers
 * fresh click handlers that capture those flags.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.databinding.RefactorShowListLikeDislikeNotificationBinding
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.shows.refactor.viewmodel.ShowsViewModel
import kotlin.math.roundToInt

class LikeDislikeItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ShowListItem(context, attrs, defStyleAttr) {

    private val binding: RefactorShowListLikeDislikeNotificationBinding =
        RefactorShowListLikeDislikeNotificationBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The cast throws if the view is built with any context other than a FragmentActivity; every
     * item in that activity gets the same ShowsViewModel.
     */
    private val viewModel = ViewModelProvider(context as FragmentActivity)
            .get(ShowsViewModel::class.java)

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // This replaces the assignment above; the height is 141 times SCALE, so a SCALE of 2.0
        // gives 282 pixels.
        layoutParams =
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (SCALE * 141).roundToInt())
    }

    override fun bindData(model: ShowVideoListModel) {
        if (model is ShowVideoListModel.LikeDislikeItem) {
            setLikeNotifcationsSetting(model.isLiked, model.isEnabledNotifications)
        }
    }

    fun setLikeNotifcationsSetting(like: Boolean, notifications: Boolean) {
        binding.root.setLikeNotificationsSetting(like, notifications)
        binding.root.setLikeOnClick {
            // Liking (false to true) also opens the dialog with the current notifications flag;
            // unliking only reports the click.
            val isLiked = !like
            viewModel.likedNotificationButtonCLicked(isLiked, null)
            if (isLiked) viewModel.likedNotificationShowDialog(isLiked, notifications)
        }
        // A notification tap leaves the like state as null and asks for the opposite of the
        // current notifications flag.
        binding.root.setNotification { viewModel.likedNotificationShowDialog(null, !notifications) }
    }

}
