/*
 * Renders a binge-movie video card: a thumbnail, tinted side panels, a title, a bouncing header
 * image and overlays for watch progress, a watched check mark, a preview button and a label
 * banner. Every size is fixed in code from SCALE, with a larger value when the activity-scoped
 * VideoPlayerViewModel reports a phone, and a ConstraintSet cloned from the inflated layout
 * applies them once in init. bindData accepts only BingeMovieVideoTile, fills the views through
 * mapData and makes a click start playback with autoplay off. setPlayState and setVideoState
 * change overlays later without rebinding, relying on tags that mapData leaves on unAuthCheck and
 * watchPreviewBtn.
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
import app.auth.AuthSession
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.valdano.cnvideoapp.common.base.AppUtils.DENSITY
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.common.base.setMarginAll
import com.valdano.cnvideoapp.common.base.setMarginSE
import com.valdano.cnvideoapp.common.base.setMarginTB
import com.valdano.cnvideoapp.databinding.SingleMovieThumbnailItemBinding
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel
import app.model.Tile
import app.model.Video
import kotlin.math.roundToInt

class VideoCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseShowItemView(context, attrs, defStyle) {

    private val binding = SingleMovieThumbnailItemBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The cast requires a FragmentActivity context; isPhone() on this shared view model picks
     * every phone-or-tablet size below.
     */
    private val viewModel: VideoPlayerViewModel = ViewModelProvider(context as FragmentActivity)
        .get(VideoPlayerViewModel::class.java)

    /**
     * Width of bingeShowImage in pixels, also used to centre its pivot in the bounce animation,
     * e.g. 480 * SCALE on a phone.
     */
    private val imageWidth =
        if (viewModel.isPhone()) 480f * SCALE
        else 385f * SCALE

    /**
     * Used for the title's top and bottom margins and, doubled, when placing the header image's
     * pivotY.
     */
    private var titleMargin = (18f * SCALE).toInt()
    /**
     * Read only in onFinalImageSet; while it is 0 the pivot lands above the image, e.g. on a phone
     * with SCALE 1 and DENSITY 2: 0 - 11 - 36 = -47.
     */
    var calculatedHeight = 0f

    /**
     * TextView.textSize takes sp, so the scaled pixel size is divided by DENSITY; with SCALE 1.5
     * and DENSITY 2 a phone gets 22 * 1.5 / 2 = 16.5.
     */
    private var titleTextSize =
        if (viewModel.isPhone()) 22f * SCALE / DENSITY
        else 15f * SCALE / DENSITY


    init {
        // Fixed width per device class, e.g. 912 * SCALE on a phone, while the height fills the
        // parent row.
        layoutParams = ViewGroup.LayoutParams(
            if (viewModel.isPhone())
                (912f * SCALE).toInt()
            else
                (710f * SCALE).toInt(),
            ViewGroup.LayoutParams.MATCH_PARENT
        )


        binding.title.textSize = titleTextSize

        binding.bannerText.textSize =
            if (viewModel.isPhone())
                19f * SCALE / DENSITY
            else
                12f * SCALE / DENSITY

        binding.watchPreviewBtnText.textSize =
            if (viewModel.isPhone())
                19f * SCALE / DENSITY
            else
                12f * SCALE / DENSITY

        // With clipping off, children and their scale transforms may draw outside this view's
        // bounds.
        clipChildren = false
        clipToPadding = false


        // Overlays start hidden; mapData and setPlayState decide which of them appear.
        binding.watchPreviewBtn.visibility = View.GONE
        binding.watchPreviewKey.visibility = View.GONE
        binding.bannerText.visibility = View.GONE
        binding.bannerTextIcon.visibility = View.GONE
        binding.titleText.visibility = View.GONE
        binding.unAuthCheck.visibility = View.GONE

        // Cloning copies the constraints from the inflated layout, so only the sizes and margins
        // set here change before applyTo writes them back; this relies on binding having inflated
        // the children, which its initializer does before init runs.
        ConstraintSet()
            .also { it.clone(this@VideoCardView) }
            .apply {
                setMargin(binding.img.id, ConstraintSet.TOP, (20f * SCALE).toInt())

                setMargin(
                    binding.img.id,
                    ConstraintSet.BOTTOM,
                    if (viewModel.isPhone()) (35f * SCALE).toInt()
                    else (45f * SCALE).toInt()

                )
                setMargin(
                    binding.img.id,
                    ConstraintSet.END,
                    if (viewModel.isPhone()) (12f * SCALE).toInt()
                    else (10f * SCALE).toInt()
                )

                setMarginAll(binding.unAuthCheck.id, (20f * SCALE).toInt())

                constrainHeight(binding.unAuthCheck.id, (40f * SCALE).toInt())
                constrainWidth(binding.unAuthCheck.id, (40f * SCALE).toInt())

                setMargin(binding.progressBar.id, ConstraintSet.BOTTOM, (5f * SCALE).toInt())
                setMarginSE(binding.progressBar.id, (5f * SCALE).toInt())

                constrainWidth(
                    binding.playBtn.id,
                    if (viewModel.isPhone())
                        (100f * SCALE).toInt()
                    else (80f * SCALE).toInt()
                )

                setMargin(binding.leftView.id, ConstraintSet.START, (20f * SCALE).toInt())
                setMargin(binding.bingeShowImage.id, ConstraintSet.END, (10f * SCALE).toInt())
                constrainWidth(binding.bingeShowImage.id, imageWidth.toInt())

                constrainWidth(
                    binding.leftView.id,
                    if (viewModel.isPhone())
                        (490f * SCALE).toInt()
                    else (395f * SCALE).toInt()
                )


                setMarginTB(binding.title.id, titleMargin)

                constrainHeight(binding.watchPreviewBtn.id, (32f * SCALE).toInt())

                constrainHeight(
                    binding.bannerText.id,
                    if (viewModel.isPhone()) (40f * SCALE).toInt()
                    else (30f * SCALE).toInt()
                )
                constrainWidth(
                    binding.bannerText.id,
                    if (viewModel.isPhone()) (150f * SCALE).toInt()
                    else (110f * SCALE).toInt()
                )

                constrainWidth(
                    binding.bannerTextIcon.id,
                    if (viewModel.isPhone()) (12f * SCALE).toInt()
                    else (10f * SCALE).toInt()
                )
                constrainHeight(
                    binding.bannerTextIcon.id,
                    if (viewModel.isPhone()) (12f * SCALE).toInt()
                    else (10f * SCALE).toInt()
                )
            }.applyTo(this)


    }

    /**
     * Tiles of other types leave the view and any earlier click listener unchanged.
     */
    override fun bindData(model: Tile) {
        when (model) {
            is Tile.BingeMovieVideoTile -> {
                mapData(
                    model.video,
                    model.video.headerTitle,
                    model.bgColor,
                    model.video.headerImage,
                    model.playState,
                    model.colorTint
                )

                // Plays a copy of the tile whose video's analyticsProperties has isAutoPlay false;
                // the nested copy calls rebuild each level, so the bound model keeps its own
                // value.
                setOnClickListener {
                    viewModel.playVideo(
                        model.copy(
                            video = model
                                .video
                                .copy(
                                    analyticsProperties = model
                                        .video
                                        .analyticsProperties
                                        .copy(isAutoPlay = false)
                                )
                        )
                    )
                }
            }
            else -> {}
        }
    }

    /**
     * setPlayState runs first, while the tags still hold the previous bind's values; the check
     * mark, progress bar and preview button it sets are then overwritten below from the new video,
     * and only comingUpNext, playBtn and maskContainer keep its result.
     */
    private fun mapData(
        video: Video,
        headerTitle: String,
        bgColor: Int,
        headerImage: String,
        playState: Tile.PlayState,
        colorTint: Boolean
    ) {
        setPlayState(playState)

        // The same placeholder resource id is passed for both images.
        binding.img.setImageUrl(video.thumbnailUrl, screenPlaceHolder = 2131231192)

        binding.leftView.color = bgColor
        binding.leftView.mask = colorTint

        binding.rightView.color = bgColor
        binding.rightView.mask = colorTint

        binding.title.text = headerTitle

        // When the final image is set, the header scales to 1 over 1000 ms, shrinks to 0.85 over
        // 150 ms and returns to 1 over 150 ms, each step started from the previous step's end
        // action; if the view is already at scale 1, the first step only waits before the shrink.
        binding.bingeShowImage.setImageUrl(headerImage, object : BaseControllerListener<ImageInfo?>() {
            override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {

                binding.bingeShowImage.pivotY =
                    calculatedHeight - titleTextSize - (titleMargin * 2)
                binding.bingeShowImage.pivotX = imageWidth / 2f

                binding.bingeShowImage.animate()
                    .scaleY(1f)
                    .scaleX(1f)
                    .setDuration(1000)
                    .withEndAction {
                        binding.bingeShowImage.animate()
                            .scaleX(0.85f)
                            .scaleY(0.85f)
                            .setDuration(150)
                            .withEndAction {
                                binding.bingeShowImage.animate()
                                    .scaleY(1f)
                                    .scaleX(1f)
                                    .setDuration(150)
                                    .start()
                            }.start()
                    }.start()


            }
        }, scaleType = com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_BOTTOM_START, screenPlaceHolder = 2131231192)


        // The tag remembers whether the check mark should come back once playback stops.
        binding.unAuthCheck.tag = false
        binding.unAuthCheck.visibility = View.GONE

        // Signed out: the progress bar is cleared, and a watched video that needs no sign-in gets
        // the check mark, visible only in NONE; the true tag lets setPlayState bring it back
        // later.
        if (!AuthSession.isAuthenticated) {
            binding.progressBar.visibility = View.GONE
            binding.progressBar.progress = 0

            if (video.watched && !video.requiresAuth) {
                binding.unAuthCheck.visibility = if (playState == Tile.PlayState.NONE) VISIBLE else GONE
                binding.unAuthCheck.tag = true
            }

        } else {
            // Percentage of the duration reached, e.g. progress 90000 of duration 600000 gives 15;
            // a zero duration gives 0 instead of dividing by zero.
            binding.progressBar.progress =
                if (video.durationInMillis > 0) ((video.progress * 100f) / video.durationInMillis).roundToInt() else 0
            binding.progressBar.visibility =
                if (binding.progressBar.progress > 0 &&
                    playState == Tile.PlayState.NONE
                )
                    VISIBLE
                else
                    GONE

            binding.unAuthCheck.visibility = GONE


        }

        // Videos that need sign-in show the preview button instead of the banner; the true tag
        // lets setPlayState show it again after playback.
        if (video.requiresAuth) {
            binding.watchPreviewBtn.visibility = VISIBLE
            binding.bannerText.visibility = GONE
            binding.watchPreviewBtn.tag = true

            if (playState == Tile.PlayState.PLAYING) {
                binding.watchPreviewBtn.visibility = GONE
            }

            // StateListDrawable uses the first matching entry, so the pressed state must come
            // before the empty set, which matches every state; pressed fills with bgColor and
            // white text, otherwise white with bgColor text.
            val selector = StateListDrawable()
            selector.addState(
                intArrayOf(android.R.attr.state_pressed),
                ColorDrawable(bgColor)
            )
            selector.addState(
                intArrayOf(),
                ColorDrawable(Color.WHITE)
            )
            binding.watchPreviewBtnText.background = selector
            binding.watchPreviewBtnText.setTextColor(
                ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf()
                    ),
                    intArrayOf(
                        Color.WHITE,
                        bgColor
                    )
                )
            )

        } else {
            binding.watchPreviewBtn.visibility = GONE
            binding.watchPreviewBtn.tag = false
            // The banner and its icon appear only for a non-empty label.
            binding.bannerText.visibility = if (video.label.isNotEmpty()) VISIBLE else GONE
            binding.bannerText.text = video.label
            binding.bannerTextIcon.visibility = if (video.label.isNotEmpty()) VISIBLE else GONE
        }

    }

    /**
     * Reapplies mapData's check-mark rule for a new play state, leaving progress, banner and
     * preview button alone.
     */
    private fun setWatchedState(
        video: Video,
        playState: Tile.PlayState
    ) {

        binding.unAuthCheck.visibility = GONE
        binding.unAuthCheck.tag = false

        if (!AuthSession.isAuthenticated) {

            if (video.watched && !video.requiresAuth) {
                binding.unAuthCheck.visibility = if (playState == Tile.PlayState.NONE) VISIBLE else GONE
                binding.unAuthCheck.tag = true
            }

        } else {
            binding.unAuthCheck.visibility = GONE
        }
    }


    /**
     * Moves a card between NONE, UP_NEXT and PLAYING without rebinding; overlays decided by
     * mapData are restored from the stored progress and the two tags. The check mark is only
     * updated in NONE, so other states keep its current visibility.
     */
    fun setPlayState(playState: Tile.PlayState) {
        binding.comingUpNext.visibility = if (playState == Tile.PlayState.UP_NEXT) VISIBLE else GONE
        binding.playBtn.visibility = if (playState == Tile.PlayState.PLAYING) VISIBLE else GONE
        // Every state other than NONE shows the mask.
        binding.maskContainer.visibility = if (playState == Tile.PlayState.NONE) GONE else VISIBLE
        binding.progressBar.visibility =
            if (binding.progressBar.progress > 0 && playState == Tile.PlayState.NONE) VISIBLE
            else GONE


        if (playState == Tile.PlayState.NONE)
            binding.unAuthCheck.visibility = if (binding.unAuthCheck.tag == true) VISIBLE else GONE


        if (playState == Tile.PlayState.PLAYING) {
            binding.watchPreviewBtn.visibility = GONE
        } else {
            if (binding.watchPreviewBtn.tag == true) binding.watchPreviewBtn.visibility = VISIBLE
            else binding.watchPreviewBtn.visibility = GONE
        }

    }

    /**
     * Only the watched check mark is updated; the video's progress and its sign-in requirement are
     * not reapplied.
     */
    fun setVideoState(video: Video, playState: Tile.PlayState) {
        setWatchedState(video, playState)
    }
}
