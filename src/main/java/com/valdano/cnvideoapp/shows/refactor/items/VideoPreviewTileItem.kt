/*
 * Renders a preview-video row. The constructor inflates the layout from layoutId, fixes the row
 * height and sets fonts. bindData fills the title, season, label banner and a themed watch-preview
 * button from a VideoPreviewTile model. A subclass may swap the layout, but the new layout must
 * still contain every view id looked up here.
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
import com.facebook.drawee.view.SimpleDraweeView
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.shows.refactor.viewmodel.ShowsViewModel

open class VideoPreviewTileItem : ShowListItem {

    /**
     * Each accessor runs findViewById again on every read instead of caching the view. Reading one
     * whose id is absent from the inflated layout fails on first use.
     */
    private val img get() = findViewById<SimpleDraweeView>(R.id.img)
    private val comingUpNext get() = findViewById<TextView>(R.id.comingUpNext)
    private val titleText get() = findViewById<TextView>(R.id.titleText)
    private val seasonText get() = findViewById<TextView>(R.id.seasonText)
    private val watchPreviewBtnText get() = findViewById<TextView>(R.id.watchPreviewBtnText)
    private val bannerText get() = findViewById<TextView>(R.id.bannerText)

    protected val viewModel = ViewModelProvider(context as FragmentActivity).get(ShowsViewModel::class.java)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): super(context, attrs, defStyleAttr) {
        // layoutId is open and is called from the constructor. An override therefore runs before
        // the subclass's own fields are initialised and must not depend on them.
        LayoutInflater.from(context).inflate(layoutId(), this, true)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.show_video_item_preview_height))
        setBackgroundColor(Color.WHITE)
        clipChildren = false
        clipToPadding = false
        comingUpNext.setFontRes("tt_norms")
        titleText.setFontRes("avenir_med")
        seasonText.setFontRes("tt_norms")
        watchPreviewBtnText.setFontRes("avenir_med")
        bannerText.setFontRes("tt_norms")
    }

    protected open fun layoutId() = R.layout.refactor_show_list_video_preview_tile

    override fun bindData(model: ShowVideoListModel) {
        if (model !is ShowVideoListModel.VideoPreviewTile) {
            return
        }

        setPlayState(model.playState)

        img.setImageUrl(model.video.thumbnailUrl, screenPlaceHolder = R.drawable.fresco_image_placeholder_transparent)
        titleText.text = model.video.title
        // An empty label hides both the banner text and its icon.
        bannerText.visibility = if(model.video.label.isNotEmpty()) View.VISIBLE else View.GONE
        bannerText.text = model.video.label
        findViewById<View>(R.id.bannerTextIcon).visibility = if(model.video.label.isNotEmpty()) View.VISIBLE else View.GONE
        seasonText.text = model.title
        setOnClickListener {
            // Only the analytics autoplay flag changes, to false. copy builds new objects, so the
            // bound model is left as it is.
            viewModel.playPreviewVideo(model.copy(video = model.video.copy(analyticsProperties = model.video.analyticsProperties.copy(autoplay = false))))
        }

        val stateDrawable = StateListDrawable()
        // The button background is the model's bgColor while pressed and white otherwise. The
        // empty state set must come last, because the drawable uses the first entry that matches.
        stateDrawable.addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(model.bgColor))
        stateDrawable.addState(intArrayOf(), ColorDrawable(Color.WHITE))

        watchPreviewBtnText.background = stateDrawable
        val states = arrayOf(
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf()
        )
        // The text colours mirror the background, white when pressed and bgColor otherwise, so the
        // text stays readable on each fill.
        val colors = intArrayOf(Color.WHITE, model.bgColor)
        watchPreviewBtnText.setTextColor(ColorStateList(states, colors))
    }

    open fun setPlayState(playState: ShowVideoListModel.PlayState) {
        comingUpNext.visibility = if (playState == ShowVideoListModel.PlayState.UP_NEXT) View.VISIBLE else View.GONE
        findViewById<View>(R.id.playBtn).visibility = if (playState == ShowVideoListModel.PlayState.PLAYING) View.VISIBLE else View.GONE
        // The play button shows only while PLAYING. The mask shows for UP_NEXT and PLAYING, and
        // NONE hides it.
        findViewById<View>(R.id.maskContainer).visibility = if (playState == ShowVideoListModel.PlayState.NONE) View.GONE else View.VISIBLE
    }
}
