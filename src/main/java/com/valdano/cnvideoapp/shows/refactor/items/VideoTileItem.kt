/*
 * A list tile view that inflates a video-tile layout, fills it from a VideoTile model and turns
 * taps into play requests on the activity-scoped ShowsViewModel. bindData sets the play state
 * first, then the image, title, label banner, season text and progress bar, and finally the
 * watched check mark. setPlayState and setWatchedState share the check-mark view's tag as a flag
 * that says whether the mark applies. Because of that flag, a later setPlayState(NONE) can bring
 * the mark back without rebinding. Subclasses can swap the layout through layoutId and extend
 * setPlayState.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.facebook.drawee.view.SimpleDraweeView
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel.PlayState
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel.VideoTile
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.entities.auth.AuthenticationStatus
import com.valdano.cnvideoapp.shows.refactor.viewmodel.ShowsViewModel
import kotlin.math.roundToInt
import timber.log.Timber

open class VideoTileItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ShowListItem(context, attrs, defStyleAttr){

    /**
     * These are getters, not cached fields, so each read runs findViewById again.
     */
    private val img: SimpleDraweeView get() = findViewById(R.id.img)
    private val comingUpNext: TextView get() = findViewById(R.id.comingUpNext)
    private val titleText: TextView get() = findViewById(R.id.titleText)
    private val seasonText: TextView get() = findViewById(R.id.seasonText)
    private val progressBar: ProgressBar get() = findViewById(R.id.progressBar)
    private val bannerText: TextView get() = findViewById(R.id.bannerText)
    private val unAuthCheck: ImageView get() = findViewById(R.id.unAuthCheck)
    /**
     * The cast requires the view's context to be a FragmentActivity, and the view model returned
     * is the same instance any other caller gets from that activity.
     */
    protected val viewModel = ViewModelProvider(context as FragmentActivity).get(ShowsViewModel::class.java)

    init {
        // Inflating into this with attachToRoot true makes the layout's views children of the
        // tile, which the getters above rely on.
        LayoutInflater.from(context).inflate(layoutId(), this, true)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.show_video_item_height))
        setBackgroundColor(Color.WHITE)
        clipChildren = false
        clipToPadding = false
        comingUpNext.setFontRes("tt_norms")
        titleText.setFontRes("avenir_med")
        seasonText.setFontRes("tt_norms")
        bannerText.setFontRes("tt_norms")
        unAuthCheck.visibility = View.GONE
    }



    override fun bindData(model: ShowVideoListModel) {
        // Any other model kind is ignored, so the tile keeps whatever it showed before.
        if (model is VideoTile) {
            Timber.i("Video Refreshed data = ${model.video.mediaId}")
            setPlayState(model.playState)
            img.setImageUrl(model.video.thumbnailUrl, screenPlaceHolder = R.drawable.fresco_image_placeholder_transparent)
            titleText.text = model.video.title
            bannerText.visibility = if (model.video.label.isNotEmpty()) View.VISIBLE else View.GONE
            bannerText.text = model.video.label
            findViewById<View>(R.id.bannerTextIcon).visibility = if (model.video.label.isNotEmpty()) View.VISIBLE else View.GONE
            seasonText.text = model.title
            progressBar.apply {
                // Progress is a percentage of duration: 30000 ms watched of 120000 gives 25. A 0
                // of 0 result is NaN, which becomes 0 so the bar hides.
                progress = (100 * model.video.progress.toFloat() / model.video.durationInMillis).let { if (it.isNaN()) 0f else it }.roundToInt()
                visibility = if (progress > 0) VISIBLE else GONE
            }
            // The play request uses a copy whose analytics mark autoPlayed as false; the bound
            // model itself is untouched.
            setOnClickListener { viewModel.playVideo(model.copy(video =  model.video.copy(analyticsProperties = model.video.analyticsProperties.copy(autoPlayed = false)))) }
            // This runs after setPlayState, so the check-mark visibility chosen here replaces the
            // one setPlayState derived from the old tag.
            setWatchedState(model.video, model.playState)
        }
    }

    /**
     * Clears the mark and its tag. It then sets the tag true only for a signed-out user with a
     * watched video that does not require auth, and shows the mark only when the state is NONE.
     */
    private fun setWatchedState(video: Video, playState: PlayState) {
        unAuthCheck.apply {
            visibility = GONE
            tag = false
        }
        if (!AuthenticationStatus.isAuthenticated()) {
            if (video.watched && !video.requiresAuth) {
                unAuthCheck.apply {
                    visibility = if (playState == PlayState.NONE) VISIBLE else GONE
                    tag = true
                }
            }
        }
        else {
            unAuthCheck.visibility = View.GONE
        }
    }


    /**
     * Overrides must call super so the shared indicators and mask still update.
     */
    @CallSuper
    open fun setPlayState(playState: PlayState) {
        comingUpNext.visibility = if (playState == PlayState.UP_NEXT) View.VISIBLE else View.GONE
        findViewById<View>(R.id.playBtn).visibility = if (playState == PlayState.PLAYING) View.VISIBLE else View.GONE
        unAuthCheck.visibility = View.GONE
        findViewById<View>(R.id.maskContainer).visibility = View.VISIBLE
        // In NONE the mask becomes INVISIBLE, keeping its space, and the check mark returns if the
        // last setWatchedState flagged it through the tag.
        if (playState == PlayState.NONE) {
            unAuthCheck.visibility = if (unAuthCheck.tag == true) View.VISIBLE else View.GONE
            findViewById<View>(R.id.maskContainer).visibility = View.INVISIBLE
        }
    }

    /**
     * Refreshes only the watched check mark, without rebinding the rest of the tile.
     */
    fun setVideoState(video: Video, playState: PlayState) {
        setWatchedState(video, playState)
    }

    @LayoutRes
    protected open fun layoutId() = R.layout.refactor_show_list_video_tile
}
