/*
 * Hosts the remix flow's show-selection screen as a ConstraintLayout in one of three modes: an
 * intro with a video and an onboarding fragment, an editor for changing liked shows, or a revisit
 * layout that shows only the button. The secondary constructor fixes the mode, reports the
 * matching analytics page and runs init, which wires click handlers and sizes children through a
 * ConstraintSet. setData seeds the initial and current selections. Each toggle in the character
 * list updates the current set, and save and cancel compare it with the initial one. The animate
 * methods keep their AnimatorSet in currentSet, so the lifecycle hooks, registered only while
 * attached, can pause and resume it along with the video and the parent's music.
 */
package com.valdano.cnvideoapp.remix.editmix

import com.valdano.cnvideoapp.common.audio.LocalSound
import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import app.model.AnalyticsPage
import app.model.Show
import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.common.video.SimpleVideoPlayer
import com.valdano.cnvideoapp.databinding.RemixEditMixIntroBinding
import com.valdano.cnvideoapp.remix.Remix
import com.valdano.cnvideoapp.remix.shows.ShowHeader
import kotlin.math.roundToInt
import org.kodein.di.DI
import org.kodein.di.DIAware

@SuppressLint("ViewConstructor")
class MixEditView : ConstraintLayout, DIAware, LifecycleObserver {

	enum class Mode(val i:Int) {
		INTRO(0), EDIT_MIX(1), REVISIT(2);
	}

	/**
	 * Passing this as the parent puts the inflated views straight into this layout, and property
	 * initializers run before any constructor body, so binding is ready inside both constructors.
	 */
	private val binding = RemixEditMixIntroBinding.inflate(LayoutInflater.from(context), this)
	/**
	 * Scoped to the hosting activity, so anything else asking the same activity for
	 * EditMixViewModel sees onIntroVideoComplete; construction throws ClassCastException if
	 * context is not a FragmentActivity.
	 */
	private val viewModel = ViewModelProvider(context as FragmentActivity).get(EditMixViewModel::class.java)

	var onShowClicked: ((String, Boolean) -> Unit)? = null
	var onSaveChangesClicked: (() -> Unit)? = null
	var onCancelChangesClicked: (() -> Unit)? = null
	var onStartWatchingClicked: (() -> Unit)? = null
	private val audioPlayer = LocalSound(context)

	override val di: DI by lazy { (context as DIAware).di }

	private val density: Float = resources.displayMetrics.density
	private val scale: Float = AppUtils.SCALE
	/**
	 * Set once the intro video first ends, so the audio data source is assigned at most one time.
	 */
	private var dataSourceSet = false

	/**
	 * Holds the set started by the latest call to animatePressDown, animateNfySlideUp or
	 * animateToCenter; each call replaces it, so onPause and onResume act only on that latest set.
	 */
	var currentSet: AnimatorSet? = null

	// Initial/current shows selected based on list of Show models with isLiked properties
	var currentSelectedShows: MutableSet<Show> = mutableSetOf()
	/**
	 * Snapshot of liked shows taken in setData; save enablement, the cancel dialog and the
	 * added/removed analytics all compare against it.
	 */
	var initialSelectedShows: List<Show> = listOf()

	var onAnalytics: ((AnalyticsPage) -> Unit)? = null
	
	private var mode = Mode.EDIT_MIX

	@JvmOverloads
	constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
		mode = Mode.EDIT_MIX
		clipChildren = false
		clipToPadding = false

		currentSelectedShows = mutableSetOf()
		initialSelectedShows = listOf()
	}

	/**
	 * this(context) runs first, so the defaults and binding exist; mode is then overridden before
	 * init, so init's visibility branch and the fade delay see the requested mode.
	 */
	constructor(context: Context, _type: Mode, _onAnalytics: (AnalyticsPage) -> Unit): this (context) {
		mode = _type
		onAnalytics = _onAnalytics
		val page = when (_type) {
			Mode.INTRO -> AnalyticsPage.MainContentPage.MainContentOnboarding
			Mode.EDIT_MIX -> AnalyticsPage.MainContentPage.MainContentSelector
			Mode.REVISIT -> AnalyticsPage.MainContentPage.MainContentStarted(false)
		}
		// The analytics page is reported during construction, before the view is attached.
		_onAnalytics.invoke(page)

		// Only INTRO gets its own color; EDIT_MIX and REVISIT share the same one.
		binding.remixEditIntrobackground.setBackgroundColor(
			when (mode) {
				Mode.INTRO		-> Color.parseColor("#FF199CDC")
				Mode.EDIT_MIX	-> Color.parseColor("#CD000000")
				else -> Color.parseColor("#CD000000")
			})

		if (mode == Mode.INTRO) {
			binding.videoView.apply {
				setBackgroundColor(Color.BLACK)
				// Consuming every touch and turning it into a click keeps touches on the video
				// from reaching views behind it.
				setOnTouchListener { _, _ ->
					binding.videoView.performClick()
					true
				}
			}
			binding.videoView.visibility = View.VISIBLE
			// the onboarding pages (pick shows, start watching) sit in the intro's fragment container
			(context as FragmentActivity).supportFragmentManager.beginTransaction()
				.replace(R.id.onBoardingFragment, CNOnboardingFragment()).commitAllowingStateLoss()
			// On end, the video hides, the sound source is set once, and onIntroVideoComplete is
			// posted for observers; on start, the parent's music plays, so the parent must be a
			// Remix by then.
			binding.videoView.playVideo(R.raw.intro, false, object: SimpleVideoPlayer.PlaybackListener {
				override fun end() {
					binding.videoView.visibility = View.GONE
					if (!dataSourceSet) {
						audioPlayer.setDataSource(2131886104)
						dataSourceSet = true
					}
					viewModel.onIntroVideoComplete.value = Unit
				}
				override fun start() { (parent as Remix).music.play() }
			})
		}
		// init runs only on this constructor path, after mode has been set.
		init()
	}

	fun init() {
		binding.remixEditIntoIntroSaveChanges.setOnClickListener {
			// Added and removed show names are computed at click time, before the save callback
			// runs.
			onAnalytics?.invoke(AnalyticsPage.EventPage.SelectorPage.SaveChanges(getShowsAdded(), getShowsRemoved()))
			onSaveChangesClicked?.invoke()
		}

		binding.remixEditIntoEditCancel.setOnClickListener { _onCancelChangesClicked() }

		// Toggles in the character list go through _onShowClicked, which keeps
		// currentSelectedShows in step.
		binding.remixEditIntoCharacterlist.onShowClicked = ::_onShowClicked

		// Dividing by density offsets the text scaling; with scale 1 and density 2, the title gets
		// size 13.5.
		binding.remixEditIntoTopTitle.setTextSize(scale * (27 / density))
		AppUtils.setFontRes(binding.remixEditIntoTopTitle, "avenir_med")
		binding.remixEditIntoEditCancel.setTextSize(scale * (32 / density))
		AppUtils.setFontRes(binding.remixEditIntoEditCancel, "avenir_med")

		binding.remixEditIntoIntroSaveChanges.setTextSize(scale * (32 / density))
		AppUtils.setFontRes(binding.remixEditIntoIntroSaveChanges, "avenir_med")

		// With scale 1.5, the button size works out to 639 by 114.
		val watchButtonWidth = (426f * scale).roundToInt()
		val watchButtonHeight = (76f * scale).roundToInt()

		// clone copies every child's current constraints, so only the sizes, margin and
		// visibilities set below change when applyTo runs.
		val cs = ConstraintSet().apply { clone(this@MixEditView) }
		cs.constrainHeight(2131362775, watchButtonHeight)
		cs.constrainWidth(2131362775, watchButtonWidth)
		cs.constrainHeight(2131362776, watchButtonHeight)
		cs.constrainWidth(2131362776, watchButtonWidth)
		cs.setMargin(2131362775, ConstraintSet.END, (56f * scale).roundToInt())

		val descriptionTextHeight = (265f * scale).roundToInt()
		val descriptionTextWidth = (330f * scale).roundToInt()
		cs.constrainHeight(2131362778, descriptionTextHeight)
		cs.constrainWidth(2131362778, descriptionTextWidth)

		// REVISIT falls through, so those views keep the visibility copied by clone.
		when (mode) {
			Mode.INTRO -> {
				cs.setVisibility(2131362777, View.GONE)
				cs.setVisibility(2131362775, View.GONE)
				cs.setVisibility(2131362776, View.GONE)
			}
			Mode.EDIT_MIX -> {
				cs.setVisibility(2131362777, View.VISIBLE)
				cs.setVisibility(2131362775, View.VISIBLE)
				cs.setVisibility(2131362776, View.VISIBLE)
			}
			else -> { }
		}

		cs.applyTo(this)
	}

	private fun _onShowClicked(show: Show, isChecked: Boolean) {
		
		when(isChecked) {
			true -> {
				currentSelectedShows.add(show)
			}
			false -> {
				currentSelectedShows.remove(show)
			}
		}

		// Save is enabled only while the current ids differ from the initial ids, so toggling a
		// show on and then off again disables it.
		binding.remixEditIntoIntroSaveChanges.isEnabled = currentSelectedShows.map { it.id } != initialSelectedShows.map { it.id }

		// The outer callback gets only the show's id and the new checked state.
		onShowClicked?.invoke(show.id, isChecked)
	}

	private fun _onCancelChangesClicked() {
		// With no changes, cancel happens at once; otherwise the dialog asks first, and
		// SelectorCancel is sent only when the cancel actually goes ahead.
		if (currentSelectedShows.map { it.id } == initialSelectedShows.map { it.id }) {
			onAnalytics?.invoke(AnalyticsPage.EventPage.SelectorPage.SelectorCancel)
			onCancelChangesClicked?.invoke()
		}
		else {
			AlertDialog.Builder(context)
				.setTitle("All changes will be lost. Do you want to continue?")
				.setCancelable(false)
				.setNegativeButton("No")  { di: DialogInterface, _: Int ->
					di.dismiss()
				}
				.setPositiveButton("Yes") { di: DialogInterface, _: Int ->
					onAnalytics?.invoke(AnalyticsPage.EventPage.SelectorPage.SelectorCancel)
					onCancelChangesClicked?.invoke()
					di.dismiss()
				}
				.show()
		}
	}

	/**
	 * Names in the current selection but not the initial one; with initial {A,B} and current
	 * {B,C}, this gives {C} and getShowsRemoved gives {A}.
	 */
	private fun getShowsAdded(): Set<String> {
		val shows = mutableListOf<String>()
		shows.addAll(currentSelectedShows.map { it.name })
		shows.removeAll(initialSelectedShows.map { it.name })
		return shows.toSet()
	}

	private fun getShowsRemoved(): Set<String> {
		val shows = mutableListOf<String>()
		shows.addAll(initialSelectedShows.map { it.name })
		shows.removeAll(currentSelectedShows.map { it.name })
		return shows.toSet()
	}

	private fun startWatchingClicked(list: List<Show>) {
		onStartWatchingClicked?.invoke()
	}

	/**
	 * Both animators share the same duration and delay, so the button's size and position change
	 * in step.
	 */
	fun animateRollOut() {
		val destHeight = (scale * 98 * 1.25f).roundToInt()
		val destWidth2 = (scale * 123 * 1.25f).roundToInt()

		val destY = (13f * scale) + binding.remixEditIntroNfyButton.translationY
		// Moves the button's centre left by half the container width, then back by half its new
		// width plus a 48-unit margin; with scale 1 that is 77 + 48 = 125.
		val destX = -ShowHeader.currentContainerWidth / 2.toFloat() + ((destWidth2 / 2) + (48f*scale).roundToInt())

		ViewPropertyObjectAnimator.animate(binding.remixEditIntroNfyButton)
			.width(destWidth2)
			.height(destHeight)
			.setDuration(600L)
			.setStartDelay(535L)
			.start()

		ViewPropertyObjectAnimator.animate(binding.remixEditIntroNfyButton)
			.translationX(destX)
			.translationY(destY)
			.setDuration(600L)
			.setStartDelay(535L)
			.start()
	}

	/**
	 * The press animation starts 600 ms after this call; both runnables go straight to
	 * animateDownWithGlow.
	 */
	fun animatePressDown(pressedDown: Runnable, completed: Runnable) {
		currentSet = AnimatorSet()
		val ani = binding.remixEditIntroNfyButton.animateDownWithGlow(400L, pressedDown, completed)
		(currentSet as AnimatorSet).play(ani)
		(currentSet as AnimatorSet).startDelay = 600L
		(currentSet as AnimatorSet).start()
	}

	/**
	 * Ends in the same state that revisitSetup sets directly: raised by 267.8 units and sized 205
	 * by 165, times scale.
	 */
	fun animateNfySlideUp(complete: Runnable) {

		currentSet = AnimatorSet()
		(currentSet as AnimatorSet).playTogether(
			ViewPropertyObjectAnimator.animate(binding.remixEditIntroNfyButton)
				.translationY(-267.8f * scale)
				.height((165 * scale).roundToInt())
				.width((205 * scale).roundToInt())
				.setDuration(350)
				.setInterpolator(OvershootInterpolator())
				.get()
		)
		(currentSet as AnimatorSet).apply {
			startDelay = 300
			// onAnimationEnd also fires after a cancel, so complete runs either way.
			addListener(CompletionListener(complete))
			start()
		}
	}

	fun setData(list: List<Show>) {

		// After this step the current set equals the initial one, which is why save starts
		// disabled.
		currentSelectedShows.clear()

		binding.remixEditIntoIntroSaveChanges.isEnabled = false

		initialSelectedShows = list.filter { it.showProps.isLiked }

		currentSelectedShows.addAll(initialSelectedShows)

		binding.remixEditIntoCharacterlist.setData(list, mode)
		// The fade-in runs once, just before the next draw, so the controls fade in only after the
		// new list is laid out.
		OneShotPreDrawListener.add(this, FadeInRunnable(this, this))
	}

	/**
	 * Hides the header controls at once, then plays the grid collapse, background shrink, button
	 * pop-in and down-up bounce together; when the set ends, the button and list are hidden and
	 * complete runs.
	 */
	fun animateToCenter(complete: Runnable) {
		binding.remixEditIntoTopTitle.visibility = View.GONE
		binding.remixEditIntoIntroSaveChanges.visibility = View.GONE
		binding.remixEditIntoEditCancel.visibility = View.GONE

		currentSet = AnimatorSet()

		binding.remixEditIntrobackground.visibility = View.VISIBLE
		binding.remixEditIntoCharacterlist.visibility = View.VISIBLE
		// The returned collection is cast to a mutable one so the background and button animators
		// can join the same playTogether call.
		val characterGridCollapseAnimators = binding.remixEditIntoCharacterlist.animateItemsToCenter() as MutableCollection<Animator>

		val backgroundAnimator = ViewPropertyObjectAnimator.animate(binding.remixEditIntrobackground)
			.scales(0f)
			.setDuration(250L)
			.withStartAction {
				binding.remixEditIntoTopTitle.visibility = View.GONE
				binding.onBoardingFragment.visibility = View.GONE
				println("Onbording hidden .....")
			}
			.withEndAction {
				binding.remixEditIntrobackground.visibility = View.GONE
			}
			.get()
		characterGridCollapseAnimators.add(backgroundAnimator)

		// Starting at 0.2 lets scales(1f) grow the button into place.
		binding.remixEditIntroNfyButton.scaleX = 0.2f
		binding.remixEditIntroNfyButton.scaleY = 0.2f

		val nfyButtonAnimator = ViewPropertyObjectAnimator.animate(binding.remixEditIntroNfyButton)
			.scales(1f)
			.setDuration(350L)
			.withStartAction { binding.remixEditIntroNfyButton.visibility = View.VISIBLE }
			.withEndAction { binding.remixEditIntoCharacterlist.visibility = View.GONE }
			.get()
		characterGridCollapseAnimators.add(nfyButtonAnimator)

		// The 350 ms delay matches the pop-in duration, so the bounce starts as the pop-in
		// finishes.
		val downUpAnimator = binding.remixEditIntroNfyButton.animateDownUp(250L).apply { startDelay = 350L }
		characterGridCollapseAnimators.add(downUpAnimator)

		(currentSet as AnimatorSet).playTogether(characterGridCollapseAnimators)
		(currentSet as AnimatorSet).addListener(object : Animator.AnimatorListener {

			override fun onAnimationStart(p0: Animator?) {}
			override fun onAnimationEnd(p0: Animator?) {
				binding.remixEditIntroNfyButton.visibility = GONE
				binding.remixEditIntoCharacterlist.visibility = GONE
				complete.run()
			}
			override fun onAnimationCancel(p0: Animator?) { }
			override fun onAnimationRepeat(p0: Animator?) { }
		})
		(currentSet as AnimatorSet).start()
	}

	/**
	 * Fades the header controls from 0 to 1 over 500 ms; EDIT_MIX waits 1000 ms before starting,
	 * and the other modes wait 100 ms.
	 */
	class FadeInRunnable(val v: View, private val editView: MixEditView) : Runnable {
		override fun run() {
			val da = ValueAnimator.ofFloat(0.0f, 1.0f)
			da.addUpdateListener(AlphaUpdateListener(editView))
			da.setDuration(500L)

			da.startDelay = when (editView.mode) {
				Mode.INTRO -> 100L
				Mode.EDIT_MIX -> 1000L
				Mode.REVISIT -> 100L
			}
			da.start()
		}
	}

	class AlphaUpdateListener(private val editView: MixEditView) : ValueAnimator.AnimatorUpdateListener {

		override fun onAnimationUpdate(it: ValueAnimator) {
			// The animator runs from 0 to 1, so its fraction is used directly as alpha for all
			// four views.
			editView.binding.remixEditIntoEditCancel.alpha = it.animatedFraction
			editView.binding.onBoardingFragment.alpha = it.animatedFraction
			editView.binding.remixEditIntoIntroSaveChanges.alpha = it.animatedFraction
			editView.binding.remixEditIntoTopTitle.alpha = it.animatedFraction
		}
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		(context as LifecycleOwner).lifecycle.addObserver(this)
	}

	override fun onDetachedFromWindow() {
		(context as LifecycleOwner).lifecycle.removeObserver(this)
		// the onboarding goes with the intro it sits in
		(context as FragmentActivity).supportFragmentManager.run {
			// Removes the onboarding fragment when one is found in the container, so it does not
			// outlive this view.
			findFragmentById(R.id.onBoardingFragment)?.let { beginTransaction().remove(it).commitAllowingStateLoss() }
		}
		super.onDetachedFromWindow()
	}

	@Suppress("unused")
	@OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
	fun onPause() {
		// Pauses only the latest AnimatorSet; the parent must be a Remix here.
		currentSet?.pause()
		binding.videoView.pause()
		(parent as Remix).music.pause()
	}

	@Suppress("unused")
	@OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
	fun onResume() {
		currentSet?.resume()
		binding.videoView.play()
		(parent as Remix).music.play()
	}

	/**
	 * Jumps straight to the layout that animateToCenter and animateNfySlideUp reach, with only the
	 * button showing at its raised size.
	 */
	fun revisitSetup() {
		binding.remixEditIntoTopTitle.visibility = View.GONE
		binding.remixEditIntoIntroSaveChanges.visibility = View.GONE
		binding.remixEditIntoEditCancel.visibility = View.GONE
		binding.remixEditIntrobackground.visibility = View.GONE
		binding.remixEditIntroNfyButton.visibility = View.VISIBLE
		binding.remixEditIntoCharacterlist.visibility = GONE
		binding.onBoardingFragment.visibility = View.GONE

		binding.remixEditIntoTopTitle.visibility = View.GONE

		binding.remixEditIntroNfyButton.translationY = -267.8f * scale
		binding.remixEditIntroNfyButton.layoutParams.height = (165 * scale).roundToInt()
		binding.remixEditIntroNfyButton.layoutParams.width = (205 * scale).roundToInt()
	}
}

/**
 * Runs the given Runnable when an animation ends; because Android also calls onAnimationEnd after
 * a cancel, it runs in that case too.
 */
class CompletionListener(private val complete: Runnable) : Animator.AnimatorListener {
	
	override fun onAnimationStart(animation: Animator?) {}

	override fun onAnimationEnd(animation: Animator?) {
		complete.run()
	}

	override fun onAnimationCancel(animation: Animator?) {}

	override fun onAnimationRepeat(animation: Animator?) {}

}
