/*
 * Lays out a horizontal strip of show tiles next to a plus tile and plays an intro in which the
 * strip widens from nothing while the list scrolls back to its start. submitList sizes the
 * container from the item count and hands the items to the adapter, whose taps reach clickHandler.
 * prepAnimateHeader must run before animateHeader: it collapses the container, hides the plus tile
 * and parks the list at position 10, and animateHeader then widens, fades in and scrolls.
 * Container width and height are kept in companion fields that every instance shares.
 */
package com.valdano.cnvideoapp.remix.shows


import app.model.SelectableItem
import app.model.Show
import timber.log.Timber

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.databinding.ShowTileGridBinding
import com.valdano.cnvideoapp.remix.shows.tile.UnwatchedShowTile

import kotlin.math.roundToInt

class ShowHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    private val binding: ShowTileGridBinding = ShowTileGridBinding.inflate(LayoutInflater.from(context), this)

    var clickHandler: ((showId: String?, category:Show.ShowCategory?) -> Unit)? = null
    var plusClickHandler: (() -> Unit)? = null

    /**
     * The lambda calls the member function clickHandler, which forwards to the nullable property,
     * so taps made before a handler is set are dropped.
     */
    private val adapter = ShowsHeaderAdapter { showId, category -> clickHandler(showId, category) }
    private var itemCount = 0

    private val height: Int = AppUtils.HEIGHT
    private val width = AppUtils.WIDTH
    private val scale = AppUtils.SCALE

    val showHeaderPlusIcon: PlusIconTile
        get() = binding.plusTile

    companion object {
        var nfyButtonDetails: Pair<Int, Int>? = null
        var listLocationOnScreen: IntArray? = null
        /**
         * Written by resizeContainer and read by animateHeader as the width to grow to; because it
         * lives in the companion, the last header resized sets it for all.
         */
        var currentContainerWidth = 0
        var currentContainerHeight = 0
    }

    init {
        val containerLayoutParams = binding.containerLayout.layoutParams
        // The container and left frame are 1.5 tile heights tall, taller than the 1.25 tile
        // heights onMeasure gives this view, and the container is lifted by 20 scaled pixels.
        containerLayoutParams.height = (UnwatchedShowTile.TILE_HEIGHT * 1.5f).roundToInt()
        binding.containerLayout.setVerticalGravity(Gravity.CENTER)
        binding.containerLayout.translationY = -(20 * scale)
        binding.recyclerView.layoutParams.height = UnwatchedShowTile.TILE_HEIGHT
        binding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.recycledViewPool.setMaxRecycledViews(1, 0)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(ItemSpacingDecoration())
        binding.recyclerView.addOnScrollListener(ScrollLogger())
        binding.leftFrame.layoutParams.height = (UnwatchedShowTile.TILE_HEIGHT * 1.5f).roundToInt()
        binding.leftFrame.setPadding(0, 0, (10 * scale).roundToInt(), 0)
        currentContainerHeight = binding.leftFrame.layoutParams.height

        val layoutParams = LinearLayout.LayoutParams((67 * scale).roundToInt(), (61 * scale).roundToInt())
        layoutParams.setMargins((32 * scale).roundToInt(), 0, (44 * scale).roundToInt(), 0)
        binding.rightFrame.layoutParams = layoutParams
        binding.rightFrame.setY(15 * scale)
        // The tile's confirmed single tap reaches this listener through callOnClick; nothing
        // happens until plusClickHandler is set.
        showHeaderPlusIcon.setOnClickListener {
            plusClickHandler?.let{it()}
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is forced to exactly 1.25 tile heights whatever the parent offers, while the
        // width spec passes through unchanged.
        val heightSpec = MeasureSpec.makeMeasureSpec((UnwatchedShowTile.TILE_HEIGHT * 1.25f).roundToInt(), MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    fun prepAnimateHeader() {
        // Scroll the list to position 10 once it has been laid out
        binding.recyclerView.apply {
            if (isLaidOut && !isLayoutRequested) {
                binding.recyclerView.scrollToPosition(10)
            }
            else {
                // Not laid out yet, so wait for the next layout; the listener removes itself so
                // the scroll happens only once.
                addOnLayoutChangeListener(object : OnLayoutChangeListener {
                    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int,
                                                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        v?.removeOnLayoutChangeListener(this)
                        binding.recyclerView.scrollToPosition(10)
                    }
                })
            }
        }

        // Zero width is the starting point of the width animation in animateHeader, and the plus
        // tile stays invisible until that animation ends.
        binding.containerLayout.layoutParams.width = 0
        showHeaderPlusIcon.alpha = 0f
    }

    fun animateHeader(complete: Runnable) {

        binding.recyclerView.isClipped = true

        // Timeline from the call: the container grows to currentContainerWidth between 500 and
        // 1100 ms, then the plus tile fades in over 300 ms, while the list scroll runs from 700 to
        // 1300 ms.
        ViewPropertyObjectAnimator.animate(binding.containerLayout)
                .width(currentContainerWidth)
                .setStartDelay(500)
                .setDuration(600)
                .withEndAction {
                    ViewPropertyObjectAnimator.animate(showHeaderPlusIcon)
                            .alpha(1f)
                            .setDuration(300)
                            .withEndAction { }
                            .start()
                }
                .start()

        // The list is scrolled by the change of the animated offset on each frame
        val animator = ValueAnimator.ofInt(binding.recyclerView.computeHorizontalScrollOffset() + (scale * 60).roundToInt(), 0 )
        // This matches the animator's first value, so the first frame scrolls by 0 and each later
        // frame scrolls by a negative step toward the start. With an offset of 900 at scale 1, the
        // animator runs from 960 to 0.
        var lastValue = binding.recyclerView.computeHorizontalScrollOffset() + (scale * 60).roundToInt()
        animator.addUpdateListener {
            val currentValue = it.animatedValue as Int
            val toScroll = currentValue - lastValue
            binding.recyclerView.scrollBy(toScroll, 0)
            lastValue = currentValue
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}
            // complete runs when the scroll animator ends and does not wait for the plus tile
            // fade, which runs until 1400 ms and so can still be going.
            override fun onAnimationEnd(animation: Animator?) {
                binding.recyclerView.isClipped = false
                binding.recyclerView.invalidate()
                complete.run()

            }
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationStart(animation: Animator?) {}
        })
        animator.setDuration(600)
        animator.startDelay = 700
        animator.start()
    }

    override fun setVisibility(visibility: Int) {
        if (visibility == View.VISIBLE) {
            requestLayout() // Relayout when becoming visible
        }
        super.setVisibility(visibility)
    }

    class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val scale = AppUtils.SCALE
            // The first tile gets a left inset of 53 scaled pixels and the others 6; with 6 on
            // every right side, neighbouring tiles sit 12 scaled pixels apart.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = (53 * scale).roundToInt()
            } else {
                outRect.left = (6 * scale).roundToInt()
            }
            outRect.right = (scale * 6).roundToInt()
        }
    }

    fun clickHandler(showId: String?, showCategory: Show.ShowCategory?) {
        clickHandler?.invoke(showId, showCategory)
    }

    fun submitList(list: List<SelectableItem>) {
        // Only a change in count resizes, so a new list with the same number of items keeps the
        // current widths.
        if (itemCount != list.size) {
            resizeContainer(list.size)
            itemCount = list.size
        }
        adapter.submitList(list)
    }

    private fun resizeContainer(items: Int) {
        // Widths in pixels at scale 1: plus tile 67, its margins 33 + 44 = 77, and per item the
        // tile width plus 10 of spacing, plus 47 for the strip's ends.
        val circleTile = (67 * scale).roundToInt()
        val tileWidth = UnwatchedShowTile.TILE_WIDTH * items
        val spacing = (5 * scale).roundToInt() * 2 * items
        val circleMargin = (33 * scale).roundToInt() + (44 * scale).roundToInt()

        val containerLayoutParams = binding.containerLayout.layoutParams
        val recyclerLayoutParams = binding.recyclerView.layoutParams

        val recyclerWidth = tileWidth + spacing + (47 * scale).roundToInt()
        val totalWidth = circleTile + circleMargin + recyclerWidth
        // When the total exceeds the width, the list gets only what is left after the plus tile
        // and its margins and the divider shows. If TILE_WIDTH were 100 at scale 1, 3 items give a
        // 377-wide list and 521 in total.
        if (totalWidth > width) {
            recyclerLayoutParams.width  = (width - (circleTile + circleMargin))
            containerLayoutParams.width = (width)
            currentContainerWidth = containerLayoutParams.width
            binding.divider.visibility = View.VISIBLE
        } else {
            recyclerLayoutParams.width  = recyclerWidth
            containerLayoutParams.width = (totalWidth)
            currentContainerWidth = containerLayoutParams.width
            binding.divider.visibility = View.GONE
        }
    }

    class ScrollLogger : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            Timber.d("DEV_TEST onscrolled x = $dx")
        }
    }

}
