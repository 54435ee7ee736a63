/*
 * Builds a split-screen onboarding screen: a horizontal strip of child pages, one per category in
 * the shared onboarding config, with two logos, a start button and an optional preschool-only
 * button. onViewCreated scales text and constraints, then adds a SingleStyleOnBoardingFragment
 * into a freshly generated container for each category inside the horizontal scroll view. After
 * layout the scroll is set so the edge between the first two containers sits mid-view. From then
 * on each scroll position goes to scrollHelper, where every page registered a background-offset
 * callback, and drives the logo fade. Both view models come from the activity, so their state is
 * shared beyond this fragment.
 */
package com.valdano.cnvideoapp.remix.editmix.onbording

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils.DENSITY
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.AppUtils.WIDTH
import com.valdano.cnvideoapp.common.base.setMarginSE
import com.valdano.cnvideoapp.common.base.setMarginTB
import com.valdano.cnvideoapp.common.image.ImageLoader
import com.valdano.cnvideoapp.common.ui.ScrollHelper
import com.valdano.cnvideoapp.common.ui.animateBottomButton
import com.valdano.cnvideoapp.common.ui.animateTopTitleText
import com.valdano.cnvideoapp.databinding.FragmentSplitScreenOnboardingBinding
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.remix.RemixViewModel
import com.valdano.cnvideoapp.remix.editmix.OnBoardingViewModel
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.roundToInt

class SplitScreenOnBoardingFragment: Fragment() {

    // Kept in the arguments, which the system hands back when it recreates the fragment.
    private val preSchoolOnlyVisible get() = requireArguments().getBoolean("preSchoolOnlyVisible")

    private lateinit var model: OnBoardingViewModel
    private lateinit var remixModel: RemixViewModel

    private var _binding: FragmentSplitScreenOnboardingBinding? = null
    private val binding: FragmentSplitScreenOnboardingBinding get() = _binding!!
    private val scrollHelper =  ScrollHelper()
    /**
     * SCALE is multiplied by 1.35 when the device string resource is "phone" and by 1.0 otherwise;
     * for example, SCALE 2 on a phone gives 2.7.
     */
    private val scale get() = SCALE * if (resources.getString(R.string.device) == "phone") 1.35f else 1.0f

    companion object {
        /**
         * The argument key must match the one read by preSchoolOnlyVisible, or the button stays
         * hidden.
         */
        fun newInstance(preSchoolOnly: Boolean) = SplitScreenOnBoardingFragment().apply { arguments = Bundle().apply { putBoolean("preSchoolOnlyVisible", preSchoolOnly) } }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The context must be a FragmentActivity, or this cast throws; models are taken from its
        // ViewModelStore, so they are the activity's instances.
        val activity = context as FragmentActivity
        remixModel = ViewModelProvider(activity).get(RemixViewModel::class.java)
        model = ViewModelProvider(activity).get(OnBoardingViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSplitScreenOnboardingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.preschoolOnlyBtn.isVisible = preSchoolOnlyVisible

        binding.startWatchingText.run {
            // The setter takes sp, so the scaled pixel size is divided by DENSITY.
            textSize = 28f * scale / DENSITY
            val padding = (scale * 5f).toInt()
            setPadding(padding, paddingTop, padding, paddingBottom)
        }

        binding.startWatchingIcon.updateLayoutParams {
            width = (28f * scale).toInt()
            height = width
        }

        binding.preschoolOnlyBtn.textSize = 22f * scale / DENSITY
        binding.text.textSize = 22f * scale / DENSITY

        ConstraintSet().run {

            // Cloning first keeps the layout's own constraints; applyTo below writes the whole set
            // back, so anything not cloned would be lost.
            clone(binding.root)

            constrainHeight(binding.startWatching.id, (62f * scale).toInt())
            constrainWidth(binding.startWatching.id, (380 * scale).toInt())

            setMargin(binding.startWatching.id, ConstraintSet.BOTTOM, (60f * scale).toInt())

            constrainHeight(binding.text.id, (80 * scale).toInt())
            constrainWidth(binding.text.id, (280 * scale).toInt())

            constrainHeight(binding.preschoolOnlyBtn.id, (62f * scale).toInt())
            constrainWidth(binding.preschoolOnlyBtn.id, (260 * scale).toInt())
            setMarginSE(binding.preschoolOnlyBtn.id, (30 * scale).toInt())
            setMargin(binding.preschoolOnlyBtn.id, ConstraintSet.BOTTOM, (60f * scale).toInt())

            setMarginTB(binding.cntoLogo.id, (22f * scale).toInt())
            setMarginTB(binding.cnLogo.id, (22f * scale).toInt())
            constrainHeight(binding.cntoLogo.id, (42f * scale).toInt())
            constrainHeight(binding.cnLogo.id, (42f * scale).toInt())

            applyTo(binding.root)

        }

        loadImage(binding.cntoLogo, this@SplitScreenOnBoardingFragment, Show.ShowCategory.CARTOONITO)
        loadImage(binding.cnLogo, this@SplitScreenOnBoardingFragment, Show.ShowCategory.CARTOON)

        // Pages kept from an earlier view (restored after a rotation) have no container in this one.
        childFragmentManager.fragments.forEach { childFragmentManager.beginTransaction().remove(it).commitNow() }
        // first holds the category list and second the show list; with no config value, no pages
        // are added.
        model.configLiveData.value?.first?.let { onBoardingCategories ->

            val fragmentContainerList: List<Pair<SingleStyleOnBoardingFragment, LinearLayout.LayoutParams>> = onBoardingCategories.map { category ->

                val numberOfShows = model.configLiveData.value?.second?.filter {
                    it.category.index == category.id }?.size ?: 0
                val marginStart = floor(5f * SCALE)
                // Tile width plus its start margin. Example: SCALE 2 gives floor(10) = 10 and 434
                // + 10 = 444.
                val widthSmallTile = (217 * SCALE + marginStart).roundToInt()

                val onBoardingFragment = SingleStyleOnBoardingFragment.newInstance(
                    pageId = category.id,
                    isPreschool = category.id == 2,
                    isSingle = false,
                    showCategory = Show.ShowCategory.getShowCategory(category)
                )

                // Each page registers with scrollHelper, which updateLogoScroll feeds every scroll
                // position.
                scrollHelper.addOnScrollCallback {
                    onBoardingFragment.setBackgroundOffset(it)
                }

                // Tiles stack two per column, so the width is columns times tile width, never
                // under half the screen. Example: 5 shows give ceil(2.5) = 3, so 3 * 444 = 1332; 0
                // shows give WIDTH/2.
                val containerParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                    (ceil(numberOfShows/2f).toInt() * widthSmallTile).coerceAtLeast((WIDTH/2f).toInt()),
                    ViewGroup.LayoutParams.MATCH_PARENT)

                Pair(onBoardingFragment, containerParams)

            }.reversed()

            // The list was reversed, so the config's last category becomes the leftmost child,
            // whose width dividerScrollX uses.
            val containerViewPair: List<Pair<FragmentContainerView, LinearLayout.LayoutParams>> = fragmentContainerList.mapIndexed { index, it ->

                val containerView = FragmentContainerView(requireContext()).apply {
                    id = View.generateViewId()
                }
                // commit() runs later on the main thread, after the containers below are in the
                // layout, so each page finds its container id.
                childFragmentManager.beginTransaction().add(containerView.id, it.first).commit()

                Pair(containerView, it.second)

            }

            containerViewPair.forEach {
                binding.customFragmentList.addView(it.first, it.second)
            }

        }

        binding.startWatching.setOnClickListener {
            remixModel.startWatching()
        }

        binding.preschoolOnlyBtn.setOnClickListener {
            remixModel.sentPreschoolOnlyAnalytics()
            // postValue delivers the pair on the main thread later, not during this click.
            model.onBoardingPageState.postValue(Pair(0,true))
        }

        // Runs once after layout, when the first child has a width, so dividerScrollX is
        // meaningful.
        binding.customFragmentListScroll.doOnPreDraw {
            binding.customFragmentListScroll.resetScroll()
        }

        binding.customFragmentListScroll.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
            }

            override fun onViewDetachedFromWindow(v: View) {
                binding.customFragmentListScroll.resetScroll()
            }
        })

        binding.customFragmentListScroll.setOnScrollChangeListener { _, scrollX, _, _, _ -> updateLogoScroll(scrollX) }

        // The observer is bound to the view lifecycle, so the entrance animations run only while
        // this view exists.
        model.onIntroVideoComplete.observe(viewLifecycleOwner, {
            binding.text.animateTopTitleText()
            binding.startWatching.animateBottomButton()
            binding.preschoolOnlyBtn.animateBottomButton()
        })

    }

    private fun loadImage(view: ImageView, fragment: SplitScreenOnBoardingFragment, category: Show.ShowCategory) {

        fragment.run {

            // Picks the config category whose id equals the show category's index; with no match
            // or no config, the bundled logo is used.
            val customIconUrl = model.configLiveData.value?.first?.run {
                this.firstOrNull { it.id == category.index }
            }?.categoryLogoImage

            if(customIconUrl != null) {

                ImageLoader.load(requireContext()).intoNoScale(customIconUrl, view)

            } else {

                // No else is needed because these two cases cover every ShowCategory value.
                val defaultLogoResId = when(category) {
                    Show.ShowCategory.CARTOONITO -> R.drawable.onboarding_logo_cnito
                    Show.ShowCategory.CARTOON -> R.drawable.onboarding_logo_cn
                }
                view.setImageResource(defaultLogoResId)
            }

        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the callbacks stops later scrolls from reaching pages of the destroyed view;
        // the next onViewCreated registers new ones.
        _binding = null
        scrollHelper.clear()
    }

    private val HorizontalScrollView.dividerScrollX: Int
        get() {
            val containerPadding = (width/2)
            // Scroll that centres the edge between the first and second containers. Example: first
            // child 666px in a 1080px scroll view gives 666 - 540 = 126. A first child narrower
            // than half the view, or no child, clamps to 0.
            val firstItemWidth = binding.customFragmentList.getChildAt(0)?.width ?: 0
            return max(firstItemWidth - containerPadding,0)
        }

    private fun HorizontalScrollView.resetScroll() {
        val scrollX = dividerScrollX
        setScrollX(scrollX)
        // Alpha is raised to 1 first because updateLogoScroll only recomputes alpha while cnLogo
        // alpha is above 0.
        binding.cntoLogo.alpha = 1f
        binding.cnLogo.alpha = 1f
        updateLogoScroll(scrollX, false) // alpha & scroll callbacks updated too
    }

    private fun updateLogoScroll(scrollX: Int, animate: Boolean = true) {

        scrollHelper.onScroll(scrollX)

        // fade the logos out as the list moves away from the divider
        if(binding.cnLogo.alpha > 0f)  {

            // Zero at the divider; positive when scrolled right of it, negative when left.
            val distFromDivider = scrollX - binding.customFragmentListScroll.dividerScrollX

            // Reciprocal of a quarter of the root width. Example: width 1080 gives 1/270, so a
            // distance of 135 gives alpha 2 * (1 - 0.5) = 1, 270 gives 0, and the divider itself
            // gives 2. Once alpha reaches 0 or below, this branch is skipped until resetScroll
            // restores it.
            val midBarScrollRange = 1f / (binding.root.width / 4f)

            binding.cnLogo.alpha = 2f * (1f - midBarScrollRange * distFromDivider)
            binding.cntoLogo.alpha = 2f * (1f - midBarScrollRange * distFromDivider)

        }

    }

}
