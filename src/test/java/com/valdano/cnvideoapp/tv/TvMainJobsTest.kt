package com.valdano.cnvideoapp.tv

import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders
import com.adobe.adobepass.standin.AdobePassServer
import com.valdano.cnvideoapp.ScreenPrinter
import com.valdano.cnvideoapp.domain.entities.tv.TvHeader
import com.valdano.cnvideoapp.tv.base.WebContentViewModel
import com.valdano.cnvideoapp.tv.main.MainViewModel
import com.valdano.cnvideoapp.tv.main.overlay.playlist.setting.TabType
import com.valdano.cnvideoapp.tv.main.selector.ShowSelectorTile
import com.valdano.cnvideoapp.tv.video.VideoPlayerImpl
import com.valdano.top.player.videoEngine.PlayerBlockHost
import com.valdano.top.player.videoEngine.VideoEngine
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The TV's MainActivity jobs, reached through the whole start against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class TvMainJobsTest {
    private lateinit var server: ContentServer
    private lateinit var signIn: AdobePassServer

    @Before
    fun setUp() {
        server = ContentServer().start()
        signIn = AdobePassServer("videoapp").start(8099)
        PlayerBlockHost.defaultMediaJsonHost = "http://127.0.0.1:18089"
    }

    @After
    fun tearDown() {
        server.stop()
        signIn.stop()
        PlayerBlockHost.defaultMediaJsonHost = null
    }

    /** Browse: the left nav lists the stand-in's headers (settings, liked, NFY, its shows); NFY, focused first, fills its row of videos. */
    @Test
    fun leftNavFocusesNfyAndShowsItsVideoRow() {
        val main = tvStartToMain().get()
        val vm = ViewModelProviders.of(main).get(MainViewModel::class.java)
        assertTrue(tvIdleUntil(30) { vm.getNfyVideoPlaylistData().value != null })
        val headers = vm.getHeaderListData().value!!.headerData
        assertTrue(headers.any { it is TvHeader.NfY } && headers.count { it is TvHeader.Show } == 2)
        assertTrue(vm.getSelectedHeader()!!.tvHeader is TvHeader.NfY)
        fun tiles() = ScreenPrinter.describe(main.window.decorView).filter { "showVideoTileTitle2" in it }
        assertTrue(tiles().toString(), tvIdleUntil(20) { tiles().size >= 2 })
    }

    /** Refresh: reloading the NFY playlist (no autoplay after it) releases the UI lock that its load set. */
    @Test
    fun nfyRefreshReleasesTheUiLock() {
        val main = tvStartToMain().get()
        val vm = ViewModelProviders.of(main).get(MainViewModel::class.java)
        assertTrue(tvIdleUntil(30) { vm.getNfyVideoPlaylistData().value != null })
        val before = vm.getNfyVideoPlaylistData().value
        vm.refresh()
        assertTrue(tvIdleUntil(20) { vm.getNfyVideoPlaylistData().value !== before })
        assertTrue("lockUI=${vm.getLockUI().value}", tvIdleUntil(5) { vm.getLockUI().value == false })
    }

    /** Play: the NFY video goes VideoPlayerImpl -> top player -> engine; the SDK's licence check (no key) stops it: error screen. */
    @Test
    fun nfyVideoReachesThePlayerSdkWhoseLicenceCheckStopsIt() {
        PlayerBlockHost.engineFactory = { context, bridge -> VideoEngine(context, bridge) } // other tests' engine stand-in may be left set
        val main = tvStartToMain().get()
        val vm = ViewModelProviders.of(main).get(MainViewModel::class.java)
        assertTrue(tvIdleUntil(30) { vm.getCurrentPlayingVideo().value != null })
        val player = main.findViewById<VideoPlayerImpl>(R.id.videoPlayer)
        assertTrue(tvIdleUntil(40) { player.errorScreen.visibility == View.VISIBLE })
        assertFalse(player.isPlaying())
    }

    /** Deep link and show playlist: an in-app link to a show's video opens the show's overlay with that video found in its playlist. */
    @Test
    fun inAppDeepLinkOpensTheShowAtItsVideo() {
        val main = tvStartToMain(Uri.parse("cartoonnetwork://open?source=in-app&section=s1&subsection=mv102")).get()
        val vm = ViewModelProviders.of(main).get(MainViewModel::class.java)
        fun state() = "link=${vm.getDeepLink()} header=${vm.getSelectedHeader()?.tvHeader} current=${vm.getCurrentPlayingVideo().value?.video?.mediaId}"
        assertTrue(state(), tvIdleUntil(30) { (vm.getSelectedHeader()?.tvHeader as? TvHeader.Show)?.show?.id == "s1" })
        assertTrue(state(), tvIdleUntil(20) { vm.getCurrentPlayingVideo().value?.video?.mediaId == "mv102" })
    }

    /** Fire TV search: the start (in its retain mode, billboard skipped) hands the link to MainActivity, which opens the series at the media it names. */
    @Test
    fun fireTvSearchLinkOpensTheSeriesAtItsMedia() {
        val main = tvStartToMain(Uri.parse("cartoonnetwork://open?source=firetv-search&series=s2&media=mv201")).get()
        val vm = ViewModelProviders.of(main).get(MainViewModel::class.java)
        assertTrue(vm.isFromUniversalSearch())
        assertTrue(tvIdleUntil(30) { vm.getCurrentPlayingVideo().value?.let { it.seriesTitleId == "s2" && it.video.mediaId == "mv201" } == true })
    }

    /** Liked playlists: a link to the Liked section opens the Liked pane, whose row lists the shows the start loaded with the headers. */
    @Test
    fun likedHeaderShowsTheLikedShowsList() {
        val main = tvStartToMain(Uri.parse("cartoonnetwork://open?source=in-app&section=${TvHeader.HEADER_ID_LIKED}&subsection=0")).get()
        val vm = ViewModelProviders.of(main).get(MainViewModel::class.java)
        assertTrue(tvIdleUntil(30) { vm.getSelectedHeader()?.tvHeader is TvHeader.Liked })
        val pane = main.findViewById<View>(R.id.likedFragment)
        fun count(v: View): Int = (if (v is ShowSelectorTile) 1 else 0) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).sumOf { count(g.getChildAt(it)) } } ?: 0)
        fun tiles() = count(pane)
        assertTrue("shows=${vm.getShowsListData().value?.map { it.id }} tiles=${tiles()}",
            tvIdleUntil(20) { pane.isVisible && tiles() >= 2 && tiles() == vm.getShowsListData().value?.size })
    }

    /** Settings: an in-app link to the settings section opens the settings overlay on the tab it names (privacy). */
    @Test
    fun settingsDeepLinkOpensItsTab() {
        val main = tvStartToMain(Uri.parse("cartoonnetwork://open?source=in-app&section=${TvHeader.HEADER_ID_SETTING}&subsection=${TabType.PRIVACY.index}")).get()
        val vm = ViewModelProviders.of(main).get(MainViewModel::class.java)
        val web = ViewModelProviders.of(main).get(WebContentViewModel::class.java)
        fun state() = "link=${vm.getDeepLink()} header=${vm.getSelectedHeader()?.tvHeader} tab=${web.getSelectedTabIndex()}"
        assertTrue(state(), tvIdleUntil(30) { vm.getSelectedHeader()?.tvHeader is TvHeader.Setting })
        assertTrue(state(), tvIdleUntil(20) { web.getSelectedTabIndex() == TabType.PRIVACY.index })
    }

    /** Like: on the linked show, Up opens the overlay, its like button likes the show; the save goes through the data layer (the reloaded shows list has it liked). */
    @Test
    fun showOverlayLikeButtonSavesTheLike() {
        val main = tvStartToMain(Uri.parse("cartoonnetwork://open?source=in-app&section=s1&subsection=mv102")).get()
        val vm = ViewModelProviders.of(main).get(MainViewModel::class.java)
        val like = main.findViewById<View>(R.id.likeThisShowMain)
        fun liked() = vm.getShowsListData().value?.firstOrNull { it.id == "s1" }?.showProps?.isLiked
        fun state() = "header=${vm.getSelectedHeader()?.tvHeader?.headerId} result=${vm.getHeaderLoadResultData().value} overlay=${vm.isOverlayVisible()} like=${like.visibility} liked=${liked()}"
        assertTrue(state(), tvIdleUntil(30) { vm.getHeaderLoadResultData().value?.iconHeaderItem?.tvHeader?.headerId == "s1" && like.isVisible })
        assertTrue(state(), tvIdleUntil(10) { liked() == false })
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP))
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP))
        assertTrue(state(), tvIdleUntil(5) { vm.isOverlayVisible() && like.isVisible && like.isEnabled })
        like.performClick()
        assertTrue(state(), tvIdleUntil(20) { liked() == true && vm.isSelectedHeaderShowAndLiked() })
    }
}
