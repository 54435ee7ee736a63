/*
 * Shows one onboarding page as a horizontal two-row grid of show tiles that the user can like or
 * unlike, plus optional back, all-shows and start-watching controls. Arguments from
 * Factory.newInstance are read in onCreate, and they decide which controls show, the grid's
 * direction and the category used for the tiles and the colours. onViewCreated sizes and places
 * the views by a device scale, then fills the grid; refresh rebuilds the tiles each time a like
 * changes or the list leaves the window. The two view models come from the host activity, so their
 * state is shared with the rest of the flow.
 */
package com.valdano.cnvideoapp.remix.editmix.onbording

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.common.ui.animateCharacterGrid
import com.valdano.cnvideoapp.databinding.FragmentSingleStyleOnBordingBinding
import com.valdano.cnvideoapp.remix.RemixViewModel
import com.valdano.cnvideoapp.remix.editmix.EditMixViewModel
import kotlinx.coroutines.launch
import app.model.Show.ShowCategory

class OnBoardingFragment() : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; every binding!! in between throws if it
     * runs outside that window.
     */
    private var binding: FragmentSingleStyleOnBordingBinding? = null
    private lateinit var remixModel: RemixViewModel
    private lateinit var model: EditMixViewModel

    private var sortOrderReverse = false
    private var backButtonVisible = false
    private var allShowsBtnVisible = false
    private var startWatchingBtnVisible = false
    private var showCategory: ShowCategory? = null

    /**
     * Created with the fragment, so it outlives each view and is attached to each new RecyclerView
     * in bindShows.
     */
    private val adapter = ShowListAdapter(this::handleClick)
    /**
     * -1 stands for no filter and is mapped to the CARTOON category index when colours are chosen.
     */
    private var filter = -1
    private var textVisible = backButtonVisible

    private fun bindShows() {
        binding!!.onBoardingCharacterList.adapter = adapter
        binding!!.onBoardingCharacterList.layoutManager =
            GridLayoutManager(requireContext(), 2, GridLayoutManager.HORIZONTAL, false).apply {
                reverseLayout = sortOrderReverse
                // In a horizontal grid of 2 spans, a separator takes both rows and so fills a
                // whole column, while each show tile takes one row.
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return when (adapter.currentList[position]) {
                            is ShowListItem.Seperator -> 2
                            else -> 1
                        }
                    }
                }
            }

        // Each time the list leaves the window the tiles are rebuilt, so they pick up like changes
        // made while it was away.
        binding!!.onBoardingCharacterList.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                refresh()
            }
        })

        refresh()
    }

    private fun getBinding(): FragmentSingleStyleOnBordingBinding {
        return binding!!
    }

    /**
     * On phones the scale is raised by 1.35; with AppUtils.SCALE at 2, this returns 2.7, so a
     * 28-unit icon becomes 75 px after toInt drops the 0.6.
     */
    private fun getScale() = AppUtils.SCALE * if (resources.getString(R.string.deviceType) == "phone") 1.35f else 1f

    fun handleClick(showWrapper: ShowListItem) {
        // Separator clicks are ignored; a show click sends the opposite of its current like state,
        // then refresh redraws the grid from remixModel.editMixShowChanges.
        if (showWrapper is ShowListItem.ShowWrapper) {
            remixModel.onEditMixShowClicked(showWrapper.show.id, !showWrapper.isLiked)
            refresh()
        }
    }

    private fun setClicks() {
        binding!!.startWatching.setOnClickListener {
            remixModel.startWatching()
        }
        binding!!.allShowsBtn.setOnClickListener {
            // The back button posts the same pair, so both buttons lead to the same page state;
            // postValue can be called off the main thread.
            model.onBoardingPageState.postValue(Pair(1, true))
        }
        binding!!.backButton.setOnClickListener {
            model.onBoardingPageState.postValue(Pair(1, true))
        }
    }

    private fun setupConstraints() {
        binding!!.backButton.visibility = if (backButtonVisible) View.VISIBLE else View.GONE
        binding!!.pickShowsText.visibility = if (backButtonVisible) View.VISIBLE else View.GONE
        binding!!.text.visibility = if (textVisible) View.VISIBLE else View.GONE
        binding!!.startWatching.visibility = if (startWatchingBtnVisible) View.VISIBLE else View.GONE
        binding!!.allShowsBtn.visibility = if (allShowsBtnVisible) View.VISIBLE else View.GONE

        binding!!.backButtonText.apply {
            // textSize takes scaled pixels, so the pixel size from getScale is divided by
            // AppUtils.DENSITY first.
            textSize = 22 * getScale() / AppUtils.DENSITY
            val pad = (10 * getScale()).toInt()
            setPadding(pad, paddingTop, pad, paddingBottom)
        }

        binding!!.backButtonIcon.layoutParams = binding!!.backButtonIcon.layoutParams.apply {
            height = (28 * getScale()).toInt()
            width = (28 * getScale()).toInt()
        }
        binding!!.startWatchingText.apply {
            textSize = 28 * getScale() / AppUtils.DENSITY
            val pad = (5 * getScale()).toInt()
            setPadding(pad, paddingTop, pad, paddingBottom)
        }
        binding!!.startWatchingIcon.layoutParams = binding!!.startWatchingIcon.layoutParams.apply {
            height = (28 * getScale()).toInt()
            width = (28 * getScale()).toInt()
        }
        binding!!.allShowsBtn.textSize = 22 * getScale() / AppUtils.DENSITY
        binding!!.pickShowsText.textSize = 20 * getScale() / AppUtils.DENSITY
        binding!!.text.textSize = 22 * getScale() / AppUtils.DENSITY

        val cs = ConstraintSet()
        cs.clone(binding!!.root)
        cs.constrainHeight(binding!!.startWatching.id, (62 * getScale()).toInt())
        cs.constrainWidth(binding!!.startWatching.id, (360 * getScale()).toInt())
        val bottomMargin = (60 * getScale()).toInt()
        cs.setMargin(binding!!.startWatching.id, ConstraintSet.BOTTOM, bottomMargin)

        cs.constrainHeight(binding!!.text.id, (80 * getScale()).toInt())
        cs.constrainWidth(binding!!.text.id, (280 * getScale()).toInt())

        cs.constrainHeight(binding!!.pickShowsText.id, (80 * getScale()).toInt())
        cs.constrainWidth(binding!!.pickShowsText.id, (280 * getScale()).toInt())

        cs.constrainHeight(binding!!.backButton.id, (58 * getScale()).toInt())
        cs.constrainWidth(binding!!.backButton.id, (146 * getScale()).toInt())
        AppUtils.setMarginSE(cs, binding!!.backButton.id, (50 * getScale()).toInt())
        AppUtils.setMarginTB(cs, binding!!.backButton.id, (28 * getScale()).toInt())

        cs.constrainHeight(binding!!.allShowsBtn.id, (62 * getScale()).toInt())
        cs.constrainWidth(binding!!.allShowsBtn.id, (260 * getScale()).toInt())
        AppUtils.setMarginSE(cs, binding!!.allShowsBtn.id, (30 * getScale()).toInt())
        AppUtils.setMarginTB(cs, binding!!.allShowsBtn.id, (60 * getScale()).toInt())

        binding!!.onBoardingCharacterList.updatePadding(
            left = (15 * getScale()).toInt(),
            right = (15 * getScale()).toInt()
        )
        // A reversed grid stretches across the constraints; otherwise it wraps its content and the
        // bias below places it.
        cs.constrainWidth(
            binding!!.onBoardingCharacterList.id,
            if (sortOrderReverse) ConstraintSet.MATCH_CONSTRAINT
            else ConstraintSet.WRAP_CONTENT
        )
        // Centred when the start-watching button shows, else pushed to the right edge when
        // reversed, or to the left edge.
        cs.setHorizontalBias(
            binding!!.onBoardingCharacterList.id,
            if (startWatchingBtnVisible) .5f
            else if (sortOrderReverse) 1f
            else 0f
        )
        cs.applyTo(binding!!.root)

        val filterId = if (filter == -1) ShowCategory.CARTOON.index else filter
        // Yields null until configLiveData has a value, and then no colour is set at all.
        val categories = (model.configLiveData.value)?.first
        val category = categories?.find { cat -> cat.id == filterId }
        // tint the overlay with the category color and pick black or white text by its brightness
        category?.let {
            val c = category.color
            // For yellow (255, 255, 0) the sum is 225.9, and 225.9 / 255 ≈ 0.89 > 0.5 gives black
            // text; for blue (0, 0, 255) it is 29.07, ≈ 0.11, which gives white.
            val gamma =
                (Color.red(c) * 0.299) + (Color.green(c) * 0.587) + (Color.blue(c) * 0.114)
            binding!!.rootLayout.setBackgroundColor(
                if (showCategory != ShowCategory.CARTOON) c
                else Color.TRANSPARENT
            )
            binding!!.pickShowsText.setTextColor(if (((gamma / 255) > 0.5)) Color.BLACK else Color.WHITE)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws unless the host is a FragmentActivity; the activity scope lets other
        // fragments of that activity reach the same view models.
        remixModel = ViewModelProvider(context as FragmentActivity)[RemixViewModel::class.java]
        model = ViewModelProvider(context)[EditMixViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys and defaults must match those written in Factory.newInstance; with no arguments
        // every field keeps its initial value.
        arguments?.let {
            filter = it.getInt("filter", -1)
            sortOrderReverse = it.getBoolean("sortOrderReverse", false)
            backButtonVisible = it.getBoolean("backButtonVisible", false)
            allShowsBtnVisible = it.getBoolean("allShowsBtnVisible", false)
            startWatchingBtnVisible = it.getBoolean("startWatchingBtnVisible", false)
            textVisible = it.getBoolean("textVisible", backButtonVisible)
            // The stored index is turned back into a ShowCategory here; -1 is the value used when
            // the key is missing.
            showCategory = ShowCategory.getFromInt(it.getInt("showCategoryIndex", -1))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSingleStyleOnBordingBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs after onAttach and onCreateView, so model, remixModel and binding are set;
        // setupConstraints reads configLiveData once, at this point.
        setupConstraints()
        setClicks()
        bindShows()

        val cartoon = if (showCategory == ShowCategory.CARTOONITO) R.drawable.master_nav_peppa else R.drawable.master_nav_bug
        val cartoonito = if (showCategory == ShowCategory.CARTOONITO) R.drawable.master_nav_peppa else 2131231570
        binding!!.topPatternBackground.drawableResId = cartoon
        binding!!.bottomPatternBackground.drawableResId = cartoonito
        if (showCategory == ShowCategory.CARTOONITO) {
            binding!!.topPatternBackground.rotation = 180f
        }
        // The CARTOON category shows no pattern strips, and setupConstraints also leaves its
        // background transparent.
        if (showCategory == ShowCategory.CARTOON) {
            binding!!.topPatternBackground.visibility = View.GONE
            binding!!.bottomPatternBackground.visibility = View.GONE
        }

        // Bound to viewLifecycleOwner, so the observer ends with the view and getBinding is not
        // reached after onDestroyView.
        model.onIntroVideoComplete.observe(viewLifecycleOwner) {
            showCategory?.let {
                val recyclerView = getBinding().onBoardingCharacterList
                recyclerView.animateCharacterGrid(it)
            }
        }
    }

    fun refresh() {
        // Runs in the fragment's lifecycleScope rather than the view's, and submitList lets the
        // adapter diff the new tiles against the old.
        lifecycleScope.launch {
            adapter.submitList(model.onBoardingTilesByCategory(filter, remixModel.editMixShowChanges))
        }
    }

    /**
     * The two strips move by equal amounts in opposite directions; while binding is null, before
     * the view exists or after it is destroyed, the call does nothing.
     */
    fun setBackgroundOffset(offset: Int) {
        binding?.bottomPatternBackground?.setOffset(offset)
        binding?.topPatternBackground?.setOffset(-offset)
    }

    companion object Factory {
        /**
         * Packs every setting into the arguments Bundle, which onCreate reads back; showCategory
         * has no default and is stored by its index.
         */
        @JvmStatic
        fun newInstance(
            filter: Int,
            sortOrderReverse: Boolean = false,
            backButtonVisible: Boolean = false,
            allShowsBtnVisible: Boolean = false,
            startWatchingBtnVisible: Boolean = false,
            textVisible: Boolean = !backButtonVisible,
            showCategory: ShowCategory,
        ): OnBoardingFragment {
            val fragment = OnBoardingFragment()
            fragment.arguments = Bundle().apply {
                putInt("filter", filter)
                putBoolean("sortOrderReverse", sortOrderReverse)
                putBoolean("backButtonVisible", backButtonVisible)
                putBoolean("allShowsBtnVisible", allShowsBtnVisible)
                putBoolean("startWatchingBtnVisible", startWatchingBtnVisible)
                putBoolean("textVisible", textVisible)
                putInt("showCategoryIndex", showCategory.index)
            }
            return fragment
        }
    }
}
