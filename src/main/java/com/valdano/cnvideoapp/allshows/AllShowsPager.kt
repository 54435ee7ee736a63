/*
 * A two-page pager that starts on page 1, which shows the all-shows view, with the video player
 * view on page 0. The player's initializeFinished callback turns paging on or off. When it reports
 * true, the sponsorship click is wired to jump to page 0. When the video completes, the pager
 * returns to page 1. Page selection drives the pauseVideo callback and impression recording. While
 * the view is attached, host lifecycle pause and resume are forwarded to both pages, which
 * requires the context to be a LifecycleOwner.
 */
package com.valdano.cnvideoapp.allshows

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewpager.widget.PagerAdapter
import com.valdano.cnvideoapp.generic.pager.PageChangeListener
import com.valdano.cnvideoapp.generic.pager.PagingViewPager

class AllShowsPager : PagingViewPager, LifecycleObserver {
    /**
     * Receives true when page 0 is selected and false for any other page; while null, page changes
     * notify nobody.
     */
    var pauseVideo: ((Boolean) -> Unit)? = null

    /**
     * Each page view is created once, and the adapter hands out these same instances.
     */
    private val allShowsView = AllShowsView(context)
    private val videoPlayer = DfpAdView(context)
    private val adapter = PageAdapter()

    /**
     * The setter pushes the flag to the top bar inside the all-shows view and to that view itself
     * before storing it.
     */
    var animateVisible = false
        set(value) {
            allShowsView.binding.allShowsTopBar.animateVisible = value
            allShowsView.animateVisible = value
            field = value
        }

    constructor(context: Context) : super(context) {
        adapter.let {
            setAdapter(adapter)
            // Opens on the list page, with the video page reachable to its left.
            currentItem = 1
        }

        // Paging follows whatever flag the player reports, and the sponsorship click only gets a
        // target once paging is allowed.
        videoPlayer.initializeFinished = { enabled ->
            pagingEnabled = enabled
            if (pagingEnabled) {
                allShowsView.setSponsorshipAdClickListener(::gotoSponsorship)
            }
        }
        videoPlayer.videoCompleted = { currentItem = 1 }
        setOnPageChangeListener(onPageChangeListener())
    }

    /**
     * Repeats the one-argument constructor's setup for XML inflation.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        adapter.let {
            setAdapter(adapter)
            currentItem = 1
        }

        videoPlayer.initializeFinished = { enabled ->
            pagingEnabled = enabled
            if (pagingEnabled) {
                allShowsView.setSponsorshipAdClickListener(::gotoSponsorship)
            }
        }
        videoPlayer.videoCompleted = { currentItem = 1 }
        setOnPageChangeListener(onPageChangeListener())
    }

    fun gotoSponsorship() {
        // If the pager is on another page, this fires onPageSelected(0), which records an
        // impression and asks for a pause.
        currentItem = 0
    }

    private fun onPageChangeListener() = object : PageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

        // For example, swiping from 1 to 0 calls recordDfpManualImpression and then
        // pauseVideo(true); returning to 1 calls pauseVideo(false).
        override fun onPageSelected(position: Int) {
            if (position == 0) {
                videoPlayer.recordDfpManualImpression()
                pauseVideo?.invoke(true)
            } else {
                pauseVideo?.invoke(false)
            }
        }

        override fun onPageScrollStateChanged(state: Int) { }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (context as LifecycleOwner).lifecycle.apply {
            addObserver(this@AllShowsPager)
        }
    }

    override fun onDetachedFromWindow() {
        (context as LifecycleOwner).lifecycle.apply {
            removeObserver(this@AllShowsPager)
        }
        super.onDetachedFromWindow()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        videoPlayer.pause()
        allShowsView.onPauseController()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        videoPlayer.resume()
        allShowsView.onResumeController()
    }

    /**
     * instantiateItem returns the view itself as the page key, which is why isViewFromObject
     * compares the view with the key directly.
     */
    inner class PageAdapter : PagerAdapter() {
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = when (position) {
                0 -> videoPlayer
                1 -> allShowsView
                else -> View(container.context)
            }
            container.addView(view)
            return view
        }

        /**
         * With a fixed count of two, positions are only 0 and 1.
         */
        override fun getCount() = 2
    }
}
