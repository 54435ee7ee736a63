package com.valdano.cnvideoapp.remix

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.startToHomePager
import com.valdano.cnvideoapp.top.AppActivity
import com.valdano.cnvideoapp.remix.editmix.onbording.OnboardingFragment
import contentserver.ContentServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The mix page (home pager page 0, GameLaunchFragment's Remix) for a returning user whose liked
 * show the content stand-in holds, reached from the app's launcher as PhoneAppStartTest starts it.
 */
@RunWith(RobolectricTestRunner::class)
class RemixTest {

    private lateinit var server: ContentServer

    @Before
    fun startServer() {
        // a returning user: the stand-in's user preferences hold one liked show
        val data = JSONObject(File("stubs/contentserver/content.json").readText())
        data.put("userprefs", JSONArray().put(JSONObject().put("seriestitleid", "s1").put("action", "like").put("notify", false)))
        // a reminder interstitial, in the fields the app's interstitial API answers with
        data.put("interstitial", JSONObject().put("contentid", "r1").put("contenttype", "reminder").put("seriestitleid", "s2")
            .put("reminder_text", "New Jungle Pals on Friday").put("image_url", "").put("logo", ""))
        val file = File.createTempFile("content", ".json").apply { writeText(data.toString()); deleteOnExit() }
        // the stand-in's port is fixed (the app's config URL names it): wait while another run holds it
        var tries = 0
        while (true) {
            try { server = ContentServer(dataFile = file).start(); break } catch (e: java.net.BindException) { if (++tries > 120) throw e; Thread.sleep(1000) }
        }
    }

    @After
    fun stopServer() = server.stop()

    /** The shared looper wait, moving the clock on 100 ms a step (the mix page's animators need it). */
    private fun idleUntil(seconds: Int, done: () -> Boolean) =
        com.valdano.cnvideoapp.idleUntil(seconds, java.time.Duration.ofMillis(100), done)

    private fun <T : View> find(view: View, type: Class<T>): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view)!!)
        view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it), type) }
        else -> emptyList()
    }

    /** The mix page of the home pager: GameLaunchFragment's Remix. */
    private fun mixPage(activity: AppActivity): Remix {
        val remix = find(activity.window.decorView, Remix::class.java).single()
        // the returning user's mix loads from the stand-in: show headers, then the playlist
        assertTrue(idleUntil(20) { remix.model.videoPlaylist.value != null })
        return remix
    }

    @Test
    fun mixPageShowsTheUsersPlaylist() {
        val remix = mixPage(startToHomePager(::idleUntil).get())
        val playlist = remix.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.overlay_playlist)
        val tiles = (playlist.adapter as com.valdano.cnvideoapp.remix.playlist.NfYPlaylistAdapter).currentList
            .filterIsInstance<com.valdano.cnvideoapp.remix.model.ViewVideoTileData.NfyVideoTile>()
        // the stand-in's playlist, its first video playing
        assertEquals(listOf("The Big Race", "Lost in Space", "River Day"), tiles.map { it.video.title })
        assertTrue(tiles.first().isPlaying)
    }

    @Test
    fun editMixSavesThePickedShow() {
        val remix = mixPage(startToHomePager(::idleUntil).get())
        // the show headers' plus icon opens the edit-mix grid with the stand-in's shows
        find(remix, com.valdano.cnvideoapp.remix.shows.ShowHeader::class.java).single().showHeaderPlusIcon.performClick()
        lateinit var grid: List<View>
        assertTrue(idleUntil(20) {
            grid = find(remix, com.valdano.cnvideoapp.remix.shows.tile.MaskedShowTile::class.java)
            grid.size == 2
        })
        // s1 is liked already; the user picks the other show and saves
        val picked = grid.single { !it.isSelected }
        picked.performClick()
        val editMix = find(remix, com.valdano.cnvideoapp.remix.editmix.MixEditView::class.java).single()
        editMix.findViewById<View>(R.id.remixEditIntoIntroSaveChanges).performClick()
        assertTrue(idleUntil(20) { server.showStates.values.any { it.contains("\"s2\"") } })
        val saved = JSONArray(server.showStates.values.single())
        val s2 = (0 until saved.length()).map { saved.getJSONObject(it) }.single { it.getString("seriestitleid") == "s2" }
        assertEquals("like", s2.getString("action"))
    }

    @Test
    fun overlayPrivacyButtonOpensThePrivacyDialog() {
        val activity = startToHomePager(::idleUntil).get()
        val remix = mixPage(activity)
        val controls = find(remix, com.valdano.cnvideoapp.remix.controls.OverlayControls::class.java).single()
        // once the overlay has hidden itself, a tap on the playing video shows it with its controls; the privacy button is a 48dp tap target
        assertTrue(idleUntil(20) { remix.model.overlayVisible.value?.isVisible == false })
        activity.findViewById<View>(R.id.touchFrameUI).performClick()
        val privacy = controls.findViewById<View>(R.id.remixVideoControlsPrivacyPolicyBtn)
        assertTrue(idleUntil(5) { privacy.isShown && privacy.height >= (48 * activity.resources.displayMetrics.density).toInt() })
        privacy.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(com.valdano.cnvideoapp.generic.privacy.PrivacyPolicyDialog::class.java.name in started)
    }

    @Test
    fun aFirstVisitOpensTheIntroWithTheShowsToPick() {
        // a new user: the stand-in's own data, no liked show
        server.stop()
        server = ContentServer().start()
        val remix = find(startToHomePager(::idleUntil).get().window.decorView, Remix::class.java).single()
        lateinit var intro: List<com.valdano.cnvideoapp.remix.editmix.MixEditView>
        assertTrue(idleUntil(20) { intro = find(remix, com.valdano.cnvideoapp.remix.editmix.MixEditView::class.java); intro.isNotEmpty() })
        assertEquals(RemixViewModel.RemixStep.START_INTRO, remix.model.showEditMixIntroList.value?.stage)
        assertTrue(idleUntil(20) { find(intro.single().findViewById(R.id.remixEditIntoCharacterlist), com.valdano.cnvideoapp.remix.shows.tile.PlainShowTile::class.java).size == 2 })
        assertEquals(null, remix.model.videoPlaylist.value)
    }

    @Test
    fun aFirstVisitPicksShowsInTheOnboardingAndStartsWatchingTheMix() {
        // a new user (no liked show) whose mix is long enough for the intro, which holds its first four videos back
        val data = JSONObject(File("stubs/contentserver/content.json").readText())
        val playlist = data.getJSONArray("playlist")
        for (i in 0 until 4) playlist.put(JSONObject(playlist.getJSONObject(i % 3).toString()).put("id", "v9$i").put("titleid", "v9$i"))
        server.stop()
        server = ContentServer(dataFile = File.createTempFile("content", ".json").apply { writeText(data.toString()); deleteOnExit() }).start()
        val activity = startToHomePager(::idleUntil).get()
        val remix = find(activity.window.decorView, Remix::class.java).single()
        pickAShowAndStartWatching(activity)
        // the pick is saved as a like and the mix goes on to play its playlist
        assertTrue(idleUntil(20) { server.showStates.values.any { it.contains("\"like\"") } })
        assertTrue(idleUntil(30) { remix.model.showEditMixIntroList.value?.stage == RemixViewModel.RemixStep.COMPLETED_START_VIDEO })
        assertTrue(remix.model.videoPlaylist.value != null)
    }

    @Test
    fun aFirstVisitWithAMixShorterThanTheIntroStartsWatchingIt() {
        // a new user whose mix, the stand-in's own, holds three videos: fewer than the four the intro holds back
        server.stop()
        server = ContentServer().start()
        val activity = startToHomePager(::idleUntil).get()
        val remix = find(activity.window.decorView, Remix::class.java).single()
        pickAShowAndStartWatching(activity)
        // the intro slides all three into the playlist and the mix plays
        assertTrue(idleUntil(30) { remix.model.showEditMixIntroList.value?.stage == RemixViewModel.RemixStep.COMPLETED_START_VIDEO })
        assertEquals(3, remix.model.videoPlaylist.value?.list?.videoList?.size)
    }

    /** The intro's onboarding: its split page lists the stand-in's shows by category; picks the first and starts watching. */
    private fun pickAShowAndStartWatching(activity: AppActivity) {
        lateinit var tiles: List<com.valdano.cnvideoapp.remix.shows.tile.PlainShowTile>
        assertTrue(idleUntil(20) {
            tiles = activity.findViewById<ViewGroup?>(R.id.onBoardingFragment)?.let { find(it, com.valdano.cnvideoapp.remix.shows.tile.PlainShowTile::class.java) }.orEmpty()
            tiles.size == 2
        })
        tiles.first().performClick()
        val onboarding = activity.supportFragmentManager.findFragmentById(R.id.onBoardingFragment) as com.valdano.cnvideoapp.remix.editmix.CNOnboardingFragment
        onboarding.childFragmentManager.fragments.filterIsInstance<com.valdano.cnvideoapp.remix.editmix.onbording.OnboardingFragment>().single()
            .requireView().findViewById<View>(R.id.startWatching).performClick()
    }

    @Test
    fun backInEditMixClosesItWithoutSaving() {
        val activity = startToHomePager(::idleUntil).get()
        val remix = mixPage(activity)
        find(remix, com.valdano.cnvideoapp.remix.shows.ShowHeader::class.java).single().showHeaderPlusIcon.performClick()
        assertTrue(idleUntil(20) { find(remix, com.valdano.cnvideoapp.remix.shows.tile.MaskedShowTile::class.java).size == 2 })
        find(remix, com.valdano.cnvideoapp.remix.shows.tile.MaskedShowTile::class.java).single { !it.isSelected }.performClick()
        activity.onBackPressed()
        assertTrue(idleUntil(5) { find(remix, com.valdano.cnvideoapp.remix.editmix.MixEditView::class.java).isEmpty() })
        assertTrue(server.showStates.isEmpty())
    }

    @Test
    fun theStandInsInterstitialShowsAtTheVideosCredits() {
        // the crash reporter the player's breadcrumbs go to, as VideoPlayerBaseTest sets it up, sending nothing off this machine
        com.bugsnag.android.Bugsnag.init(RuntimeEnvironment.getApplication(), com.bugsnag.android.Configuration("0".repeat(32)).apply {
            setEndpoints("http://127.0.0.1:9/notify", "http://127.0.0.1:9/sessions")
            setAutoCaptureSessions(false)
            setNotifyReleaseStages(arrayOf("production"))
            setReleaseStage("test")
        })
        val activity = startToHomePager(::idleUntil).get()
        val remix = mixPage(activity)
        // the mix plays its first video and loads the interstitial for it: the stand-in's reminder
        assertTrue(idleUntil(20) { remix.interstitialModel.interstitial.value is app.model.ContentItem.Reminder })
        val pager = activity.supportFragmentManager.fragments.filterIsInstance<com.valdano.cnvideoapp.top.fragments.HomePagerFragment>().single()
        // the player reaches the video's credits
        pager.videoInterface!!.onSqueezeCreditsStart!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        val shown = find(remix, com.valdano.cnvideoapp.remix.interstitial.RemindMeInterstitialView::class.java).single()
        assertEquals(View.VISIBLE, (shown.parent as View).visibility)
    }

    @Test
    fun theOnboardingPageWithNoCategoryConfigIsDrawn() {
        // the split onboarding page shown before any category config: it holds no show pages when first drawn
        val controller = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, OnboardingFragment.newInstance(true), "onboarding").commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val page = controller.get().supportFragmentManager.findFragmentByTag("onboarding") as OnboardingFragment
        assertEquals(0, page.requireView().findViewById<View>(R.id.customFragmentListScroll).scrollX)
    }

    @Test
    fun theOnboardingPageComesBackWithItsPreschoolButtonAndOneShowPagePerCategoryWhenItsActivityIsRecreated() {
        // the split onboarding page with one category, in an activity that the system recreates (a rotation)
        val controller = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup()
        androidx.lifecycle.ViewModelProvider(controller.get())[com.valdano.cnvideoapp.remix.editmix.EditMixViewModel::class.java].configLiveData.value =
            listOf(app.model.AppConfig.Category2("Cartoon", 0, null, null, null, app.model.Show.ShowCategory.CARTOON.index)) to emptyList()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, OnboardingFragment.newInstance(true), "onboarding").commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val page = controller.get().supportFragmentManager.findFragmentByTag("onboarding") as OnboardingFragment
        val shows = (controller.get().supportFragmentManager.fragments + page.childFragmentManager.fragments)
            .filterIsInstance<com.valdano.cnvideoapp.remix.editmix.onbording.OnBoardingFragment>()
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.preschoolOnlyBtn).visibility)
        assertEquals(1, shows.size)
        assertTrue(shows.single().requireView().isShown)
    }
}
