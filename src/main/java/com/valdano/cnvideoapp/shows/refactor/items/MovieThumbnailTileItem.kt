/*
 * Renders a binge-movie tile: bindData accepts only a BingeMovieVideoTile model and does nothing
 * for other models, filling the thumbnail, the colored side panels, the title and the header
 * image, and wiring a click that plays the video. Sizes are set once in init from the activity's
 * ShowsViewModel isPhone flag and SCALE, through a ConstraintSet applied to this view. mapData
 * stores in the tags of unAuthCheck and watchPreviewBtn whether each may show. setPlayState and
 * setWatchedState later read or rewrite those tags, so visibility can change without a full
 * rebind.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.imagepipeline.image.ImageInfo
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils.DENSITY
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.common.base.setMarginAll
import com.valdano.cnvideoapp.common.base.setMarginSE
import com.valdano.cnvideoapp.common.base.setMarginTB
import com.valdano.cnvideoapp.databinding.SingleMovieThumbnailItemBinding
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.entities.auth.AuthenticationStatus
import com.valdano.cnvideoapp.shows.refactor.viewmodel.ShowsViewModel
import kotlin.math.roundToInt

class MovieThumbnailTileItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShowListItem(
    context,
    attrs,
    defStyleAttr
) {

    /**
     * Inflating with this as parent makes the binding's views children of the tile, which the
     * ConstraintSet in init clones and edits by view id.
     */
    private val binding = SingleMovieThumbnailItemBinding.inflate(LayoutInflater.from(context), this)
    /**
     * The context must be a FragmentActivity or this cast throws; the ViewModel is scoped to the
     * activity, so every tile shares one instance.
     */
    private val viewModel = ViewModelProvider(context as FragmentActivity).get(ShowsViewModel::class.java)

    /**
     * Read only when the header image finishes loading, to place the scale pivot; if it is still 0
     * then, pivotY comes out negative.
     */
    var calculatedHeight = 0f
    /**
     * Same expression as title.textSize in init, and subtracted from pivotY so the pivot sits
     * above the title.
     */
    private var titleHeight = (if (viewModel.isPhone) 22 else 15) * SCALE / DENSITY
    /**
     * Also the constrained width of bingeShowImage in init, so half of it is that view's
     * horizontal center; a phone with SCALE 1 gives 480 and a pivotX of 240.
     */
    private val calculatedWidth = (if (viewModel.isPhone) 480 else 385) * SCALE.toFloat()
    /**
     * Applied to both the top and the bottom of the title by setMarginTB, which is why pivotY
     * subtracts it twice.
     */
    private var titleMargin: Int = (18 * SCALE).toInt()

    override fun bindData(model: ShowVideoListModel) {
        if (model is ShowVideoListModel.BingeMovieVideoTile) {
            mapData(
                model.video,
                model.video.headerTitle,
                model.bgColor,
                model.video.headerImage,
                model.playState,
                model.colorTint
            )

            // Each bind replaces the previous listener; the copies clear isAutoTray for this play
            // request without changing the bound model.
            setOnClickListener {
                viewModel.playVideo(model.copy(
                    video = model.video.copy(
                        analyticsProperties = model.video.analyticsProperties.copy(
                            isAutoTray = false
                        )
                    )
                ))
            }
        }
    }

    private fun mapData(
        video: Video,
        title: String,
        bgColor: Int,
        imgUrl: String,
        playState: ShowVideoListModel.PlayState,
        colorTint: Boolean
    ) {
        // Runs before the tags are reset below, so it reads the tags and progress left by the
        // previous bind; the code after it then sets those views directly for this video.
        setPlayState(playState)

        binding.img.setImageUrl(
            video.thumbnailUrl,
            screenPlaceHolder = R.drawable.fresco_image_placeholder_transparent
        )
        // Both side panels take the row's background color, and colorTint switches their mask on
        // or off.
        binding.leftView.color = bgColor
        binding.leftView.mask = colorTint
        binding.rightView.color = bgColor
        binding.rightView.mask = colorTint
        binding.title.text = title
        binding.bingeShowImage.setImageUrl(
            imgUrl,
            object : BaseControllerListener<ImageInfo?>() {
                override fun onFinalImageSet(
                    id: String?,
                    imageInfo: ImageInfo?,
                    animatable: Animatable?
                ) {
                    // With calculatedHeight 500, titleHeight 11 and titleMargin 18, the pivot is
                    // 500 - 11 - 36 = 453, so the image scales about a point just above the title.
                    binding.bingeShowImage.pivotY =
                        calculatedHeight - titleHeight - titleMargin * 2
                    binding.bingeShowImage.pivotX = calculatedWidth / 2
                    // Scales to 1 over 1000 ms, then bounces down to 0.85 and back to 1 in two 150
                    // ms steps; if the scale is already 1, the first step only acts as a delay.
                    binding.bingeShowImage.animate().scaleY(1f)
                        .scaleX(1f)
                        .setDuration(1000)
                        .withEndAction {
                            binding.bingeShowImage.animate().scaleX(.85f).scaleY(.85f).setDuration(150)
                                .withEndAction {
                                    binding.bingeShowImage.animate().scaleY(1f).scaleX(1f)
                                        .setDuration(150).start()
                                }
                                .start()
                        }.start()
                }
            },
            scaleType = ScalingUtils.ScaleType.FIT_BOTTOM_START,
            screenPlaceHolder = R.drawable.fresco_image_placeholder_transparent
        )

        // overlay on top of thumbnail (default state for video auth check)
        binding.unAuthCheck.tag = false
        binding.unAuthCheck.visibility = View.GONE

        // A signed-in user sees watch progress as a percentage. For example, 300000 ms watched of
        // 1200000 ms gives 25. A duration of 0 gives 0 instead of dividing by zero.
        if (AuthenticationStatus.isAuthenticated()) {
            // progress bar state for video state
            binding.progressBar.progress =
                if (video.durationInMillis > 0) (video.progress * 100f / video.durationInMillis).roundToInt() else 0
            // The bar shows only for a started video on a tile that is not playing or up next.
            binding.progressBar.visibility =
                if (binding.progressBar.progress > 0 && playState == ShowVideoListModel.PlayState.NONE) View.VISIBLE else View.GONE
            binding.unAuthCheck.visibility = View.GONE
        } else if (video.watched && !video.requiresAuth) {
            // progress bar and total bar state for video auth check
            binding.progressBar.visibility = View.GONE
            binding.progressBar.progress = 0
            // A signed-out user who watched a free video gets the check overlay while the tile is
            // idle; tag true lets setPlayState bring it back after play ends.
            binding.unAuthCheck.visibility =
                if (playState == ShowVideoListModel.PlayState.NONE) View.VISIBLE else View.GONE
            binding.unAuthCheck.tag = true
        } else {
            // Otherwise the progress is zeroed as well, so a later setPlayState call cannot show
            // progress left over from a recycled bind.
            binding.progressBar.visibility = View.GONE
            binding.progressBar.progress = 0
        }

        // The preview button replaces the banner for videos that need sign-in; its tag records
        // that it should reappear whenever the tile is not playing.
        if (video.requiresAuth) {
            // shown unless the video is playing
            binding.watchPreviewBtn.visibility = View.VISIBLE
            binding.bannerText.visibility = View.GONE
            binding.watchPreviewBtn.tag = true
            if(playState == ShowVideoListModel.PlayState.PLAYING)
            {
                binding.watchPreviewBtn.visibility = View.GONE
            }

            // highlight to bg color on click
            binding.watchPreviewBtnText.background =
                StateListDrawable().apply {
                    // A StateListDrawable uses the first state that matches, so the pressed entry
                    // must come before the empty set, which matches every state.
                    addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(bgColor))
                    // Together with the text colors below, pressing swaps the two colors: the
                    // normal look is bgColor text on white, and the pressed look is white text on
                    // bgColor.
                    addState(intArrayOf(), ColorDrawable(Color.WHITE))
                }

            // change text to white on click
            binding.watchPreviewBtnText.setTextColor(
                ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()),
                    intArrayOf(Color.WHITE, bgColor)
                )
            )
        } else {
            // Free videos never show the preview button; the banner and its icon appear only when
            // the video has a non-empty label.
            binding.watchPreviewBtn.visibility = View.GONE
            binding.watchPreviewBtn.tag = false
            binding.bannerText.visibility =
                if (video.label.isNotEmpty())
                    View.VISIBLE
                else View.GONE
            binding.bannerText.text = video.label
            binding.bannerTextIcon.visibility =
                if (video.label.isNotEmpty())
                    View.VISIBLE
                else View.GONE
        }
    }

    /**
     * UP_NEXT shows comingUpNext, PLAYING shows playBtn, and any state other than NONE shows
     * maskContainer. Only in NONE is unAuthCheck restored from its tag.
     */
    fun setPlayState(playState: ShowVideoListModel.PlayState) {
        binding.comingUpNext.visibility =
            if (playState == ShowVideoListModel.PlayState.UP_NEXT) View.VISIBLE else View.GONE
        binding.playBtn.visibility =
            if (playState == ShowVideoListModel.PlayState.PLAYING) View.VISIBLE else View.GONE

        binding.maskContainer.visibility = if (playState == ShowVideoListModel.PlayState.NONE) View.GONE
        else View.VISIBLE

        // Uses the progress value already on the bar, so it relies on mapData having set it for
        // the current video.
        binding.progressBar.visibility =
            if (binding.progressBar.progress > 0 && playState == ShowVideoListModel.PlayState.NONE) View.VISIBLE
            else View.GONE

        if (playState == ShowVideoListModel.PlayState.NONE) {
            binding.unAuthCheck.visibility =
                if (binding.unAuthCheck.tag == true) View.VISIBLE else View.GONE
        }

        if(playState == ShowVideoListModel.PlayState.PLAYING)
        {
            binding.watchPreviewBtn.visibility = View.GONE
        }else {
            binding.watchPreviewBtn.visibility =
                if (binding.watchPreviewBtn.tag == true) View.VISIBLE else View.GONE
        }
    }

    /**
     * Only delegates to setWatchedState; playState here affects just the check overlay.
     */
    fun setVideoState(
        video: Video,
        playState: ShowVideoListModel.PlayState
    ) {
        setWatchedState(video, playState)
    }

    /**
     * Repeats the overlay branch of mapData without touching progress or the preview button. It
     * clears the tag first, so a video that no longer qualifies loses the overlay.
     */
    private fun setWatchedState(video: Video, playState: ShowVideoListModel.PlayState) {
        binding.unAuthCheck.visibility = View.GONE
        binding.unAuthCheck.tag = false
        if (AuthenticationStatus.isAuthenticated()) {
            binding.unAuthCheck.visibility = View.GONE
        } else if (video.watched && !video.requiresAuth) {
            binding.unAuthCheck.visibility =
                if (playState == ShowVideoListModel.PlayState.NONE) View.VISIBLE
                else View.GONE
            binding.unAuthCheck.tag = true
        }
    }

    /**
     * Placed after all property initializers, so binding, viewModel and the size fields are
     * already set when it runs.
     */
    init {
        clipToPadding = false
        clipChildren = false
        // The tile width is fixed at 912 on a phone or 710 otherwise, times SCALE; the height
        // fills the parent.
        layoutParams = ViewGroup.LayoutParams(
            ((if (viewModel.isPhone) 912 else 710) * SCALE).toInt(), ViewGroup.LayoutParams.MATCH_PARENT
        )

        // Overlays start hidden, and mapData decides which to show for each video.
        binding.watchPreviewBtn.visibility = View.GONE
        binding.watchPreviewBtnText.textSize = (if (viewModel.isPhone) 19 else 12) * SCALE / DENSITY
        binding.watchPreviewKey.visibility = View.GONE
        binding.bannerText.visibility = View.GONE
        binding.bannerText.textSize =
            (if (viewModel.isPhone) 19 else 12) * SCALE / DENSITY
        binding.bannerTextIcon.visibility = View.GONE
        binding.titleText.visibility = View.GONE
        binding.title.textSize =
            (if (viewModel.isPhone) 22 else 15) * SCALE / DENSITY
        binding.unAuthCheck.visibility = View.GONE

        // clone copies the current constraints of the inflated children; the calls below override
        // only the listed margins and sizes.
        val set = ConstraintSet().apply {
            clone(this@MovieThumbnailTileItem)
            setMargin(binding.img.id, ConstraintSet.TOP, (20 * SCALE).toInt())
            setMargin(
                binding.img.id,
                ConstraintSet.BOTTOM,
                ((if (viewModel.isPhone) 35 else 45) * SCALE).toInt()
            )
            setMargin(
                binding.img.id,
                ConstraintSet.END,
                ((if (viewModel.isPhone) 12 else 10) * SCALE).toInt()
            )
            setMarginAll(binding.unAuthCheck.id, (20 * SCALE).toInt())
            constrainHeight(binding.unAuthCheck.id, (40 * SCALE).toInt())
            constrainWidth(binding.unAuthCheck.id, (40 * SCALE).toInt())
            setMargin(binding.progressBar.id, ConstraintSet.BOTTOM, (5 * SCALE).toInt())
            setMarginSE(binding.progressBar.id, (5 * SCALE).toInt())
            constrainWidth(
                binding.playBtn.id,
                ((if (viewModel.isPhone) 100 else 80) * SCALE).toInt()
            )
            setMargin(binding.leftView.id, ConstraintSet.START, (20 * SCALE).toInt())
            setMargin(binding.bingeShowImage.id, ConstraintSet.END, (10 * SCALE).toInt())
            constrainWidth(binding.bingeShowImage.id, calculatedWidth.toInt())
            // Kept 10 units wider than bingeShowImage (490 against 480, and 395 against 385).
            constrainWidth(
                binding.leftView.id,
                ((if (viewModel.isPhone) 490 else 395) * SCALE).toInt()
            )
            // This margin is titleMargin, the same value used twice in the pivotY calculation.
            setMarginTB(binding.title.id, titleMargin)
            constrainHeight(binding.watchPreviewBtn.id, (32 * SCALE).toInt())
            constrainHeight(
                binding.bannerText.id,
                ((if (viewModel.isPhone) 40 else 30) * SCALE).toInt()
            )
            constrainWidth(
                binding.bannerText.id,
                ((if (viewModel.isPhone) 150 else 110) * SCALE).toInt()
            )

            constrainWidth(
                binding.bannerTextIcon.id,
                ((if (viewModel.isPhone) 12 else 10) * SCALE).toInt()
            )

            constrainHeight(
                binding.bannerTextIcon.id,
                ((if (viewModel.isPhone) 12 else 10) * SCALE).toInt()
            )
        }
        // Nothing above takes effect on the children until the set is applied here.
        set.applyTo(this)
    }
}
