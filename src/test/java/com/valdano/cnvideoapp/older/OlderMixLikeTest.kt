package com.valdano.cnvideoapp.older

import android.view.View
import org.robolectric.RuntimeEnvironment
import com.google.inject.Inject
import com.jalsator.app.BaseApplication
import com.nexstreaming.ProgramManifest
import com.valdano.cnvideoapp.R
import com.jalsator.data.AsyncDataHandler
import com.jalsator.sound.SoundManager
import com.valdano.cnvideoapp.mix.constants.ContentState
import com.valdano.cnvideoapp.mix.data.ContentStateChange
import com.valdano.cnvideoapp.mix.managers.ContentStateManager
import com.valdano.cnvideoapp.mix.services.SetContentStateService
import com.valdano.cnvideoapp.mix.services.params.ContentStateParams
import okhttp3.OkHttpClient
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** Like on the mix's playing video: the liked message records LIKE for the video's show in the app's content states, and its slate sound stops as it closes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GoOnDevice::class)
class OlderMixLikeTest {

    class States { @Inject @JvmField var mgr: ContentStateManager? = null }
    class Sounds { @Inject @JvmField var mgr: SoundManager? = null }

    @Test
    fun likingTheMixVideoRecordsALikeForItsShow() {
        val server = ContentServer(dataFile = File("stubs/contentserver/older.json")).start()
        try {
            val main = startToShowSelector()
            main.findViewById<View>(R.id.show0).performClick()
            main.findViewById<View>(R.id.startBtn).performClick()
            main.waitForShown(R.id.player, 80)!!
            val states = States().also { (RuntimeEnvironment.getApplication() as BaseApplication).setupDependencies(it) }
            assertEquals(ContentState.NEUTRAL, states.mgr!!.get("s1"))
            val sounds = Sounds().also { (RuntimeEnvironment.getApplication() as BaseApplication).setupDependencies(it) }
            val slate = "" + R.raw.sound_slate_loop

            main.findViewById<View>(R.id.likeControls).findViewById<View>(R.id.likeBtn).performClick()
            assertTrue(slate in sounds.mgr!!.activeIDs)
            ProgramManifest.idle()
            // the playing video v101 belongs to show s1
            assertEquals(ContentState.LIKE, states.mgr!!.get("s1"))
            // the liked message runs out and fades away, and its slate sound with it
            repeat(2) { ProgramManifest.idle() }
            assertFalse(slate in sounds.mgr!!.activeIDs)
        } finally {
            server.stop()
        }
    }

    @Test
    fun likeUnlikeAndLikeAgainBeforeTheServerAnswersEndsOnTheLike() {
        val app = RuntimeEnvironment.getApplication()
        val sent = ArrayList<List<ContentState>>()
        // the server has not answered yet, so each request leaves its changes pending
        val service = object : SetContentStateService(app, OkHttpClient()) {
            override fun set(params: ContentStateParams, handler: AsyncDataHandler?) { sent.add(params.changes.map { it.state }) }
        }
        val mgr = ContentStateManager(null, service, app)
        for (state in listOf(ContentState.LIKE, ContentState.NEUTRAL, ContentState.LIKE)) mgr.save(ContentStateChange.create("u1", state, "s1", "v101"))
        assertEquals(ContentState.LIKE, sent.last().last())
    }
}
