/*
 * Shows one onboarding page: a horizontally scrolling two-row grid of show tiles for one category,
 * where tapping a show toggles whether it is liked. The constructor flags decide which buttons and
 * texts appear. setupConstraints resizes views by a device-dependent scale and colors the page
 * from the config entry that matches the filter. A click goes to RemixViewModel, then refresh
 * rebuilds the tiles from OnBoardingViewModel using the remix model's pending changes and submits
 * them to the adapter. Both view models are set in onAttach, so they exist before onViewCreated
 * uses them. The binding is only valid between onCreateView and onDestroyView.
 */
package com.valdano.cnvideoapp.remix.editmix.onbording

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils.DENSITY
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setMarginSE
import com.valdano.cnvideoapp.common.base.setMarginTB
import com.valdano.cnvideoapp.common.ui.animateCharacterGrid
import com.valdano.cnvideoapp.databinding.FragmentSingleStyleOnBordingBinding
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.remix.RemixViewModel
import com.valdano.cnvideoapp.remix.editmix.OnBoardingViewModel
import kotlinx.coroutines.launch

/**
 * When built through newInstance, textVisible defaults to the opposite of backButtonVisible, while
 * the constructor's own default is backButtonVisible itself.
 */
class SingleStyleOnBoardingFragment(
    private val filter: Int = -1,
    private val sortOrderReverse: Boolean = false,
    private val backButtonVisible: Boolean = false,
    private val allShowsBtnVisible: Boolean = false,
    private val startWatchingBtnVisible: Boolean = false,
    private val textVisible: Boolean = backButtonVisible,
    private val showCategory: Show.ShowCategory,
) : Fragment() {
    private var _binding: FragmentSingleStyleOnBordingBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView; code that may run outside that
     * window uses _binding instead.
     */
    private val binding get() = _binding!!

    private lateinit var model: OnBoardingViewModel
    private lateinit var remixModel: RemixViewModel

    companion object {
        @JvmStatic
        fun newInstance(
            filter: Int,
            reverseSort: Boolean = false,
            backButtonVisible: Boolean = false,
            allShowsBtnVisible: Boolean = false,
            startWatchingBtnVisible: Boolean = false,
            textVisible: Boolean = !backButtonVisible,
            showCategory: Show.ShowCategory,
        ) =
            SingleStyleOnBoardingFragment(
                filter,
                reverseSort,
                backButtonVisible,
                allShowsBtnVisible,
                startWatchingBtnVisible,
                textVisible,
                showCategory
            )
    }

    /**
     * Created with the fragment rather than the view, so the same adapter and its current list are
     * reused when the view is recreated.
     */
    private val adapter = OnBoardingCharacterListAdapter(::handleClick)

    /**
     * On phones the base SCALE is raised by 1.35; e.g. with SCALE 2.0 a 28-unit icon becomes (28 *
     * 2.7).toInt() = 75 pixels, against 56 on other devices.
     */
    private val scale: Float
        get() = SCALE * (if (resources.getString(R.string.device) == "phone") 1.35f else 1.0f)

    /**
     * Only show tiles react; separators and any other tile types are ignored. Passing the inverse
     * of isLiked makes each tap a toggle, and refresh then rebuilds the list so the tile shows the
     * new state.
     */
    private fun handleClick(showWrapper: OnBoardingTiles) {
        when (showWrapper) {
            is OnBoardingTiles.ShowWrapper -> {
                remixModel.onEditMixShowClicked(showWrapper.show.id, !showWrapper.isLiked)
                refresh()
            }
            else -> {}
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setupConstraints reads model.configLiveData, so this relies on onAttach having already
        // created the view models.
        setupConstraints()
        setClicks()
        bindShows()

        // Cartoonito uses the same pattern at top and bottom, and the top copy is rotated 180
        // degrees below so the two mirror each other.
        val drawableTopResource: Int =
            if (showCategory == Show.ShowCategory.CARTOONITO) {
                R.drawable.onboarding_cnito_patterned_background
            } else {
                R.drawable.onboarding_cn_patterned_background_top
            }
        val drawableBottomResource: Int =
            if (showCategory != Show.ShowCategory.CARTOONITO) {
                R.drawable.onboarding_cn_patterned_background_bottom
            } else {
                R.drawable.onboarding_cnito_patterned_background
            }
        binding.topPatternBackground.setDrawableResId(drawableTopResource)
        binding.bottomPatternBackground.setDrawableResId(drawableBottomResource)
        if (showCategory == Show.ShowCategory.CARTOONITO) {
            binding.topPatternBackground.rotation = 180f
        }
        // The CARTOON category hides both patterns; setupConstraints also leaves its background
        // transparent.
        if (showCategory == Show.ShowCategory.CARTOON) {
            binding.topPatternBackground.isVisible = false
            binding.bottomPatternBackground.isVisible = false
        }
        // The view is the lifecycle owner here, so this observer is removed when this view is
        // destroyed.
        model.onIntroVideoComplete.observe(viewLifecycleOwner) {
            // Runs again each time the intro-video event fires while this view exists.
            animateCharacterGrid(binding.onBoardingCharacterList, showCategory)
        }
    }

    private fun setClicks() {
        binding.startWatching.setOnClickListener { remixModel.startWatching() }
        binding.allShowsBtn.setOnClickListener {
            // The all-shows and back buttons post the same page state. postValue delivers on the
            // main thread later, and several posts made before delivery collapse into the last
            // one.
            model.onBoardingPageState.postValue(Pair(1, true))
        }
        binding.backButton.setOnClickListener {
            model.onBoardingPageState.postValue(Pair(1, true))
        }
    }

    private fun setupConstraints() {

        binding.backButton.isVisible = backButtonVisible

        binding.pickShowsText.isVisible = backButtonVisible

        binding.text.isVisible = textVisible

        binding.startWatching.isVisible = startWatchingBtnVisible

        binding.allShowsBtn.isVisible = allShowsBtnVisible

        // Text sizes are divided by DENSITY while the pixel sizes below are not, because the
        // textSize setter takes scaled (sp) units.
        binding.backButtonText.textSize = 22 * scale / DENSITY
        (10 * scale).toInt().also { binding.backButtonText.setPadding(it, binding.backButtonText.paddingTop, it, binding.backButtonText.paddingBottom) }
        // Reassigning the same params object makes the view request a new layout; changing the
        // fields alone would not.
        binding.backButtonIcon.layoutParams = binding.backButtonIcon.layoutParams.also {
            it.height = (28 * scale).toInt()
            it.width = (28 * scale).toInt()
        }

        binding.startWatchingText.textSize = 28 * scale / DENSITY
        (5 * scale).toInt().also { binding.startWatchingText.setPadding(it, binding.startWatchingText.paddingTop, it, binding.startWatchingText.paddingBottom)}
        binding.startWatchingIcon.layoutParams = binding.startWatchingIcon.layoutParams.also {
            it.height = (28 * scale).toInt()
            it.width = (28 * scale).toInt()
        }

        binding.allShowsBtn.textSize = 22 * scale / DENSITY
        binding.pickShowsText.textSize = 20 * scale / DENSITY
        binding.text.textSize = 22 * scale / DENSITY
        // The root's current constraints are cloned, edited here and applied once at the end; all
        // sizes are raw pixels.
        ConstraintSet().also {
            it.clone(binding.root)
            it.constrainHeight(binding.startWatching.id, (62 * scale).toInt())
            it.constrainWidth(binding.startWatching.id, (360 * scale).toInt())
            // 4 is ConstraintSet.BOTTOM, so only the bottom margin is set.
            it.setMargin(binding.startWatching.id, 4, (60 * scale).toInt())

            it.constrainHeight(binding.text.id, (80 * scale).toInt())
            it.constrainWidth(binding.text.id, (280 * scale).toInt())

            it.constrainHeight(binding.pickShowsText.id, (80 * scale).toInt())
            it.constrainWidth(binding.pickShowsText.id, (280 * scale).toInt())

            it.constrainHeight(binding.backButton.id, (58 * scale).toInt())
            it.constrainWidth(binding.backButton.id, (146 * scale).toInt())
            it.setMarginSE(binding.backButton.id, (50 * scale).toInt())
            it.setMarginTB(binding.backButton.id, (28 * scale).toInt())


            it.constrainHeight(binding.allShowsBtn.id, (62 * scale).toInt())
            it.constrainWidth(binding.allShowsBtn.id, (260 * scale).toInt())
            it.setMarginSE(binding.allShowsBtn.id, (30 * scale).toInt())
            it.setMarginTB(binding.allShowsBtn.id, (60 * scale).toInt())

            (15 * scale).toInt().also { binding.onBoardingCharacterList.setPadding(it, binding.onBoardingCharacterList.paddingTop, it, binding.onBoardingCharacterList.paddingBottom) }
            // When reverse sorted, width 0 (match constraint) stretches the list between its
            // constraints; otherwise it wraps its content.
            it.constrainWidth(
                binding.onBoardingCharacterList.id,
                if (sortOrderReverse) 0 else ConstraintSet.WRAP_CONTENT
            )
            // The list is centered when the start-watching button is shown, otherwise pushed right
            // for reverse order and left for normal order.
            it.setHorizontalBias(
                binding.onBoardingCharacterList.id,
                if (startWatchingBtnVisible) 0.5f else if (sortOrderReverse) 1.0f else 0.0f,
            )
            it.applyTo(binding.root)
        }
        // -1 means no filter, in which case the CARTOON entry supplies the color.
        val filterForColor = if (filter != -1) {
            filter
        } else Show.ShowCategory.CARTOON.index
        // Reads only the current value. If the config is not loaded yet or no entry matches, the
        // layout's colors stay as they are.
        model.configLiveData.value?.first?.find { it.id == filterForColor }
            ?.run {
                color.also {
                    binding.rootLayout.setBackgroundColor(
                        if (showCategory != Show.ShowCategory.CARTOON) it else Color.TRANSPARENT
                    )
                    // Dark text on light backgrounds, judged by perceived luminance
                    binding.pickShowsText.setTextColor(
                        if (((it shr 16 and 0xff) * 0.299 +
                                (it shr 8 and 0xff) * 0.587 + (it and 0xff) * 0.114) / 255 > 0.5
                        ) {
                            // Example: for 0xFFFFCC00 the weighted sum is 255*0.299 + 204*0.587 +
                            // 0*0.114 ≈ 195.9, and 195.9/255 ≈ 0.77 > 0.5, so the text is black.
                            Color.BLACK
                        } else {
                            Color.WHITE
                        }
                    )
                }
            }
    }

    private fun bindShows() {
        binding.onBoardingCharacterList.adapter = adapter
        binding.onBoardingCharacterList.layoutManager =
            GridLayoutManager(requireContext(), 2, RecyclerView.HORIZONTAL, false)
                .also {
                    // Reversed layout fills tiles from the far end, matching the right-aligned
                    // bias set for this case.
                    it.reverseLayout = sortOrderReverse
                    // In a horizontal grid a span is a row, so a separator takes both rows and
                    // fills a whole column.
                    it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            // Indexes currentList directly, which is the list the adapter is
                            // laying out.
                            return when (adapter.currentList[position]) {
                                is OnBoardingTiles.Seperator -> 2
                                else -> 1
                            }
                        }
                    }
                }
        binding.onBoardingCharacterList.addOnAttachStateChangeListener(object :
            View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
            }

            // Each time the list leaves the window the tiles are rebuilt, so when it is shown
            // again it holds a list computed after it was detached.
            override fun onViewDetachedFromWindow(v: View) {
                refresh()
            }

        })
        // Initial load for a new view; the adapter may still show the previous view's list until
        // this completes.
        refresh()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both view models are scoped to the activity and shared with its other fragments. The
        // cast fails if the host is not a FragmentActivity.
        remixModel = ViewModelProvider(context as FragmentActivity)[RemixViewModel::class.java]
        model = ViewModelProvider(context)[OnBoardingViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        _binding = FragmentSingleStyleOnBordingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be freed while the fragment
        // instance lives on.
        _binding = null
    }

    fun refresh() {
        // Runs in the fragment's scope, not the view's, so it can finish after onDestroyView. It
        // then only updates the adapter, which outlives the view.
        lifecycleScope.launch {
            adapter.submitList(
                model.onBoardingTilesByCategory(filter, remixModel.editMixShowChanges)
            )
        }
    }

    /**
     * Uses _binding so calls with no view are ignored. The two patterns get opposite offsets and
     * so move in opposite directions.
     */
    fun setBackgroundOffset(offset: Int) {
        _binding?.bottomPatternBackground?.setOffset(offset)
        _binding?.topPatternBackground?.setOffset(-offset)
    }
}
