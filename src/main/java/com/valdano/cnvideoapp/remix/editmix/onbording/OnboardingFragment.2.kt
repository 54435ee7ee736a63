/*
 * Builds an onboarding screen with a horizontally scrolling strip of category pages under two
 * logos, with every size scaled for the device. onViewCreated sizes the views, loads the logos and
 * turns the config held in EditMixViewModel into one child page per category, each as wide as its
 * show count needs. Scroll changes go to a ScrollDispatcher, which forwards the position to every
 * page, and they also fade the logos. resetScroll returns the strip to the divider and makes the
 * logos opaque again. The binding exists only between onCreateView and onDestroyView.
 */
package com.valdano.cnvideoapp.remix.editmix.onbording

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.doOnPreDraw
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
import com.valdano.cnvideoapp.common.ui.ScrollDispatcher
import com.valdano.cnvideoapp.common.ui.animateBottomButton
import com.valdano.cnvideoapp.common.ui.animateTopTitleText
import com.valdano.cnvideoapp.databinding.FragmentSplitScreenOnboardingBinding
import com.valdano.cnvideoapp.remix.RemixViewModel
import com.valdano.cnvideoapp.remix.editmix.EditMixViewModel
import app.model.Show.ShowCategory
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

class OnboardingFragment : Fragment() {

    // Kept in the arguments, which the system hands back when it recreates the fragment.
    private val preschoolOnly get() = requireArguments().getBoolean("preschoolOnly")

    private var binding: FragmentSplitScreenOnboardingBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private val requireBinding: FragmentSplitScreenOnboardingBinding get() = binding!!

    private lateinit var remixModel: RemixViewModel
    private lateinit var model: EditMixViewModel

    /**
     * Each page's setBackgroundOffset is registered here, so every scroll position reaches all
     * pages. It is cleared in onDestroyView.
     */
    private val scrollCallbacks = ScrollDispatcher()

    /**
     * Scroll position that puts the right edge of the first child at the scroll view's center,
     * clamped to 0, and 0 with no child. Example: first child 1200 px, scroll view 800 px, giving
     * 800.
     */
    private val dividerScrollX get() = maxOf((requireBinding.customFragmentList.getChildAt(0)?.width ?: 0) - requireBinding.customFragmentListScroll.width / 2, 0)

    /**
     * Phones get an extra 1.35 factor: with SCALE 1, phone sizes use 1.35 and other devices use 1.
     */
    private val scale get() = SCALE * (if (resources.getString(R.string.device) == "phone") 1.35f else 1f)

    companion object {

        fun newInstance(preschoolOnly: Boolean) = OnboardingFragment().apply { arguments = Bundle().apply { putBoolean("preschoolOnly", preschoolOnly) } }
    }

    /**
     * Uses the config logo of the category whose id equals category.index. The return skips the
     * bundled drawable, which is used only when the config is missing, has no match or has no
     * logo.
     */
    private fun loadImage(view: ImageView, category: ShowCategory) {
        model.configLiveData.value?.first?.firstOrNull { it.id == category.index }?.categoryLogoImage?.let {
            ImageLoader.load(requireContext()).intoNoScale(it, view)
            return
        }
        view.setImageResource(
            when (category) {
                ShowCategory.CARTOON -> R.drawable.cartoon_darkup_lg
                ShowCategory.CARTOONITO -> R.drawable.cartoonito_darkup_lg
            }
        )
    }

    /**
     * Makes both logos opaque before updateLogoScroll runs, because its fade only runs while
     * cnLogo's alpha is above 0.
     */
    fun resetScroll() {
        val scrollX = dividerScrollX
        requireBinding.customFragmentListScroll.scrollX = scrollX
        requireBinding.cntoLogo.alpha = 1f
        requireBinding.cnLogo.alpha = 1f
        updateLogoScroll(scrollX, false)
    }

    /**
     * Alpha falls linearly from 2 at the divider by 2 for every quarter of the root width. With a
     * root of 1000 px and a divider of 800, x = 850 gives 1.6 and x = 1050 gives 0. Once alpha
     * reaches 0 or less, the guard stops updates, so the logos stay hidden until resetScroll.
     */
    private fun updateLogoScroll(x: Int = requireBinding.customFragmentListScroll.scrollX, fromScroll: Boolean = true) {
        scrollCallbacks.onScroll(x)
        if (requireBinding.cnLogo.alpha > 0f) {
            // Logos fade out as the list scrolls past the divider
            val alpha = -2 * (1f / (requireBinding.root.width / 4f)) * (x - dividerScrollX) + 2f
            requireBinding.cntoLogo.alpha = alpha
            requireBinding.cnLogo.alpha = alpha
        }
    }

    /**
     * Both view models are scoped to the activity, so they are shared with its other fragments.
     * The cast throws if the host is not a FragmentActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity = context as FragmentActivity
        remixModel = ViewModelProvider(activity).get(RemixViewModel::class.java)
        model = ViewModelProvider(activity).get(EditMixViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSplitScreenOnboardingBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    /**
     * Dropping the callbacks keeps pages from the destroyed view from receiving scroll offsets.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        scrollCallbacks.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(requireBinding.preschoolOnlyBtn) {
            visibility = if (preschoolOnly) View.VISIBLE else View.GONE
        }

        with(requireBinding.startWatchingText) {
            // The textSize setter takes scaled units rather than pixels, so the pixel size is
            // divided by DENSITY.
            textSize = 28f * scale / DENSITY
            (5f * scale).toInt().let { setPadding(it, paddingTop, it, paddingBottom) }
        }

        with(requireBinding.startWatchingIcon) {
            val p = layoutParams
            (28f * scale).toInt().let {
                p.width = it
                p.height = it
            }
            layoutParams = p
        }
        requireBinding.preschoolOnlyBtn.textSize = 22f * scale / DENSITY
        requireBinding.text.textSize = 22f * scale / DENSITY

        // clone copies the current constraints, the edits resize the views, and applyTo writes the
        // result back to the root.
        with(ConstraintSet()) {
            clone(requireBinding.root)
            constrainHeight(requireBinding.startWatching.id, (62f * scale).toInt())
            constrainWidth(requireBinding.startWatching.id, (380 * scale).toInt())
            setMargin(requireBinding.startWatching.id, ConstraintSet.BOTTOM, (60f * scale).toInt())
            constrainHeight(requireBinding.text.id, (80 * scale).toInt())
            constrainWidth(requireBinding.text.id, (280 * scale).toInt())
            constrainHeight(requireBinding.preschoolOnlyBtn.id, (62f * scale).toInt())
            constrainWidth(requireBinding.preschoolOnlyBtn.id, (260 * scale).toInt())
            setMarginSE(requireBinding.preschoolOnlyBtn.id, (30 * scale).toInt())
            setMargin(requireBinding.preschoolOnlyBtn.id, ConstraintSet.BOTTOM, (60f * scale).toInt())
            setMarginTB(requireBinding.cntoLogo.id, (22f * scale).toInt())
            setMarginTB(requireBinding.cnLogo.id, (22f * scale).toInt())
            constrainHeight(requireBinding.cntoLogo.id, (42f * scale).toInt())
            constrainHeight(requireBinding.cnLogo.id, (42f * scale).toInt())
            applyTo(requireBinding.root)
        }

        loadImage(requireBinding.cntoLogo, ShowCategory.CARTOONITO)
        loadImage(requireBinding.cnLogo, ShowCategory.CARTOON)

        // Pages kept from an earlier view (restored after a rotation) have no container in this one.
        childFragmentManager.fragments.forEach { childFragmentManager.beginTransaction().remove(it).commitNow() }
        // Without loaded config no pages are added and the strip stays empty.
        model.configLiveData.value?.first?.let { categories ->
            val stubOnScreen = (WIDTH / 2f).toInt()
            val groupWidth =
                (217 * SCALE + floor(SCALE * 5f)).roundToInt()
            categories
                .map { cat ->
                    val count = model.configLiveData.value?.second?.count { it.category.index == cat.id }
                        ?: 0
                    OnBoardingFragment.newInstance(
                        cat.id!!,
                        cat.id == 2,
                        showCategory = ShowCategory.getShowCategory(cat)
                    ).also {
                        scrollCallbacks.addOnScrollCallback(it::setBackgroundOffset)
                    } to LinearLayout.LayoutParams(
                        (ceil(count / 2f).toInt() * groupWidth).coerceAtLeast(stubOnScreen),
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
                .reversed()
                .map { (frag, params) ->
                    FragmentContainerView(requireContext()).also { view ->
                        view.id = View.generateViewId()
                        // commit runs later, and the page attaches to its container once the
                        // container is in the list.
                        childFragmentManager.beginTransaction().add(view.id, frag).commit()
                    } to params
                }
                .forEach { (r, w) -> requireBinding.customFragmentList.addView(r, w) }
        }

        requireBinding.startWatching.setOnClickListener {
            remixModel.startWatching()
        }

        requireBinding.preschoolOnlyBtn.setOnClickListener {
            remixModel.sentPreschoolOnlyAnalytics()
            // postValue delivers the pair to observers on the main thread after this click
            // returns.
            model.onBoardingPageState.postValue(0 to true)
        }

        // Widths are 0 before layout, so the divider position is computed only just before the
        // first draw.
        requireBinding.customFragmentListScroll.doOnPreDraw {
            resetScroll()
        }

        requireBinding.customFragmentListScroll.addOnAttachStateChangeListener(
            object : View.OnAttachStateChangeListener {
                // Resets the scroll on detach so the strip is back at the divider when it is shown
                // again.
                override fun onViewDetachedFromWindow(v: View) {
                    resetScroll()
                }

                override fun onViewAttachedToWindow(v: View) {
                }
            })

        requireBinding.customFragmentListScroll.setOnScrollChangeListener { _, x, _, _, _ ->
            updateLogoScroll(x)
        }

        // The observer is bound to the view lifecycle, so it stops when the view is destroyed.
        model.onIntroVideoComplete.observe(viewLifecycleOwner) {
            requireBinding.text.animateTopTitleText()
            requireBinding.startWatching.animateBottomButton()
            requireBinding.preschoolOnlyBtn.animateBottomButton()
        }
    }


}
