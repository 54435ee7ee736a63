/*
 * Item view for a video preview tile: it inflates the layout chosen by layoutId(), sets a fixed
 * height and fonts, and on bind fills the thumbnail, texts and play-state markers from a
 * Tile.VideoPreviewTile. A click hands a copy of the tile to the activity-scoped
 * VideoPlayerViewModel's playPreviewVideo, so the item only forwards the tap. Subclasses can swap
 * the layout through layoutId() and change marker logic through setPlayState, and reach the shared
 * view model through getViewModel().
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.model.Tile
import com.facebook.drawee.view.SimpleDraweeView
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel

open class PreviewItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseShowItemView(context, attrs, defStyleAttr) {
    /**
     * Child views are looked up on every access, not cached, so they resolve against whatever
     * layout layoutId() inflated.
     */
    private val img: SimpleDraweeView get() = findViewById(R.id.img)
    private val titleText: TextView get() = findViewById(R.id.title)
    private val seasonText: TextView get() = findViewById(R.id.season_name)
    private val comingUpNext: TextView get() = findViewById(R.id.coming_up_next)
    private val watchPreviewBtnText: TextView get() = findViewById(R.id.watch_preview_btn_text)
    private val bannerText: TextView get() = findViewById(R.id.banner_text)
    /**
     * Scoped to the hosting activity, so every item in that activity shares one
     * VideoPlayerViewModel; the cast throws if the context is not a FragmentActivity.
     */
    private val viewModel: VideoPlayerViewModel = ViewModelProvider(context as FragmentActivity).get(VideoPlayerViewModel::class.java)

    init {
        // layoutId() is open and called from init, so an override runs before the subclass's own
        // fields are set and must not read them.
        LayoutInflater.from(context).inflate(layoutId(), this, true)
        val size = context.resources.getDimensionPixelSize(com.valdano.cnvideoapp.R.dimen.hundred_and_fourty_dp)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
        setBackgroundColor(0xffffffff.toInt())
        clipChildren = false
        clipToPadding = false
        AppUtils.setFontRes(comingUpNext, "tt_norms")
        AppUtils.setFontRes(titleText, "avenir_med")
        AppUtils.setFontRes(seasonText, "tt_norms")
        AppUtils.setFontRes(watchPreviewBtnText, "avenir_med")
        AppUtils.setFontRes(bannerText, "tt_norms")
    }

    /**
     * UP_NEXT shows the coming-up label and PLAYING the scrubber, and the play icon shows for
     * every state except NONE; for example UP_NEXT shows both the label and the icon.
     */
    open fun setPlayState(playState: Tile.PlayState) {
        comingUpNext.visibility = if (playState == Tile.PlayState.UP_NEXT) VISIBLE else GONE
        findViewById<View>(R.id.scrubber_image).visibility = if (playState == Tile.PlayState.PLAYING) VISIBLE else GONE
        findViewById<View>(R.id.play_icon).visibility = if (playState == Tile.PlayState.NONE) GONE else VISIBLE
    }

    protected open fun layoutId(): Int = R.layout.linear_preview_item

    override fun bindData(model: Tile) {
        (model as? Tile.VideoPreviewTile)?.let {
            setPlayState(it.playState)
            AppUtils.setImageUrl(img, it.video.thumbnailUrl, screenPlaceHolder = com.valdano.cnvideoapp.R.drawable.ic_frame_placeholder)
            titleText.text = it.video.title
            //Show/Hide channel label
            bannerText.visibility = if (it.video.label.isNotEmpty()) VISIBLE else GONE
            bannerText.text = it.video.label
            // The duration container follows the label's presence, not the duration, so an empty
            // label hides both.
            findViewById<View>(R.id.dur_container).visibility = if (it.video.label.isNotEmpty()) VISIBLE else GONE
            seasonText.text = it.title
            // Replaces any listener from an earlier bind; the tile passed on is a copy with
            // isAutoPlay set to false, and the bound tile is left unchanged.
            setOnClickListener {_->
                viewModel.playPreviewVideo(it.copy(video = it.video.copy(analyticsProperties = it.video.analyticsProperties.copy(isAutoPlay = false))))
            }

            // While pressed, the button fills with the tile's bgColor and shows white text;
            // otherwise it is white with bgColor text. The empty state set matches any state, so
            // it must be added after the pressed one.
            val stateButton = StateListDrawable()
            stateButton.addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(it.bgColor))
            stateButton.addState(intArrayOf(), ColorDrawable(Color.WHITE))
            watchPreviewBtnText.background = stateButton
            watchPreviewBtnText.setTextColor(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()), intArrayOf(Color.WHITE, it.bgColor)))
        }
    }

    protected fun getViewModel(): VideoPlayerViewModel = viewModel
}
