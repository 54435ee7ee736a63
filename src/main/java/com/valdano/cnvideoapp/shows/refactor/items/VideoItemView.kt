/*
 * Item view for a playable video tile: it inflates the layout chosen by layoutId(), and on bind of
 * a Tile.VideoTile fills the thumbnail, texts, watch-progress bar and play-state markers, then
 * decides the watched check mark. The check mark's wanted state is kept in unAuthCheck's tag by
 * setWatchedState, so setPlayState can show or hide it later without the Video. A click forwards a
 * copy of the tile to the activity-scoped VideoPlayerViewModel's playVideo, and setVideoState lets
 * callers refresh the watched mark without a full rebind.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.auth.AuthSession
import app.model.Tile
import app.model.Video
import com.facebook.drawee.view.SimpleDraweeView
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel
import kotlin.math.roundToInt
import timber.log.Timber

open class VideoItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseShowItemView(context, attrs, defStyleAttr) {
    /**
     * Looked up on every access, so these resolve against whatever layout layoutId() inflated.
     */
    private val img: SimpleDraweeView get() = findViewById(R.id.img)
    private val titleText: TextView get() = findViewById(R.id.title)
    private val seasonText: TextView get() = findViewById(R.id.season_name)
    private val comingUpNext: TextView get() = findViewById(R.id.coming_up_next)
    private val bannerText: TextView get() = findViewById(R.id.banner_text)
    /**
     * One view model shared by every item in the hosting activity; the cast throws for a context
     * that is not a FragmentActivity.
     */
    private val viewModel: VideoPlayerViewModel = ViewModelProvider(context as FragmentActivity).get(VideoPlayerViewModel::class.java)
    private val progressBar: ProgressBar get() = findViewById(R.id.progress_bar)
    private val unAuthCheck: ImageView get() = findViewById(R.id.unauth_check)

    init {
        // layoutId() is open and runs from init, before a subclass's own fields are set.
        LayoutInflater.from(context).inflate(layoutId(), this, true)
        val size = context.resources.getDimensionPixelSize(com.valdano.cnvideoapp.R.dimen.hundred_and_thirty_one_dp)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
        setBackgroundColor(0xffffffff.toInt())
        clipChildren = false
        clipToPadding = false
        AppUtils.setFontRes(comingUpNext, "tt_norms")
        AppUtils.setFontRes(titleText, "avenir_med")
        AppUtils.setFontRes(seasonText, "tt_norms")
        AppUtils.setFontRes(bannerText, "tt_norms")
        // Hidden until a bind decides whether the video counts as watched.
        unAuthCheck.visibility = GONE
    }

    /**
     * The play icon becomes INVISIBLE, keeping its space, only for NONE; the check mark can appear
     * only for NONE, and only if the last setWatchedState set its tag.
     */
    open fun setPlayState(playState: Tile.PlayState) {
        comingUpNext.visibility = if (playState == Tile.PlayState.UP_NEXT) VISIBLE else GONE
        findViewById<View>(R.id.scrubber_image).visibility = if (playState == Tile.PlayState.PLAYING) VISIBLE else GONE
        unAuthCheck.visibility = GONE
        findViewById<View>(R.id.play_icon).visibility = VISIBLE
        if (playState == Tile.PlayState.NONE) {
            // Before the first setWatchedState the tag is null, which counts as not true, so the
            // mark stays hidden.
            unAuthCheck.visibility = if (unAuthCheck.tag != true) GONE else VISIBLE
            findViewById<View>(R.id.play_icon).visibility = INVISIBLE
        }
    }

    protected open fun layoutId(): Int = R.layout.linear_item_for_video

    override fun bindData(model: Tile) {
        (model as? Tile.VideoTile)?.let {

            Timber.i("Video Refreshed data = ${it.video.mediaId}")

            // Runs before setWatchedState below, so it reads the tag left by the previous bind;
            // setWatchedState then sets tag and visibility for this video.
            setPlayState(it.playState)
            AppUtils.setImageUrl(img, it.video.thumbnailUrl, screenPlaceHolder = com.valdano.cnvideoapp.R.drawable.ic_frame_placeholder)
            titleText.text = it.video.title
            //Show/Hide channel label
            bannerText.visibility = if (it.video.label.isNotEmpty()) VISIBLE else GONE
            bannerText.text = it.video.label
            findViewById<View>(R.id.dur_container).visibility = if (it.video.label.isNotEmpty()) VISIBLE else GONE
            seasonText.text = it.title
            // Percent watched, with progress in the same unit as durationInMillis: progress 30000
            // of 120000 gives 25. A duration of zero or less gives 0 and avoids dividing by zero.
            progressBar.progress = if (it.video.durationInMillis > 0) ((it.video.progress * 100f) / it.video.durationInMillis).roundToInt() else 0
            // Reads the value back from the bar, so zero or a negative percent hides it.
            progressBar.visibility = if (progressBar.progress <= 0) GONE else VISIBLE
            setOnClickListener {_->
                viewModel.playVideo(it.copy(video = it.video.copy(analyticsProperties = it.video.analyticsProperties.copy(isAutoPlay = false))))
            }
            setWatchedState(it.video, it.playState)
        }
    }

    /**
     * Resets the tag and visibility first, so a reused view never keeps the last video's mark.
     * Only when signed out does a watched video that does not require auth get tag true, and the
     * mark shows only if playState is NONE; signed in, the mark is always hidden.
     */
    private fun setWatchedState(video: Video, playState: Tile.PlayState) {
        unAuthCheck.visibility = GONE
        unAuthCheck.tag = false
        if (!AuthSession.isAuthenticated) {
            if (video.watched && !video.requiresAuth) {
                unAuthCheck.visibility = if (playState == Tile.PlayState.NONE) VISIBLE else GONE
                unAuthCheck.tag = true
            }
        } else {
            unAuthCheck.visibility = GONE
        }
    }

    protected fun getViewModel(): VideoPlayerViewModel = viewModel


    /**
     * Updates only the watched mark for the given video and state, leaving the rest of the binding
     * as it is.
     */
    fun setVideoState(video: Video, playState: Tile.PlayState) {
        setWatchedState(video, playState)
    }
}
