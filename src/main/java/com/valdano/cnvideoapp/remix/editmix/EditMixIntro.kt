/*
 * A ConstraintLayout that shows the Remix favorites screen: a list of shows, a title, cancel and
 * save buttons, and a button that the animation methods move and resize. The Type passed to the
 * secondary constructor picks the background, the intro video, which controls are visible and the
 * fade-in delay. setData stores the liked shows as a baseline, and each show click compares the
 * current selection with it to enable saving or to ask before cancelling. The animation methods
 * keep their AnimatorSet in currentSet, which the lifecycle pause and resume handlers act on while
 * the view is attached.
 */
package com.valdano.cnvideoapp.remix.editmix

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.breadcrumbs.editMixCancel
import com.valdano.cnvideoapp.breadcrumbs.editMixSaveChanges
import com.valdano.cnvideoapp.common.audio.LocalSound
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.common.video.SimpleVideoPlayer
import com.valdano.cnvideoapp.databinding.RemixEditMixIntroBinding
import com.valdano.cnvideoapp.domain.entities.AnalyticsEvents
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.remix.Remix
import com.valdano.cnvideoapp.remix.shows.ShowHeader
import io.reactivex.functions.Action
import kotlin.math.roundToInt
import org.kodein.di.DI
import org.kodein.di.DIAware

/**
 * The context is cast to DIAware, FragmentActivity and LifecycleOwner, and the parent to Remix, so
 * any other host throws a ClassCastException.
 */
class EditMixIntro @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), DIAware, LifecycleObserver {
    override val di: DI by lazy { (context as DIAware).di }

    /**
     * Type picks the background color, the page-view analytics event, the ConstraintSet
     * visibilities and the fade-in start delay.
     */
    enum class Type(val i: Int) {
        INTRO(0), EDIT_MIX(1), REVISIT(2)
    }

    var onAnalytics: ((AnalyticsEvents) -> Unit)? = null

    private val density = context.resources.displayMetrics.density
    /**
     * Every size below is a design value multiplied by scale, so layouts grow together with it.
     */
    private val scale: Float = SCALE

    /**
     * Scoped to the activity, so other views share this view model and see onIntroVideoComplete.
     */
    private val viewModel: OnBoardingViewModel = ViewModelProvider(context as FragmentActivity).get(OnBoardingViewModel::class.java)

    /**
     * Stays EDIT_MIX unless the secondary constructor sets it; only that constructor calls init().
     */
    private var type: Type = Type.EDIT_MIX

    private val voiceOver = LocalSound(context)
    /**
     * Makes sure the voice-over source is set at most once, even if the video end callback fires
     * again.
     */
    private var hasVoiceOverPlayed = false
    var onShowClicked: ((id: String, isLiked: Boolean) -> Unit)? = null
    var onStartWatchingClicked: (() -> Unit)? = null
    var onCancelChangesClicked: (() -> Unit)? = null
    var onSaveChangesClicked: (() -> Unit)? = null
    /**
     * Holds only the set from animateToCenter, animateNfySlideUp or animatePressDown; a new call
     * replaces the reference without cancelling the old set.
     */
    var currentSet: AnimatorSet? = null

    private val binding: RemixEditMixIntroBinding
    var currentSelectedShows = mutableSetOf<Show>()
    /**
     * Baseline from setData; every change check compares currentSelectedShows against it.
     */
    var initialSelectedShows = emptyList<Show>()

    /**
     * The init block has already inflated the binding when this body runs; init() is called last
     * so that its visibility choice sees the assigned type.
     */
    constructor(context: Context, _type: Type, _onAnalytics: (AnalyticsEvents) -> Unit) : this(context) {
        type = _type
        onAnalytics = _onAnalytics
        onAnalytics?.invoke(
                when (_type) {
                    Type.INTRO -> AnalyticsEvents.PageViewEventsRemix.Intro
                    Type.EDIT_MIX -> AnalyticsEvents.PageViewEventsRemix.EditFavorites
                    Type.REVISIT -> AnalyticsEvents.PageViewEventsRemix.MainContentStarted(false)
                }
        )

        binding.apply {
            remixEditIntrobackground.setBackgroundColor(when (type) {
                Type.INTRO -> {
                    Color.parseColor("#FF199CDC")
                }
                Type.EDIT_MIX, Type.REVISIT -> Color.parseColor("#CD000000")
            })

            if (type == Type.INTRO) {
                videoView.apply {
                    setBackgroundColor(Color.BLACK)
                    // Consumes every touch and turns it into a click, so touches on the video do
                    // not reach the views beneath it.
                    setOnTouchListener { _, _ ->
                        this.performClick()
                        return@setOnTouchListener true
                    }
                }

                binding.videoView.visibility = View.VISIBLE
                binding.videoView.playVideo(R.raw.intro_branding, false, object : SimpleVideoPlayer.Listener {
                    // Music starts together with the video through the parent Remix.
                    override fun start() {
                        (parent as Remix).music.play()

                    }

                    // When the video ends it hides itself, gives the voice-over its resource once
                    // and signals the view model, so observers learn the intro finished.
                    override fun end() {
                        videoView.visibility = View.GONE

                        if (!hasVoiceOverPlayed) {
                            voiceOver.setDataSource(R.raw.tap_all_the_shows_you_like)
                            hasVoiceOverPlayed = true
                        }

                        viewModel.onIntroVideoComplete.value = Unit
                    }
                })

            }

        }
        init()

    }

    /**
     * Runs before any secondary constructor body, so binding is ready when the constructor uses
     * it.
     */
    init {
        binding = RemixEditMixIntroBinding.inflate(LayoutInflater.from(context), this)

        // Turning clipping off lets children scale or translate outside this layout's bounds
        // during the animations.
        clipChildren = false
        clipToPadding = false
    }

    /**
     * Connects the button listeners and applies scaled text sizes, button sizes and visibilities
     * through one ConstraintSet.
     */
    fun init() {
        // Records the breadcrumb and the analytics with the added and removed show names before
        // calling the save callback.
        binding.remixEditIntoIntroSaveChanges.setOnClickListener {
            editMixSaveChanges(Breadcrumb.User)
            onAnalytics?.invoke(AnalyticsEvents.InteractionEventsRemix.EditFavorites.SaveChanges(getShowsAdded(), getShowsRemoved()))
            onSaveChangesClicked?.invoke()
        }
        binding.remixEditIntoEditCancel.setOnClickListener {
            editMixCancel(Breadcrumb.User)
            _onCancelChangesClicked()
        }

        binding.remixEditIntoCharacterlist.setOnShowClicked { show, isLiked -> _onShowClicked(show, isLiked) }

        binding.remixEditIntoTopTitle.apply {
            // textSize is in sp, so dividing by density turns the design pixel value into sp; with
            // density 2 and scale 1, 27 becomes 13.5 sp, which is 27 px.
            textSize = 27 / density * scale
            setFontRes(this, "avenir_med")
        }
        binding.remixEditIntoEditCancel.apply {
            textSize = 32 / density * scale
            setFontRes(this, "avenir_med")
        }
        binding.remixEditIntoIntroSaveChanges.apply {
            textSize = 32 / density * scale
            setFontRes(this, "avenir_med")
        }

        // Both buttons get the same size, for example 639 by 114 px when scale is 1.5.
        val w = (426f * scale).roundToInt()
        val h = (76f * scale).roundToInt()

        // Cloning the current constraints and then applying the set keeps the XML constraints and
        // changes only the sizes, the margin and the visibilities.
        val cs = ConstraintSet()
        cs.clone(this)
        cs.constrainHeight(R.id.remixEditIntoEditCancel, h)
        cs.constrainWidth(R.id.remixEditIntoEditCancel, w)
        cs.constrainHeight(R.id.remixEditIntoIntroSaveChanges, h)
        cs.constrainWidth(R.id.remixEditIntoIntroSaveChanges, w)
        cs.setMargin(R.id.remixEditIntoEditCancel, ConstraintSet.END, (56f * scale).roundToInt())

        val hn = (265f * scale).roundToInt()
        val wn = (330f * scale).roundToInt()

        cs.constrainHeight(R.id.remixEditIntroNfyButton, hn)
        cs.constrainWidth(R.id.remixEditIntroNfyButton, wn)

        // REVISIT makes no visibility change here, so the layout's own visibility applies until
        // revisitSetup is called.
        when (type) {
            Type.INTRO -> {
                cs.setVisibility(R.id.remixEditIntoTopTitle, View.GONE)
                cs.setVisibility(R.id.remixEditIntoEditCancel, View.GONE)
                cs.setVisibility(R.id.remixEditIntoIntroSaveChanges, View.GONE)
            }
            Type.EDIT_MIX -> {
                cs.setVisibility(R.id.remixEditIntoTopTitle, View.VISIBLE)
                cs.setVisibility(R.id.remixEditIntoEditCancel, View.VISIBLE)
                cs.setVisibility(R.id.remixEditIntoIntroSaveChanges, View.VISIBLE)
            }
            else -> {
            }
        }

        cs.applyTo(this)

    }

    /**
     * Observes the lifecycle only while attached, so pause and resume never reach a detached view.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (context as LifecycleOwner).lifecycle.addObserver(this)
    }

    override fun onDetachedFromWindow() {
        (context as LifecycleOwner).lifecycle.removeObserver(this)
        super.onDetachedFromWindow()
    }

    /**
     * Pauses the current animation set, the video and the parent's music.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        currentSet?.pause()
        binding.videoView.pause()
        (parent as Remix).music.pause()
    }

    /**
     * Resumes the same three things that onPause stopped.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        currentSet?.resume()
        binding.videoView.play()
        (parent as Remix).music.play()
    }

    /**
     * Resets the selection, disables save because nothing differs yet, and takes the liked shows
     * from the list as the new baseline.
     */
    fun setData(list: List<Show>) {
        currentSelectedShows.apply {
            clear()
            binding.remixEditIntoIntroSaveChanges.isEnabled = false
        }
        initialSelectedShows = list.filter { it.showProps.isLiked }
        currentSelectedShows.addAll(initialSelectedShows)
        binding.remixEditIntoCharacterlist.setData(list, type)

        doOnPreDraw {
            // With no target the animator only produces values; its fraction from 0 to 1 becomes
            // the alpha of four views.
            val valueAnimator = ObjectAnimator.ofFloat(0f, 1f).also {
                it.addUpdateListener { v ->
                    this.binding.remixEditIntoEditCancel.alpha = v.animatedFraction
                    this.binding.onBoardingFragment.alpha = v.animatedFraction
                    this.binding.remixEditIntoIntroSaveChanges.alpha = v.animatedFraction
                    this.binding.remixEditIntoTopTitle.alpha = v.animatedFraction
                }
            }
            valueAnimator.run {
                duration = 500
                // Fades in after 1000 ms in EDIT_MIX and after 100 ms otherwise, each over 500 ms,
                // once the first pre-draw has happened.
                startDelay = when (type) {
                    Type.INTRO, Type.REVISIT -> 100
                    Type.EDIT_MIX -> 1000
                }
                start()
            }
        }
    }

    /**
     * Hides the controls, moves the list items to the center, shrinks the background to zero over
     * 250 ms, and grows the button from 0.2 to full scale over 350 ms.
     */
    fun animateToCenter(complete: Action) {
        binding.remixEditIntoTopTitle.visibility = View.GONE
        binding.remixEditIntoIntroSaveChanges.visibility = View.GONE
        binding.remixEditIntoEditCancel.visibility = View.GONE

        currentSet = AnimatorSet()
        currentSet?.apply {

            binding.remixEditIntrobackground.visibility = View.VISIBLE
            binding.remixEditIntoCharacterlist.visibility = View.VISIBLE

            val animes = binding.remixEditIntoCharacterlist.animateItemsToCenter()
            animes.add(ViewPropertyObjectAnimator.animate(binding.remixEditIntrobackground).scales(0f).setDuration(250).withStartAction { binding.remixEditIntoTopTitle.visibility = View.GONE; binding.onBoardingFragment.visibility = View.GONE; println("Onbording hidden .....") }.withEndAction {
                binding.remixEditIntrobackground.visibility = View.GONE
            }.get())

            binding.remixEditIntroNfyButton.apply {
                scaleX = .2f
                scaleY = .2f
                // When the button finishes growing, the character list is hidden.
                animes.add(ViewPropertyObjectAnimator.animate(this).scales(1f).setDuration(350).withStartAction { visibility = View.VISIBLE }.withEndAction {
                    binding.remixEditIntoCharacterlist.visibility = View.GONE
                }.get())
                // The down-up bounce may be null and is added only when present; its 350 ms delay
                // starts it after the button has finished growing.
                binding.remixEditIntroNfyButton.animateDownUp(250L)?.apply {
                    startDelay = 350
                    animes.add(this)
                }
            }

            playTogether(animes)
            // Android calls onAnimationEnd after a cancel as well, so complete runs whether the
            // set ends or is cancelled.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(p0: Animator?) {
                }

                override fun onAnimationEnd(p0: Animator?) {
                    complete.run()
                }

                override fun onAnimationCancel(p0: Animator?) {
                }

                override fun onAnimationStart(p0: Animator?) {
                }

            })

            start()
        }
    }

    /**
     * Puts the button straight into the size and offset that animateNfySlideUp ends with and hides
     * everything else, with no animation.
     */
    fun revisitSetup() {
        binding.remixEditIntoTopTitle.visibility = View.GONE
        binding.remixEditIntoIntroSaveChanges.visibility = View.GONE
        binding.remixEditIntoEditCancel.visibility = View.GONE

        binding.remixEditIntrobackground.visibility = View.GONE

        binding.remixEditIntroNfyButton.visibility = View.VISIBLE
        binding.remixEditIntoCharacterlist.visibility = View.GONE
        binding.onBoardingFragment.visibility = View.GONE
        binding.remixEditIntoTopTitle.visibility = View.GONE

        // Same position and size that animateNfySlideUp ends with
        binding.remixEditIntroNfyButton.apply {
            translationY = -267.8f * scale
            layoutParams.height = (165 * scale).roundToInt()
            layoutParams.width = (205 * scale).roundToInt()
        }
    }

    /**
     * After 300 ms the button moves up by 267.8 px times scale and becomes 205 by 165 times scale,
     * with an overshoot; with scale 2 that is −535.6 px and 410 by 330.
     */
    fun animateNfySlideUp(complete: Action) {
        currentSet = AnimatorSet()
        currentSet?.apply {

            val animes = mutableListOf<Animator?>()
            animes.add(ViewPropertyObjectAnimator.animate(binding.remixEditIntroNfyButton)
                    .translationY(-267.8f * scale)
                    .height((165 * scale).roundToInt())
                    .width((205 * scale).roundToInt())
                    .setDuration(350)
                    .setInterpolator(OvershootInterpolator())
                    .get())

            playTogether(animes)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(p0: Animator?) {
                }

                override fun onAnimationEnd(p0: Animator?) {
                    complete.run()
                }

                override fun onAnimationCancel(p0: Animator?) {
                }

                override fun onAnimationStart(p0: Animator?) {
                }

            })
            startDelay = 300
            start()
        }
    }

    /**
     * Runs outside currentSet, so onPause does not pause it; both animators wait 535 ms and then
     * run for 600 ms.
     */
    fun animateRollOut() {
        // The button's width gets the 123-based value and its height the 98-based value; with
        // scale 1 these are 154 and 123.
        val w = (98 * scale * 1.25f).roundToInt()
        val h = (123 * scale * 1.25f).roundToInt()

        val targetY = 13f

        // The end X is half the container width to the left, plus half the new width (integer
        // division) and a 48-unit margin; with width 1000 and scale 1 it is −500 + 77 + 48 = −375.
        val txEndValue = -(ShowHeader.currentContainerWidth / 2f) + h / 2 + (48f * scale).roundToInt()
        // Added to the current translation, so the button moves 13 × scale px further down than
        // where it is.
        val tyEndValue = scale * targetY + binding.remixEditIntroNfyButton.translationY

        ViewPropertyObjectAnimator.animate(binding.remixEditIntroNfyButton)
                .width(h)
                .height(w)
                .setDuration(600)
                .setStartDelay(535L)
                .start()

        ViewPropertyObjectAnimator.animate(binding.remixEditIntroNfyButton)
                .translationX(txEndValue)
                .translationY(tyEndValue)
                .setDuration(600)
                .setStartDelay(535L)
                .start()
    }

    /**
     * After 600 ms it plays the press-down glow animation, which receives both callbacks; this set
     * has no listener of its own.
     */
    fun animatePressDown(pressedDown: Action, completed: Action) {
        currentSet = AnimatorSet()
        currentSet?.apply {
            val animes = mutableListOf<Animator?>()
            animes.add(binding.remixEditIntroNfyButton.animateDownWithGlow(400L, pressedDown, completed))
            playTogether(animes)
            startDelay = 600
            start()
        }
    }

    /**
     * Compares the id arrays in order, so the same shows in a different set order count as a
     * change and bring up the confirmation dialog.
     */
    private fun _onCancelChangesClicked() {
        val cur = currentSelectedShows.map { it.id }.toTypedArray()
        val inital = initialSelectedShows.map { it.id }.toTypedArray()

        if(cur.contentEquals(inital)) {
            onAnalytics?.invoke(AnalyticsEvents.InteractionEventsRemix.EditFavorites.Cancel)
            onCancelChangesClicked?.invoke()
        }
        else {
            // The dialog cannot be dismissed by tapping outside it; Yes sends the Cancel analytics
            // and the callback, while No keeps the edits.
            AlertDialog.Builder(context).apply {
                setTitle("All changes will be lost. Do you want to continue?")
                setCancelable(false)
                setNegativeButton("No") { dialog, _ ->
                    dialog.dismiss()
                }
                setPositiveButton("Yes") { dialog, _ ->
                    onAnalytics?.invoke(AnalyticsEvents.InteractionEventsRemix.EditFavorites.Cancel)
                    onCancelChangesClicked?.invoke()
                    dialog.dismiss()
                }
                show()
            }
        }
    }

    /**
     * A liked show is added to the set and an unliked one is removed; save is enabled only while
     * the ordered ids differ from the baseline.
     */
    @Deprecated("")
    internal fun _onShowClicked(show: Show, isLiked: Boolean) {
        when(isLiked){
            true -> {currentSelectedShows.add(show)}
            false -> { if(!isLiked) currentSelectedShows.remove(show) }

        }
        val cur = currentSelectedShows.map { it.id }.toTypedArray()
        val inital = initialSelectedShows.map { it.id }.toTypedArray()

        binding.remixEditIntoIntroSaveChanges.isEnabled = !cur.contentEquals(inital)

            onShowClicked?.invoke(show.id, isLiked)
    }

    private fun startWatchingClicked(selectedShows: List<Show>){
        onStartWatchingClicked?.invoke()
    }

    /**
     * Removed means names in the baseline but not in the current set, compared by name; with
     * baseline {A, B} and current {B, C} this gives {A}.
     */
    private fun getShowsRemoved(): Set<String>{
        var shows = arrayListOf<String>()
        shows.addAll(initialSelectedShows.map { it.name })
        shows.removeAll(currentSelectedShows.map { it.name })
        return  shows.toSet()
    }
    /**
     * Added is the opposite difference; for the same example it gives {C}.
     */
    private fun getShowsAdded(): Set<String>{
        var shows = arrayListOf<String>()
        shows.addAll(currentSelectedShows.map { it.name })
        shows.removeAll(initialSelectedShows.map { it.name })
        return  shows.toSet()
    }
}
