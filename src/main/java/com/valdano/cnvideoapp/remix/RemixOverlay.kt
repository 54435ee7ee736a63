/*
 * Builds a full-screen overlay on top of a player: a show header strip, a horizontal playlist,
 * playback controls, a bottom tab, a character group and a popup card, all inflated from one
 * binding. animateVisibility slides these views in or out together, and the areComponentsVisible
 * setter decides which of them stay shown from the ad, credits, mini-mix and casting flags. The
 * init block reads the shared RemixViewModel of the host activity and observes its featured show
 * and game. These feed a chain of popup methods that share the popupDismissed and
 * hasStuntCharacter flags and finish by calling nfyPopupModelClosed or by showing the character
 * head. Hosts call initPlaylist and initShowHeader before submitting data, because the playlist
 * adapter and header handlers are only set there.
 */
package com.valdano.cnvideoapp.remix

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valdano.cnvideoapp.common.base.Callback
import com.valdano.cnvideoapp.common.base.ValueCallback
import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.databinding.AllShowsScreenBinding
import com.valdano.cnvideoapp.domain.interactor.CurrentConfigInteractor
import com.valdano.cnvideoapp.remix.controls.OverlayControls
import com.valdano.cnvideoapp.remix.shows.ShowHeader
import com.valdano.cnvideoapp.top.AppActivity
import com.valdano.cnvideoapp.top.appendInApp
import com.valdano.cnvideoapp.top.appendShowId
import com.valdano.cnvideoapp.top.appendSmooth
import com.valdano.cnvideoapp.top.onDemandUri
import app.model.AppConfig
import app.model.GameAssets
import app.model.RemixPlaylistVideos
import app.model.SelectableItem
import app.model.Show
import app.model.isPopupModelAvailable
import app.model.isShowModelAvailable
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance
import com.valdano.cnvideoapp.remix.playlist.NfYPlaylistAdapter
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sign

class RemixOverlay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), DIAware {

    /**
     * The DI container is looked up from the view's context, so the config interactor below
     * resolves on first use.
     */
    override val di by closestDI { context }
    private val getConfig: CurrentConfigInteractor by instance()
    /**
     * Read again on every access: returns the first display ad whose placement is "binge-sponsor",
     * or null when there is no config, no ad list or no match.
     */
    private val sponsor: AppConfig.DisplayAd2?
        get() {
            val config = getConfig.getCurrentConfig()
            return config?.displayAds?.find { it?.placement == "binge-sponsor" }
        }

    /**
     * The two-argument binding inflate adds the layout's views directly into this
     * ConstraintLayout, which lets the init block constrain characterGrouping with a ConstraintSet
     * cloned from this.
     */
    internal val binding = AllShowsScreenBinding.inflate(LayoutInflater.from(context), this)


    private val scale = AppUtils.SCALE
    /**
     * Joins the other flags in the areComponentsVisible setter to decide if characterGrouping may
     * be shown; changing it alone does not update visibility.
     */
    private var hasStuntCharacter = false
    /**
     * Assigned once in init: 240 × SCALE on phones and 220 × SCALE otherwise.
     */
    private val characterHeight: Float

    /**
     * Once true, every popup path ends at nfyPopupModelClosed instead of showing a popup again.
     */
    private var popupDismissed = false
    /**
     * Assigned once in init as 36/41 of characterHeight, e.g. 240 → 8640 / 41 ≈ 210.7 px at SCALE
     * 1.
     */
    private val characterOffsetX: Float

    /**
     * Each assignment, even false, runs the hide animation, which ends by setting
     * areComponentsVisible to false.
     */
    var isAdPlaying = false
        set(value) {
            field = value
            animateVisibility(false)
        }
    var isSqueezeCredits = false
        set(value) {
            field = value
            animateVisibility(false)
        }
    var isMiniMix = false
        set(value) {
            field = value
            animateVisibility(false)
        }
    /**
     * Routed through areComponentsVisible: true forces every component visible, and false passes
     * false, which hides them.
     */
    var isCasting = false
        set(value) {
            field = value
            areComponentsVisible = field
        }

    private val viewModel: RemixViewModel


    /**
     * Completion is handed to the header's own animation.
     */
    fun animateRollOut(complete: Runnable) {
        showsHeaderList.animateHeader(complete)
    }

    /**
     * Places the loading frame below the screen, then springs it back into place after 550 ms over
     * 350 ms.
     */
    fun animateUp(includeControls: Boolean) {
        val loadingFrameHome = IntArray(2)
        binding.recyclerView.getLocationOnScreen(loadingFrameHome)

        binding.loadingFrame.translationY = AppUtils.HEIGHT - loadingFrameHome[1].toFloat()
        binding.recyclerView.visibility = View.VISIBLE
        ViewPropertyObjectAnimator.animate(binding.loadingFrame)
                .translationY(0f)
                .setInterpolator(OvershootInterpolator())
                .setStartDelay(550)
                .setDuration(350)
                .start()

        // The controls get the same drop-and-return, offset by their own on-screen y.
        if (includeControls) {
            val overlayControlsHome = IntArray(2)
            overlayControls.getLocationOnScreen(overlayControlsHome)
            overlayControls.translationY = AppUtils.HEIGHT - overlayControlsHome[1].toFloat()
            overlayControls.visibility = View.VISIBLE
            ViewPropertyObjectAnimator.animate(overlayControls)
                    .translationY(0f)
                    .setInterpolator(OvershootInterpolator())
                    .setStartDelay(550)
                    .setDuration(350)
                    .start()
        }
    }

    /**
     * While casting nothing animates; the components are just kept visible.
     */
    fun animateVisibility(isVisible: Boolean) {
        if (isCasting) {
            areComponentsVisible = true
            return
        }
        val animators = ArrayList<Animator>()
        val set = AnimatorSet()
        when (isVisible) {
            // Each view first jumps off-screen, and is then animated back to rest so it slides in
            // from its own edge.
            true -> {
                binding.bottomTab.translationY = binding.bottomTab.containerHeight.toFloat()
                val headerHeight = showsHeaderList.height
                val headerLocation = IntArray(2)
                showsHeaderList.getLocationOnScreen(headerLocation)
                // Offsetting by height plus top y places the header's bottom at screen top, e.g.
                // height 100 at y 50 gives −150.
                showsHeaderList.translationY = -(headerHeight + headerLocation[1]).toFloat()
                val controlsLocation = IntArray(2)
                overlayControls.getLocationOnScreen(controlsLocation)
                overlayControls.translationY = controlsLocation[1].toFloat()
                binding.recyclerView.translationX = AppUtils.WIDTH.toFloat()
                // Set before the animators run so the off-screen views are visible while they
                // slide in.
                areComponentsVisible = true
                animators.add(ViewPropertyObjectAnimator.animate(showsHeaderList)
                        .setInterpolator(OvershootInterpolator())
                        .translationY(0f)
                        .get())
                animators.add(ViewPropertyObjectAnimator.animate(overlayControls)
                        .setInterpolator(OvershootInterpolator())
                        .translationY(0f)
                        .get())
                animators.add(ViewPropertyObjectAnimator.animate(binding.recyclerView)
                        .setInterpolator(OvershootInterpolator())
                        .translationX(0f)
                        .get())
                animators.add(ViewPropertyObjectAnimator.animate(binding.bottomTab)
                        .setInterpolator(OvershootInterpolator())
                        .translationY(binding.bottomTab.verticalOffset)
                        .setStartDelay(300)
                        .get())
                // Moves the character group to translation (1, 1) px, away from the offset set in
                // init.
                animators.add(ViewPropertyObjectAnimator.animate(binding.characterGrouping)
                        .setInterpolator(LinearInterpolator())
                        .translationY(1f)
                        .translationX(1f)
                        .get())
                // A quick scale to 1.2, then back to 1 in the end action, for a pop effect.
                animators.add(ViewPropertyObjectAnimator.animate(binding.characterGrouping)
                        .setInterpolator(OvershootInterpolator())
                        .setDuration(100)
                        .scales(1.2f)
                        .withEndAction {
                            binding.characterGrouping.animate().scaleX(1f).scaleY(1f).start()
                        }
                        .get())
            }
            // Views slide or fade away here; the listener at the end clears visibility and puts
            // each view back at rest.
            false -> {
                animators.add(ViewPropertyObjectAnimator.animate(binding.recyclerView)
                        .alpha(0f)
                        .get())
                animators.add(ViewPropertyObjectAnimator.animate(binding.bottomTab)
                        .setInterpolator(AnticipateOvershootInterpolator())
                        .translationY(binding.bottomTab.containerHeight.toFloat())
                        .get())
                val headerAnimator = ViewPropertyObjectAnimator.animate(showsHeaderList)
                        .setInterpolator(AnticipateOvershootInterpolator())
                val headerHeight = showsHeaderList.height
                val headerLocation = IntArray(2)
                showsHeaderList.getLocationOnScreen(headerLocation)
                // Same offset as the show branch, so the header leaves by the same path it
                // entered.
                animators.add(headerAnimator.translationY(-(headerHeight + headerLocation[1]).toFloat()).get())
                val controlsAnimator = ViewPropertyObjectAnimator.animate(overlayControls)
                        .setInterpolator(AnticipateOvershootInterpolator())
                val controlsLocation = IntArray(2)
                overlayControls.getLocationOnScreen(controlsLocation)
                animators.add(controlsAnimator.translationY(controlsLocation[1].toFloat()).get())
                animators.add(ViewPropertyObjectAnimator.animate(binding.characterGrouping)
                        .setInterpolator(OvershootInterpolator())
                        .setDuration(150)
                        .scales(1.2f)
                        .get())
                // Starts after the 150 ms pop, shrinks the group to 0.8 and shifts it by
                // −characterOffsetX and +characterHeight, which undoes the offset set in init.
                animators.add(ViewPropertyObjectAnimator.animate(binding.characterGrouping)
                        .setInterpolator(LinearInterpolator())
                        .setStartDelay(150)
                        .scales(0.8f)
                        .translationXBy(-characterOffsetX)
                        .translationYBy(characterHeight)
                        .get())
                // Restoring scale, translation and alpha lets the next show animation start from
                // known values; hiding happens here, after the motion, not before.
                set.doOnEnd {
                    areComponentsVisible = false
                    binding.characterGrouping.scaleX = 1f
                    binding.characterGrouping.scaleY = 1f
                    showsHeaderList.translationY = 0f
                    overlayControls.translationY = 0f
                    binding.recyclerView.alpha = 1f
                    binding.bottomTab.translationY = binding.bottomTab.verticalOffset
                }
            }
        }
        // AnimatorSet.setDuration applies 300 ms to each child animator; start delays are kept.
        set.setDuration(300)
        set.playTogether(animators)
        // Touches are blocked for as long as the set runs, and released when it ends.
        set.doOnStart {
            overlayInterceptView.interceptAllTouches = true
        }
        set.doOnEnd {
            overlayInterceptView.interceptAllTouches = false
        }
        set.start()
    }

    /**
     * Only prepares the header; the roll-out runs later through animateRollOut.
     */
    fun collapseForRefresh() {
        showsHeaderList.prepAnimateHeader()
    }

    /**
     * Ends the popup stage at once when a popup was already dismissed or the assets are invalid.
     */
    private fun loadGameForPopupModel(gameAssets: GameAssets) {

        if (popupDismissed || !gameAssets.isValid()) {
            nfyPopupModelClosed()
            return
        }
        binding.popupModel.visibility = View.VISIBLE

        // A popup already closed earlier is skipped, and the character head is shown directly.
        if (gameAssets.hasGamePopupBeenClosed) {
            setupCharacterHeadImage(gameAssets)
            nfyPopupModelClosed()
        } else {
            binding.popupModel.setPopup(
                    gameAssets.bingeGameBannerImg,
                    gameAssets.bingeGameCharacterHeadImage,
                    null,
                    sponsor,
                    {
                        openGameFunction(gameAssets)
                    },
                    {
                        viewModel.addClosedGameStuntPopupKey(gameAssets.bingePopupResetKey)
                        binding.popupModel.closeAnimation {
                            setupCharacterHeadImage(gameAssets)
                            nfyPopupModelClosed()
                        }
                    }
            )

        }
    }
    private fun openGameFunction(gameAssets: GameAssets) {
        viewModel.stuntPopupModelTracker(gameAssets.bingeProperty)
        viewModel.launchGame(gameAssets)
    }
    /**
     * Sets hasStuntCharacter before areComponentsVisible so the setter includes characterGrouping
     * when it recomputes visibility.
     */
    private fun setupCharacterHeadImage(gameAssets: GameAssets) {
        popupDismissed = true

        binding.popupModel.visibility = View.GONE

        hasStuntCharacter = true

        binding.characterGrouping.setGameImage(gameAssets.bingeGameCharacterHeadImage) {
            openGameFunction(gameAssets)
        }

        areComponentsVisible = true
    }

    /**
     * The character shows only when the show has a show model; without one, the popup stage is
     * finished unless the intro stage is COMPLETED_START_VIDEO.
     */
    private fun loadShowForNFYCharacter(show: Show?, isInVisible: Boolean) {
        hasStuntCharacter = show != null && show.isShowModelAvailable()
        if (show != null && show.isShowModelAvailable()) {
            binding.characterGrouping.setShow(show, isInVisible)
        } else if (viewModel.showEditMixIntroList.value?.stage != RemixViewModel.RemixStep.COMPLETED_START_VIDEO) {
            nfyPopupModelClosed()
        }
    }

    /**
     * Null shows are ignored, so a null emission does not finish the popup stage.
     */
    private fun loadShowForPopupModel(show: Show?) {
        if (show == null) {
            return
        }
        when {
            popupDismissed -> {
                nfyPopupModelClosed()
            }
            show.isPopupModelAvailable() -> {
                // Set at once so later emissions of the same data take the popupDismissed branch
                // and do not rebuild the popup.
                popupDismissed = true

                binding.popupModel.visibility = View.VISIBLE

                binding.popupModel.setPopup(
                        show.stuntModelData!!.popupModelImage,
                        show.stuntModelData!!.nfyCharacterGroupImage,
                        show.id,
                        sponsor,
                        {
                            viewModel.stuntPopupModelTracker(show)
                            openDeepLink(onDemandUri.appendShowId(show.id))
                        },
                        { isMixButtonClicked ->
                            if (isMixButtonClicked) {
                                viewModel.openShowFromPopupModel(show)
                            }

                            binding.popupModel.closeAnimation {
                                if (!isMixButtonClicked) {
                                    viewModel.nfyPopupCompleted()
                                }
                                popupDismissed = true
                                binding.popupModel.visibility = View.GONE
                                // Passes false for isInVisible, which is then given to
                                // characterGrouping.setShow.
                                loadShowForNFYCharacter(show, false)
                            }
                        }
                )
            }
            else -> {
                nfyPopupModelClosed()
            }
        }

    }

    /**
     * May run on several paths; each call hides the popup again and notifies the view model again.
     */
    private fun nfyPopupModelClosed() {
        popupDismissed = true
        binding.popupModel.visibility = View.GONE

        viewModel.nfyPopupCompleted()
    }

    private fun openDeepLink(url: Uri) {
        // The URI gets the appendSmooth and appendInApp extensions before AppActivity is started
        // with it.
        val intent = Intent(context, AppActivity::class.java)
        intent.data = url.appendSmooth().appendInApp()
        context.startActivity(intent)
    }

    val overlayControls: OverlayControls
        get() = binding.overlayControls

    val overlayInterceptView: InterceptView
        get() = binding.interceptView

    val remixIntroBackground: FrameLayout
        get() = binding.contentFrame

    val showsHeaderList: ShowHeader
        get() =  binding.showHeader

    private var playlistAdapter: NfYPlaylistAdapter? = null
    private var overlayAllShowsTabClickHandler: Callback? = null

    /**
     * Casting forces true; after that, each view checks its own flags, e.g. bottomTab hides only
     * for mini-mix, while controls and characterGrouping also hide for squeeze credits.
     */
    var areComponentsVisible: Boolean = true
        set(value) {
            field = if(isCasting) true else value
            val visibility = if (field && !isAdPlaying && !isMiniMix) View.VISIBLE else View.INVISIBLE
            // The header uses INVISIBLE rather than GONE, so it keeps its layout size while
            // hidden.
            binding.showHeader.visibility = visibility
            binding.recyclerView.visibility = if (field && !isAdPlaying && !isMiniMix) View.VISIBLE else View.GONE
            binding.overlayControls.visibility = if (field && !isSqueezeCredits && !isAdPlaying && !isMiniMix) View.VISIBLE else View.GONE
            binding.overlayBackground.visibility = if (field && !isAdPlaying && !isMiniMix) View.VISIBLE else View.GONE
            binding.bottomTab.visibility = if (field && !isMiniMix) View.VISIBLE else View.GONE
            binding.characterGrouping.visibility = if (field && !isSqueezeCredits && !isAdPlaying && !isMiniMix && hasStuntCharacter) View.VISIBLE else View.GONE
        }
    var overlayAllShowsTabClicked: Callback?
        get() = overlayAllShowsTabClickHandler
        set(listener) {
            overlayAllShowsTabClickHandler = listener
        }

    /**
     * Must run before submitPlaylist, because submitPlaylist does nothing while the adapter is
     * null.
     */
    fun initPlaylist(clickedHandler: ValueCallback<Int>, seeMoreClickhandler: ValueCallback<String>, cominSoonClickhandler: ValueCallback<String>) {

        playlistAdapter = NfYPlaylistAdapter(clickedHandler, seeMoreClickhandler, cominSoonClickhandler)

        playlistAdapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // A single item inserted at position 0 scrolls to the start; a batch of more than
                // one item scrolls to the playing item.
                if (positionStart == 0 && itemCount == 1) {
                    binding.recyclerView.scrollToPosition(0)
                } else if (itemCount > 1) {
                    scrollToPlayingItem()
                }
            }
        })
        binding.recyclerView.adapter = playlistAdapter
        binding.recyclerView.addItemDecoration(NfYPlaylistAdapter.MarginDecoration())
        // Horizontal flings above 10000 are clamped, e.g. −15000 becomes −10000. The re-fling
        // reaches this listener again with magnitude exactly 10000, which returns false, so the
        // normal fling runs and there is no loop.
        binding.recyclerView.onFlingListener = object : RecyclerView.OnFlingListener() {
            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                return if (abs(velocityX) > 10000) {
                    val maxVelocityX = (velocityX.sign * 10000)
                    binding.recyclerView.fling(maxVelocityX, velocityY)
                    true
                } else {
                    false
                }
            }
        }
    }

    fun initShowHeader(clickedHandler: (String?, Show.ShowCategory?) -> Unit, plusClickedHandler: Callback) {
        showsHeaderList.clickHandler = clickedHandler
        showsHeaderList.plusClickHandler = plusClickedHandler
    }

    /**
     * The context must be a FragmentActivity that is also a LifecycleOwner, or the casts below
     * throw.
     */
    init {
        viewModel = ViewModelProvider(context as FragmentActivity).get(RemixViewModel::class.java)

        // Runs once, before the first draw, when measured sizes exist: e.g. a 400 px frame gives
        // the playlist 400 px and grows the frame to 500 px.
        doOnPreDraw {
            // match the playlist height to the loading frame, then enlarge the frame
            binding.recyclerView.layoutParams.height = binding.loadingFrame.measuredHeight
            val scaledHeight = (binding.loadingFrame.measuredHeight * 1.25f).roundToInt()
            binding.loadingFrame.layoutParams.height = scaledHeight
        }

        // The bottom tab starts shifted 60 × SCALE to the left and at its vertical offset, the
        // same rest position the hide animation restores.
        binding.bottomTab.translationX = - 60 * scale
        binding.bottomTab.translationY = binding.bottomTab.verticalOffset
        binding.bottomTab.setOnClickListener {
            overlayAllShowsTabClickHandler?.invoke()
        }

        // Fixed size and a cache of 10 item views keep the playlist from re-laying out when
        // adapters update.
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.setItemViewCacheSize(10)
        binding.recyclerView.isDrawingCacheEnabled = true
        binding.recyclerView.drawingCacheQuality = DRAWING_CACHE_QUALITY_HIGH

        clipChildren = false
        clipToPadding = false

        val lifecycleOwner = context as LifecycleOwner
        // Each featured show is passed to the character, and the popup is tried only during the
        // NFY_POPUP_MODEL stage.
        viewModel.nfyFeaturedBingeShow.observe(lifecycleOwner, Observer {
            loadShowForNFYCharacter(it, viewModel.showEditMixIntroList.value?.stage != RemixViewModel.RemixStep.COMPLETED_START_VIDEO)
            if(viewModel.showEditMixIntroList.value?.stage == RemixViewModel.RemixStep.NFY_POPUP_MODEL)
                loadShowForPopupModel(it)
        })

        // The game popup is tried only during the NFY_POPUP_MODEL stage and only for a non-null
        // game.
        viewModel.nfyFeaturedBingeGame.observe(lifecycleOwner, Observer {
            if(viewModel.showEditMixIntroList.value?.stage == RemixViewModel.RemixStep.NFY_POPUP_MODEL && it != null)
                loadGameForPopupModel(it)
        })

        if(viewModel.isPhone) {
            characterHeight = 240f*AppUtils.SCALE
        } else {
            characterHeight = 220f*AppUtils.SCALE
        }
        // Pivot at bottom-left, so scale animations grow and shrink the group from that corner.
        binding.characterGrouping.pivotY = characterHeight
        binding.characterGrouping.setPivotX(0f)

        binding.popupModel.visibility = View.GONE
        popupDismissed = false
        val set = ConstraintSet()
        set.clone(this)
        // Height is fixed to characterHeight and the START margin is 30 × SCALE on phones or 50 ×
        // SCALE otherwise.
        set.constrainHeight(binding.characterGrouping.id, characterHeight.toInt())
        val bottomMargin = if(viewModel.isPhone) (30f*AppUtils.SCALE).toInt() else (50f*AppUtils.SCALE).toInt()
        characterOffsetX = 36f*characterHeight/41f
        set.setMargin(binding.characterGrouping.id, ConstraintSet.START, (bottomMargin))
        set.applyTo(this)
        // Starts offset right by characterOffsetX and up by its own height; the hide animation
        // shifts it back by these amounts.
        binding.characterGrouping.translationX = characterOffsetX
        binding.characterGrouping.translationY = -characterHeight
    }

    fun interceptAllTouches(intercept: Boolean) {
        overlayInterceptView.interceptAllTouches = intercept
    }

    /**
     * Passes the enabled state on to the overlay controls as well.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        overlayControls.isEnabled = enabled
    }

    /**
     * The playing item is placed WIDTH / 800 × 150 px from the start, e.g. 300 px on a 1600 px
     * screen; with no adapter or no playing item, the list goes back to position 0.
     */
    fun scrollToPlayingItem() {
        val selected = playlistAdapter?.findPlayingItemPosition() ?: -1
        if (selected > -1) {
            val lm = binding.recyclerView.layoutManager as LinearLayoutManager
            lm.scrollToPositionWithOffset(selected, (AppUtils.WIDTH / 800f * 150).roundToInt())
        } else {
            binding.recyclerView.scrollToPosition(0)
        }
    }

    fun submitPlaylist(item: RemixPlaylistVideos) {
        playlistAdapter?.submitList(item)
    }

    /**
     * A null list is ignored and the header keeps its current items.
     */
    fun submitShowheadersList(list: List<SelectableItem>?) {
        list?.let {
            showsHeaderList.submitList(it)
        }
    }
}
