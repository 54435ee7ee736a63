/*
 * A focusable leanback card that hosts one inner tile, NfyVideoTile or ShowVideoTile, chosen by
 * the subtype of the ViewVideoTile it receives. setData stores the data and builds or swaps the
 * inner tile through initTile. It then pushes text, icon states and progress to the tile, plus a
 * background colour for NfyVideoTile. setPayload refreshes only progress and icons on the existing
 * tile. Icon states combine the stored videoData with the flags passed in, so both paths assign
 * videoData first.
 */
package com.valdano.cnvideoapp.tv.main.overlay.tile

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.leanback.widget.BaseCardView
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.tv.R
import com.valdano.cnvideoapp.tv.base.BaseVideosTileFragment
import com.valdano.cnvideoapp.tv.main.model.ViewVideoTile
import com.valdano.cnvideoapp.tv.main.model.ViewVideoTile.ViewNfyVideoTile
import com.valdano.cnvideoapp.tv.main.model.ViewVideoTile.ViewShowVideoTile

typealias OnTileSelectHandler = (id:Int) -> Unit

class VideoCardView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseCardView(context, attrs, defStyleAttr) {

    /**
     * lateinit: setSelected and setIconStatus read it, so touching it before setData or setPayload
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var videoData: ViewVideoTile
    private var videoTile: View? = null // Inner tile; can be one of two types.

    /**
     * Returns the view id that takes focus when moving up from a selected row-0 card.
     */
    var getNextUpHandler: (() -> Int)? = null
    var onTileSelectedHandler: OnTileSelectHandler? = null


    init {
        isFocusable = true
        isFocusableInTouchMode = true

        setPadding(0, 0, 0, 0)
        setBackgroundColor(Color.TRANSPARENT)
    }
    /**
     * Does nothing when there is no inner tile or it has no layout params; reassigning
     * layoutParams requests a new layout.
     */
    private fun setTileDimensions(width: Int, height: Int) {
        videoTile?.let { tile->
            tile.getLayoutParams()?.run {
                this.width = width
                this.height = height
                tile.layoutParams = this
            }
        }
    }

    /**
     * Only a selected card in row 0 sets the up-focus target and notifies onTileSelectedHandler.
     * Every other case, deselection included, resets nextFocusUpId to -1, which is View.NO_ID, so
     * the default focus search applies.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if(selected) {
            if( videoData.rowIndex == 0  )
            {
                getNextUpHandler?.let {
                    setNextFocusUpId(it())
                }
                onTileSelectedHandler?.let {
                    it(id)
                }
                return
            }
        }
        setNextFocusUpId(-1)
    }

    fun setData(videoData: ViewVideoTile) {
        this.videoData = videoData
        initTile()
        videoTile?.let {
            when(it) {
                is NfyVideoTile -> {
                    it.setData((videoData as ViewNfyVideoTile).video.remixCharacterImgUrl, videoData.video.thumbnailUrl?:"",
                        videoData.video.seasonText, videoData.video.title, videoData.video.durationInMillis)

                    setIconStatus(videoData.isPlaying,videoData.isAuthenticated, videoData.isWatched)
                    progress(videoData.progress)
                    setBgColor(videoData.bgColor)

                }
                is ShowVideoTile -> {
                    val oneVid = videoData as ViewShowVideoTile
                    // Multi-property rows label the tile with the series name; others use the
                    // season text.
                    val seriesOrSeasonText = if(oneVid.isMultiProperty) videoData.video.originalSeriesName else videoData.video.seasonText

                    it.setData(videoData.video.thumbnailUrl?:"",
                        seriesOrSeasonText, videoData.video.title, oneVid.categoryType,
                        videoData.video.durationInMillis)

                    setIconStatus(videoData.isPlaying,videoData.isAuthenticated, videoData.isWatched)
                    progress(videoData.progress)

                }
            }
        }
    }

    fun setPayload(videoData: ViewVideoTile,payload: BaseVideosTileFragment.VideoChangePayload) {
        this.videoData = videoData
        // Without an inner tile nothing visible changes, though videoData is still replaced.
        videoTile?.let {
            progress(payload.progress)
            setIconStatus(payload.isPlaying, payload.isAuthenticated, payload.isWatched)
        }
    }

    /**
     * There are three outcomes. With no tile yet, one is created. A tile whose type code differs
     * from the data's is removed, and the call recurses into the creation branch. A matching tile
     * is reused untouched.
     */
    private fun initTile() {
        when {
            videoTile == null -> {
                videoTile = when(videoData){
                    is ViewNfyVideoTile -> NfyVideoTile(context)
                    is ViewShowVideoTile -> ShowVideoTile(context)
                }
                addView(videoTile)

                // 439.91998f truncates to 439, so both tile kinds get 439 by 235 layout params;
                // ShowVideoTile still measures itself at its own fixed size.
                val width = 439.91998f.toInt()
                val height = 235

                when (videoData) {
                    is ViewNfyVideoTile -> setTileDimensions(width, height)
                    is ViewShowVideoTile -> setTileDimensions(width, height)
                }
            }

            videoTile?.let { tile -> getViewType(tile) != getDataType(videoData) } == true -> {
                removeAllViews()
                videoTile = null
                initTile()
            }
        }
    }

    /**
     * Unknown views map to -1, which matches no data code, so initTile would replace them.
     */
    private fun getViewType(view: View):Int {
        return when(view) {
            is NfyVideoTile -> 0
            is ShowVideoTile -> 1
            else -> -1
        }
    }

    private fun getDataType(videoData: ViewVideoTile): Int {
        return when(videoData) {
            is ViewNfyVideoTile -> 0
            is ViewShowVideoTile -> 1
        }
    }

    /**
     * Example: showStatusIcon is true, the video is not locked content, the user is not
     * authenticated, the type is neither MINISODE nor CLIP, and nothing is playing; the unlocked
     * label shows. On ShowVideoTile the lock shows exactly when showStatusIcon and requiresAuth
     * both hold. Playing or being authenticated always hides the watched mark.
     */
    private fun setIconStatus(isPlaying: Boolean, isAuthenticated: Boolean, isWatched: Boolean ){
        val showLockIcon = videoData.video.type==Video.VideoType.MINISODE || videoData.video.type==Video.VideoType.CLIP
        val showUnLockIcon = if( videoData.showStatusIcon ) !videoData.video.isLockedContent && !isAuthenticated && !showLockIcon else false
        val isLocked = if( videoData.showStatusIcon ) videoData.requiresAuth else false
        val showUnlockIconReal = if( isPlaying ) false else showUnLockIcon
        play( isPlaying )
        setRequireAuth( showUnlockIconReal, isLocked )
        setWatchedIcon(if(isPlaying || isAuthenticated) false else isWatched)
    }

    private fun play( isPlaying:Boolean ){
        videoTile?.let {
            when(it) {
                is NfyVideoTile -> it.isPlaying = isPlaying
                is ShowVideoTile -> it.isPlaying = isPlaying
            }
        }
    }
    private fun progress( progress: Long ){
        videoTile?.let{
            when(it) {
                is NfyVideoTile -> it.setProgress(progress)
                is ShowVideoTile -> it.setProgress(progress)
            }
        }
    }

    /**
     * NfyVideoTile only takes the unlocked flag; the lock flag reaches ShowVideoTile alone.
     */
    private fun setRequireAuth( showUnLockIcon:Boolean, showLockIcon:Boolean ){
        videoTile?.let{
            when(it) {
                is NfyVideoTile -> it.showUnlockedIcon = showUnLockIcon
                is ShowVideoTile -> {
                    it.showUnlockedIcon = showUnLockIcon
                    it.showLockedIcon = showLockIcon
                }
            }
        }
    }
    private fun setWatchedIcon(isWatched:Boolean){
        // Searches the whole card hierarchy by id; if no such view exists, the call does nothing.
        findViewById<ImageView>(R.id.watchedCheckMark)?.run {
            isVisible = isWatched
        }
    }
    /**
     * Only NfyVideoTile takes a colour; other tiles ignore it.
     */
    private fun setBgColor(color:Int){
        videoTile?.let{
            when(it) {
                is NfyVideoTile -> it.setBgColor(color)
            }
        }
    }

}
