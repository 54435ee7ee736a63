/*
 * Drives a TV overlay shown between videos. A first tile shows one of three things: a preview of
 * the current video, an editorial recommendation, or a prompt to like the show. It can also be
 * hidden. A second tile shows the next video and a seconds countdown. Callers must set the
 * interstitial, show and current video first, because setInterstitialsVisible reads them only when
 * it is called. Showing the overlay starts a timer whose finish calls onCountDownCompletedHandler.
 * Any visibility other than VISIBLE cancels that timer, and user actions leave through the
 * nullable handler fields.
 */
package com.valdano.cnvideoapp.tv.main.interstitial

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.tv.PlayingVideo
import com.valdano.cnvideoapp.domain.entities.tv.TvInterstitial
import com.valdano.cnvideoapp.domain.entities.tv.TvInterstitial.ContentType
import com.valdano.cnvideoapp.tv.R
import com.valdano.cnvideoapp.tv.breadcrumbs.interstitial
import com.valdano.cnvideoapp.tv.main.MainViewModel.CurrentPlayingVideoData
import com.valdano.cnvideoapp.tv.main.MainViewModel.InterstitialsVisibility
import io.reactivex.functions.Action
import kotlinx.android.synthetic.main.interstitial_controls.view.*

class InterstitialControls @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Replaced on every setInterstitialsVisible call and used to fill the second tile.
    private var nextVideo: PlayingVideo? = null
    private var interstitial: TvInterstitial? = null
    private var videoShow: Show? = null
    private var currentPlayingVideo: CurrentPlayingVideoData? = null
    var onLikeTileClickedHandler: ((String) -> Unit)? = null
    var onSecondTileClickHandler: (() -> Unit)? = null
    var onCountDownCompletedHandler: (() -> Unit)? = null
    var onPreviewTileClickedHandler: (() -> Unit)? = null
    var onRecommendedTileClickedHandler: (() -> Unit)? = null
    // Invoked with (true, false) when the recommendation branch is chosen and with (false, true)
    // for the like branch. It is not invoked for the preview or hidden cases.
    var onIntertitialVisiableHandler: ((Boolean, Boolean) -> Unit)? = null
    var markInterstitialAsWatched: ((ContentType, String, String) -> Unit)? = null
    private var interstitialsVisibility: InterstitialsVisibility? = null
    private var countDownTimer: CountDownTimer? = null
    // Makes a like click report onLikeTileClickedHandler only once per time the like tile is set
    // up.
    private var likeClicked: Boolean = false

    init {
        LayoutInflater.from(context).inflate(R.layout.interstitial_controls, this, true)
        setBackgroundResource(R.drawable.interstitial_overlay_background)
        // Goes through the overridden setVisibility, so the view also starts disabled.
        visibility = GONE
        setFontRes(firstTileTitle, "lubalin")
        setFontRes(secondTileTitle, "lubalin")
        setFontRes(secondTileCountDown, "lubalin")
        secondTileBackground.setOnClickListener {
            onSecondTileClickHandler?.invoke()
        }
    }

    private fun setRemainingSeconds(remainingSeconds: Int) {
        // Receives whole seconds already truncated by onTick.
        secondTileCountDown.text = "$remainingSeconds"
    }

    // Order matters: visibility is applied first, which cancels the old timer or blanks the
    // countdown text. nextVideo is then stored before checkToShowTiles reads it.
    fun setInterstitialsVisible(interstitialsVisibility: InterstitialsVisibility) {
        this.interstitialsVisibility = interstitialsVisibility
        visibility = if (interstitialsVisibility.isVisible) VISIBLE else GONE
        nextVideo = interstitialsVisibility.nextVideo
        if (interstitialsVisibility.isVisible) {
            Breadcrumb.State.interstitial()
            checkToShowTiles()
            // Every visible call restarts the countdown from countDownMillis.
            startCountDownTimer()
        }
    }

    private fun checkToShowTiles() {
        // The background is set on each call in both directions, because an earlier preview may
        // have cleared it.
        if (isPlayingVideoPreview()) {
            setBackgroundResource(0)
        } else {
            setBackgroundResource(R.drawable.interstitial_overlay_background)
        }
        when {
            isPlayingVideoPreview() -> setPreviewTile()
            interstitial != null -> {
                setRecommendedVideoTile()
            }
            isFromUnLikeedShow() -> {
                setLikeShowTile()
            }
            else -> {
                disableFirstTile()
            }
        }

        // With no next video, the second tile keeps whatever data it last received.
        nextVideo?.let {
            secondTileBackground.setData(
                it.video.thumbnailUrl ?: "",
                it.video.seasonText,
                it.video.title
            )
        }
    }

    private fun setRecommendedVideoTile() {
        onIntertitialVisiableHandler?.invoke(true, false)
        // An interstitial that is not Editorial leaves the tile visibilities unchanged, although
        // the visible handler has already fired.
        interstitial?.let {
            when (it) {
                is TvInterstitial.Editorial -> {
                    firstTileTitle.visibility = View.VISIBLE
                    recommendedVideoTile.visibility = View.VISIBLE
                    likeShowTile.visibility = View.GONE
                    previewTile.visibility = View.GONE
                    recommendedVideoTile.setData(it)
                    recommendedVideoTile.setOnClickListener {
                        onRecommendedTileClickedHandler?.invoke()
                    }
                    // Marked as watched each time this tile is set up. Super editorials are
                    // reported with their own content type.
                    markInterstitialAsWatched?.invoke(
                        if (it.isSuperEditorial) ContentType.SUPER_EDITORIAL else ContentType.EDITORIAL,
                        interstitial!!.contentId,
                        it._seriesTitleId
                    )
                }
                else -> {}
            }
        }
    }

    private fun setLikeShowTile() {
        onIntertitialVisiableHandler?.invoke(false, true)
        // A null show still fires the handler above but changes no tiles.
        videoShow?.let { show ->
            firstTileTitle.visibility = View.GONE
            recommendedVideoTile.visibility = View.GONE
            likeShowTile.visibility = View.VISIBLE
            previewTile.visibility = View.GONE
            likeShowTile.setData(show)
            // Reset so that a newly shown like tile accepts a click again.
            likeClicked = false
            likeShowTile.resetLikedButton()
            likeShowTile.setOnClickListener {
                if (likeClicked.not()) {
                    onLikeTileClickedHandler?.invoke(show.id)
                    likeShowTile.checkLikedButton()
                    likeClicked = true
                }
            }
        }
    }

    private fun setPreviewTile() {
        currentPlayingVideo?.let { playingVideo ->
            firstTileTitle.visibility = View.GONE
            recommendedVideoTile.visibility = View.GONE
            likeShowTile.visibility = View.GONE
            previewTile.visibility = View.VISIBLE
            previewTile.setData(
                playingVideo.video.thumbnailUrl ?: "",
                playingVideo.video.seasonText,
                playingVideo.video.title
            )
            previewTile.setOnClickListener {
                onPreviewTileClickedHandler?.invoke()
            }
        }
    }

    private fun isPlayingVideoPreview(): Boolean {
        // Missing data counts as not a preview.
        return currentPlayingVideo?.video?.requiresAuth ?: false
    }

    private fun isFromUnLikeedShow(): Boolean {
        // True only when the video is not from Nfy and the show is not known to be liked. For
        // example, isFromNfy false with a null show gives true.
        return !(currentPlayingVideo?.isFromNfy ?: false ||
        videoShow?.showProps?.isLiked ?: false)
    }

    private fun disableFirstTile() {
        firstTileTitle.visibility = View.GONE
        recommendedVideoTile.visibility = View.GONE
        likeShowTile.visibility = View.GONE
        previewTile.visibility = View.GONE
    }

    // Unknown interstitials are stored as null, so checkToShowTiles skips the recommendation
    // branch.
    fun setInterstitialEdtorial(interstitial: TvInterstitial?) {
        this.interstitial = interstitial
        if (this.interstitial is TvInterstitial.Unknown) {
            this.interstitial = null
        }
    }

    fun setCurrentShow(show: Show?) {
        videoShow = show
    }

    fun setCurrentVideo(currentPlayingVideo: CurrentPlayingVideoData?) {
        this.currentPlayingVideo = currentPlayingVideo
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Tying enabled to visibility keeps the hidden overlay from being enabled.
        isEnabled = visibility == VISIBLE
        if (visibility != VISIBLE) {
            countDownTimer?.cancel()
        } else {
            // The countdown stays blank until the first onTick writes a number.
            secondTileCountDown.text = ""
        }
    }

    private inner class PreviewCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        val onFinishAction: Action? = null
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            // The value is floored to whole seconds, so 4999 ms left displays as 4.
            setRemainingSeconds((millisUntilFinished / 1000).toInt())
        }

        override fun onFinish() {
            onFinishAction?.run()
        }

    }

    private fun startCountDownTimer() {
        // Cancelling first keeps a single timer running when the overlay is shown again.
        countDownTimer?.cancel()
        // Without a stored visibility state, no timer is created.
        interstitialsVisibility?.let { interstitialControlsVisibility ->
            countDownTimer = PreviewCountDownTimer(
                interstitialControlsVisibility.countDownMillis, 1000,
                Action {
                    onCountDownCompletedHandler?.invoke()
                }
            )
            countDownTimer?.start()
        }
    }
}
