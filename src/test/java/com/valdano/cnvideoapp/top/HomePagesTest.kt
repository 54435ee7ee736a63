/*
 * Drives the phone app's home pager under Robolectric against a local ContentServer, one fresh
 * server per test. Tests move between pages by handing AppActivity new intents through its
 * ActivityController, then poll with idleUntil until the ViewPager2 position or the list contents
 * settle. openShowFromAllShows chains the all-shows link, a tap on a show tile and the intent that
 * tap starts into the show page's host, and three tests build on it. Two of those first restart
 * the server on an edited copy of the content JSON, so the show page meets one specific data case.
 * The game test sets a shared experiment map and restores it in finally.
 */
package com.valdano.cnvideoapp.top

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.allshows.AllShowsListAdapter
import com.valdano.cnvideoapp.allshows.AllShowsView
import com.valdano.cnvideoapp.shows.refactor.LikeableBingeShowsFragment
import com.valdano.cnvideoapp.shows.refactor.ShowListAdapter2
import com.valdano.cnvideoapp.shows.refactor.ShowsFragment
import com.valdano.cnvideoapp.shows.video.VideoPlayerOnDemand
import app.model.Tile
import org.json.JSONObject
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import com.apptimize.ApptimizeVar
import com.valdano.cnvideoapp.common.base.ApptimizeConfig
import com.valdano.cnvideoapp.domain.interactor.BingeGameAssetsUseCase
import com.valdano.cnvideoapp.remix.RemixViewModel
import com.valdano.cnvideoapp.top.fragments.GameFragment
import org.kodein.di.direct
import org.kodein.di.instance
import java.io.File
import com.valdano.cnvideoapp.find
import com.valdano.cnvideoapp.idleUntil
import com.valdano.cnvideoapp.startToHomePager
import com.valdano.cnvideoapp.top.fragments.HomePagerFragment
import com.valdano.cnvideoapp.top.fragments.ShowsHostFragment
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The home pager's pages, reached from the app's start through its own navigation (deep-link intents to AppActivity). */
@RunWith(RobolectricTestRunner::class)
class HomePagesTest {
    /**
     * Tests that edit the data replace this with a new server, so the After hook stops whichever
     * server is current.
     */
    private lateinit var server: ContentServer

    /**
     * A new server per test keeps one test's edited data out of the next.
     */
    @Before fun startServer() { server = ContentServer().start() }
    @After fun stopServer() = server.stop()

    /**
     * Reified shortcut over the shared find helper; it gives null when no view of type T is under
     * view.
     */
    private inline fun <reified T : View> find(view: View): T? = find(T::class.java, view)

    /** From the mix page: the all-shows tab's nav link, then a tap on the show tile [index] of the list; returns the show page's host. */
    private fun openShowFromAllShows(controller: ActivityController<AppActivity>, index: Int): ShowsHostFragment {
        val activity = controller.get()
        // navUri is the link that selects pager page 1 (the all-shows page), delivered the same
        // way as a tapped link.
        controller.newIntent(Intent(activity, AppActivity::class.java).setData(navUri))
        val pager = activity.supportFragmentManager.fragments.first { it is HomePagerFragment }
        val viewPager = pager.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.mainViewPager)
        // The page change is not immediate, so this idles until the pager reports position 1 or
        // the limit runs out.
        assertTrue(idleUntil(5) { viewPager.currentItem == 1 })
        val allShows = find<AllShowsView>(pager.requireView())!!
        // The list also holds rows that are not shows, so it waits until more than index Show
        // items exist; for example, index 1 needs at least two.
        assertTrue(idleUntil(20) { allShows.adapter.currentList.count { it is AllShowsListAdapter.AllShowsItems.Show } > index })
        // firstShowTilePosition skips the leading rows that are not shows; for example, with the
        // first tile at 3, index 1 gives position 4.
        val position = allShows.adapter.firstShowTilePosition + index
        val list = allShows.binding.allShowsList
        // A row outside the laid-out window has no holder, so one is created and bound directly,
        // and its click still runs the bound tile action.
        val holder = list.findViewHolderForAdapterPosition(position)
            ?: allShows.adapter.createViewHolder(list, allShows.adapter.getItemViewType(position)).also { allShows.adapter.bindViewHolder(it, position) }
        holder.itemView.performClick()
        // the tile opens the show's on-demand link on AppActivity
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(AppActivity::class.java.name, opened.component!!.className)
        controller.newIntent(opened)
        // Position 2 is the show page, which the tile's on-demand link selects.
        assertTrue(idleUntil(5) { viewPager.currentItem == 2 })
        return activity.supportFragmentManager.fragments.first { it is ShowsHostFragment } as ShowsHostFragment
    }

    /**
     * Both the show list and the binge list use ShowListAdapter2 here, so the cast holds for
     * either.
     */
    private fun tiles(list: RecyclerView) = (list.adapter as ShowListAdapter2).currentList

    @Test
    fun aShowTileOfTheAllShowsPageOpensTheShowPageWithItsVideoTiles() {
        val host = openShowFromAllShows(startToHomePager(), 0)
        val page = host.childFragmentManager.findFragmentByTag("shows") as ShowsFragment
        // The host can add the fragment before it becomes visible, and the tiles arrive
        // asynchronously from the server, so both conditions are polled.
        assertTrue(idleUntil(20) { page.isVisible && tiles(page.binding.videoList).isNotEmpty() })
        assertTrue(idleUntil(20) { tiles(page.binding.videoList).filterIsInstance<Tile.VideoTile>().map { it.video.title }.containsAll(listOf("The Big Race", "Lost in Space")) })
        // the video container (a tap closes the in-app message) is the page's own tap target: it fills the page
        assertEquals(page.requireView().width, page.binding.videoContainer.width)
        // a tap on an episode tile plays it; its error (no media JSON host in this run) leaves the error screen shown
        val player = find<VideoPlayerOnDemand>(page.requireView())!!
        // The error arrives asynchronously, so events are counted and polled for later instead of
        // being checked once.
        var errors = 0
        player.player.events.contentError.listen { errors++ }
        val list = page.binding.videoList
        val adapter = list.adapter as ShowListAdapter2
        // indexOfLast picks an episode tile and passes over any header or show tiles in front of
        // it.
        val position = adapter.currentList.indexOfLast { it is Tile.VideoTile }
        (list.findViewHolderForAdapterPosition(position)
            ?: adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }).itemView.performClick()
        assertTrue(idleUntil(20) { errors > 0 && player.errorScreen.isShown })
    }

    @Test
    fun aVideoTileWithoutADurationIsDrawnOnTheShowPage() {
        // the first show's first episode comes with a duration of 0
        server.stop()
        val data = JSONObject(File("stubs/contentserver/content.json").readText())
        // Path feeds.s1[0].videos[0].duration is the first episode of the first show, which index
        // 0 below opens.
        data.getJSONObject("feeds").getJSONArray("s1").getJSONObject(0).getJSONArray("videos").getJSONObject(0).put("duration", 0)
        server = ContentServer(dataFile = File.createTempFile("content", ".json").apply { deleteOnExit(); writeText(data.toString()) }).start()
        val host = openShowFromAllShows(startToHomePager(), 0)
        val page = host.childFragmentManager.findFragmentByTag("shows") as ShowsFragment
        val list = page.binding.videoList
        assertTrue(idleUntil(20) { page.isVisible && tiles(list).any { it is Tile.VideoTile && it.video.durationInMillis == 0L } })
        val position = tiles(list).indexOfFirst { it is Tile.VideoTile && it.video.durationInMillis == 0L }
        val adapter = list.adapter as ShowListAdapter2
        // A holder is bound directly so the check sees this exact tile, whether or not it is laid
        // out.
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        // A duration of 0 must leave the tile's progress bar hidden.
        assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.progress_bar).visibility)
    }

    @Test
    fun aBingeShowOpensTheBingePageWithItsTiles() {
        // the stand-in's second show, served as a binge show
        server.stop()
        val data = JSONObject(File("stubs/contentserver/content.json").readText())
        // shows[1] is expected to be the second show tile, which index 1 below opens.
        data.getJSONArray("shows").getJSONObject(1).put("isbingeshow", true)
        server = ContentServer(dataFile = File.createTempFile("content", ".json").apply { deleteOnExit(); writeText(data.toString()) }).start()
        val host = openShowFromAllShows(startToHomePager(), 1)
        // The host keeps the "shows" and "binge" fragments under tags; for a binge show the binge
        // one is shown and the shows one is hidden.
        val page = host.childFragmentManager.findFragmentByTag("binge") as LikeableBingeShowsFragment
        assertTrue(idleUntil(20) { page.isVisible && tiles(page.videoList).isNotEmpty() })
        // the binge list draws its show header with the binge tile view
        assertTrue(idleUntil(10) { find<com.valdano.cnvideoapp.shows.refactor.items.ShowItem>(page.videoList) != null })
        assertFalse((host.childFragmentManager.findFragmentByTag("shows") as ShowsFragment).isVisible)
    }

    @Test
    fun backOnTheAllShowsPageReturnsToTheMixPage() {
        val controller = startToHomePager()
        val activity = controller.get()
        controller.newIntent(Intent(activity, AppActivity::class.java).setData(navUri))
        val pager = activity.supportFragmentManager.fragments.first { it is HomePagerFragment }
        val viewPager = pager.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.mainViewPager)
        assertTrue(idleUntil(5) { viewPager.currentItem == 1 })
        // On page 1, back moves the pager to page 0 instead of leaving the activity.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, viewPager.currentItem)
        // Back must not kill the process.
        assertFalse(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()))
    }

    @Test
    fun theMixPagesGameOpensTheGamePageOverThePagerAndBackKeepsIt() {
        // a running "Active Game" experiment hands the mix page its game
        val base = "http://127.0.0.1:18089"
        // gameAssetsMap is shared static state read when the game assets are built, so the finally
        // block resets it to an empty map for later tests.
        ApptimizeConfig.gameAssetsMap = ApptimizeVar.createMapOfStrings("Active Game", mapOf("binge_game_url" to "$base/game", "binge_game_modal" to "$base/img/g.png",
            "binge_game_image" to "$base/img/g_head.png", "rec_game_url" to "$base/game", "rec_game_image" to "$base/img/g_rec.png", "binge_popup_reset" to "g1", "binge_property" to "s1"))
        try {
            val activity = startToHomePager().get()
            // Activity-scoped, so this is the same RemixViewModel instance the mix page uses.
            val remix = ViewModelProvider(activity)[RemixViewModel::class.java]
            // what the overlay's game character does on a tap (RemixOverlay.openGameFunction)
            remix.launchGame((activity.application as org.kodein.di.DIAware).di.direct.instance<BingeGameAssetsUseCase>().execute())
            shadowOf(Looper.getMainLooper()).idle()
            val game = activity.supportFragmentManager.fragments.first { it is GameFragment } as GameFragment
            // The game page's WebView loads the map's game URL.
            assertEquals("$base/game", shadowOf(find<WebView>(game.requireView())!!).lastLoadedUrl)
            // Video playback is turned off while the game is shown.
            assertEquals(false, remix.shouldVideoBePlaying.value)
            // back stays on the game (it reloads it) rather than leaving the app
            activity.onBackPressed()
            shadowOf(Looper.getMainLooper()).idle()
            // The activity still runs after back; it has not finished.
            assertFalse(activity.isFinishing)
        } finally {
            ApptimizeConfig.gameAssetsMap = ApptimizeVar.createMapOfStrings("Active Game", mapOf())
        }
    }
}
