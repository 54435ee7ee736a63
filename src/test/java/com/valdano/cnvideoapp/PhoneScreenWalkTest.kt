package com.valdano.cnvideoapp

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.viewpager2.widget.ViewPager2
import com.valdano.cnvideoapp.allshows.AllShowsListAdapter
import com.valdano.cnvideoapp.allshows.AllShowsView
import com.valdano.cnvideoapp.generic.auth.AuthDialogActivity
import com.valdano.cnvideoapp.generic.auth.AuthDialogIntroActivity
import com.valdano.cnvideoapp.remix.RemixOverlay
import com.valdano.cnvideoapp.remix.editmix.MixEditView
import com.valdano.cnvideoapp.remix.legacy.feedback.FeedbackDialogActivity
import com.valdano.cnvideoapp.remix.legacy.settings.SettingsDialogActivity
import com.valdano.cnvideoapp.remix.shows.tile.PlainShowTile
import com.valdano.cnvideoapp.top.fragments.HomePagerFragment
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The phone app on a phone of 360 by 740 dp, drawn with native graphics, walked by touch from its start: the terms,
 * the mix page, its all-shows tab, the all-shows menu's settings, feedback and log-in rows, and a show tile. Each tap
 * goes to the middle of a control, which must have a size, lie on the screen and be the view that the touch reaches.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class PhoneScreenWalkTest {
    private fun name(view: View) = runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.javaClass.simpleName)

    /** The topmost visible clickable view under window point (x, y), as a touch goes down the tree (last-drawn child first). */
    private fun reached(view: View, x: Int, y: Int): View? {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        if (view.visibility != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.width || y >= at[1] + view.height) return null
        if (view is ViewGroup) (0 until view.childCount).map { view.getChildAt(it) }.sortedBy { it.z }.reversed()
            .firstNotNullOfOrNull { reached(it, x, y) }?.let { return it }
        return if (view.isClickable) view else null
    }

    /** Fails unless [view] is shown with a size, its middle lies on the screen and a touch there reaches it; returns that middle. */
    private fun assertReachable(view: View): Pair<Int, Int> {
        val window = view.rootView
        assertTrue("${name(view)} is 0 px", view.isShown && view.width > 0 && view.height > 0)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2
        val y = at[1] + view.height / 2
        assertTrue("${name(view)} is off the screen", x in 0 until window.width && y in 0 until window.height)
        var hit = reached(window, x, y)
        val top = hit
        while (hit != null && hit !== view) hit = hit.parent as? View
        assertTrue("a tap on ${name(view)} reaches ${top?.let(::name)}", hit === view)
        return x to y
    }

    /** A finger's tap on the middle of [view]; fails if it is 0 px, off the screen or under another control. */
    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idle()
        val (x, y) = assertReachable(view)
        tapAt(view.rootView, x.toFloat(), y.toFloat())
    }

    /** Runs the looper for [seconds], the clock moving on 100 ms a step (the pages' animations). */
    private fun idle(seconds: Int, done: () -> Boolean = { false }) = idleUntil(seconds, java.time.Duration.ofMillis(100), done)

    /** The views of [type] that are shown with their middle on the screen, in drawing order. */
    private fun <T : View> shown(view: View, type: Class<T>, out: MutableList<T> = mutableListOf()): List<T> {
        if (!view.isShown) return out
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        if (type.isInstance(view) && at[0] + view.width / 2 in 0 until view.rootView.width && at[1] + view.height / 2 in 0 until view.rootView.height) out += type.cast(view)!!
        if (view is ViewGroup) for (i in 0 until view.childCount) shown(view.getChildAt(i), type, out)
        return out
    }

    /** The activity that the app started last, built from its intent. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Every control that [activity] shows (web pages aside, which Robolectric never sizes) has a size, lies on the screen and takes its own taps. */
    private fun checkControls(activity: Activity) {
        shadowOf(Looper.getMainLooper()).idle()
        shown(activity.window.decorView, View::class.java).filter { it.isClickable && it !is android.webkit.WebView }.forEach { assertReachable(it) }
    }

    @Test
    fun eachScreenWithinThreeTouchesOfTheStartIsReachedByTouch() {
        val server = ContentServer().start()
        try {
            // the terms: its links lie on the screen, a tap in the middle accepts
            val home = startToHomePager(::idle, onTerms = { legal ->
                checkControls(legal)
                for (link in listOf(R.id.titleView, R.id.durationView)) assertTrue(legal.findViewById<View>(link) in shown(legal.window.decorView, View::class.java))
            })
            val activity = home.get()
            while (shadowOf(activity).nextStartedActivity != null) continue
            val pager = activity.supportFragmentManager.fragments.first { it is HomePagerFragment }.requireView()
            val viewPager = pager.findViewById<ViewPager2>(R.id.mainViewPager)
            // the first visit's intro clip ends (Robolectric's VideoView never plays: a device ends it after its length)
            val intro = find(MixEditView::class.java, pager)!!.findViewById<View>(R.id.videoView)
            shadowOf(find(VideoView::class.java, intro)!!).onCompletionListener.onCompletion(null)
            idle(3)
            // the onboarding: a show picked, then Start watching, which ends on the mix
            tap(shown(pager, PlainShowTile::class.java).last())
            tap(shown(pager, View::class.java).first { it.id == R.id.startWatching })
            // the mix page's all-shows tab (shown with the overlay once the mix has loaded) opens the all-shows page
            val tab = find(RemixOverlay::class.java, pager)!!.findViewById<View>(R.id.bottom_tab)
            idle(20) { tab.isShown }
            idle(1)
            tap(tab)
            home.newIntent(shadowOf(activity).nextStartedActivity)
            assertTrue(idleUntil(5) { viewPager.currentItem == 1 })
            val allShows = find(AllShowsView::class.java, pager)!!
            assertTrue(idleUntil(20) { allShows.adapter.currentList.any { it is AllShowsListAdapter.AllShowsItems.Show } })
            // its menu's rows: settings, feedback, log in, each opening its screen
            val menu = allShows.binding.allShowsMenu
            tap(menu.findViewById(R.id.action_layout))
            checkControls(next(activity, SettingsDialogActivity::class.java))
            tap(menu.findViewById(R.id.footer_layout))
            checkControls(next(activity, FeedbackDialogActivity::class.java))
            tap(menu.findViewById(R.id.header_layout))
            val signIn = next(activity, AuthDialogIntroActivity::class.java)
            checkControls(signIn)
            tap(signIn.findViewById(R.id.action_row))
            assertEquals(AuthDialogActivity::class.java.name, shadowOf(signIn).nextStartedActivity.component!!.className)
            // a show tile opens the show page
            tap(allShows.binding.allShowsList.findViewHolderForAdapterPosition(allShows.adapter.firstShowTilePosition)!!.itemView)
            home.newIntent(shadowOf(activity).nextStartedActivity)
            assertTrue(idleUntil(5) { viewPager.currentItem == 2 })
        } finally {
            server.stop()
        }
    }
}
