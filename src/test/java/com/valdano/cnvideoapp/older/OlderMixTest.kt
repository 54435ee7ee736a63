/*
 * Drives the older app from its launcher to the mix with the local content server, then checks the
 * listed titles and the playing first video. The first test clicks the first show and Start, then
 * waits for the player view. The second test checks that a mix request carries pending content
 * states in its body, using an OkHttp interceptor that captures the request and fails it.
 */
package com.valdano.cnvideoapp.older

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalsator.widget.UIText
import com.valdano.cnvideoapp.R
import com.jalsator.data.AsyncDataHandler
import com.valdano.cnvideoapp.apps.go.mix.player.UIMixVideoDisplay
import com.valdano.cnvideoapp.mix.constants.ContentState
import com.valdano.cnvideoapp.mix.data.ContentStateChange
import com.valdano.cnvideoapp.mix.services.GetVideoMixService
import com.valdano.cnvideoapp.mix.services.params.GetVideoMixParams
import contentserver.ContentServer
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

/** Start on the show selector opens the mix: its playlist (a POST) fills the list and its first video plays. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GoOnDevice::class)
class OlderMixTest {

    @Test
    fun startOpensTheMixWhichListsThePlaylistAndPlaysItsFirstVideo() {
        val server = ContentServer(dataFile = File("stubs/contentserver/older.json")).start()
        try {
            val main = startToShowSelector()
            main.findViewById<android.view.View>(R.id.show0).performClick()
            main.findViewById<android.view.View>(R.id.startBtn).performClick()
            // the mix loader's clips and voice-overs, then the mix
            val display = main.waitForShown(R.id.player, 80) as UIMixVideoDisplay

            val list = main.findViewById<RecyclerView>(R.id.list)
            // childCount counts only the rows laid out, so this reads the titles on screen, which
            // must be exactly the two expected.
            val rows = (0 until list.childCount).map { (list.getChildAt(it) as ViewGroup).findViewById<UIText>(R.id.titleTxt).text.toString() }
            assertEquals(listOf("The Big Race", "River Day"), rows)
            // the first video plays (in the player SDK's stand-in)
            assertEquals("v101", display.video.ID)
            assertTrue(display.isPlaying)
        } finally {
            server.stop()
        }
    }

    @Test
    fun theMixRequestCarriesThePendingContentStates() {
        val sent = ArrayBlockingQueue<Request>(1)
        // The queue's capacity of 1 holds the one captured request, and the IOException keeps the
        // call off the network.
        val client = OkHttpClient.Builder().addInterceptor { sent.add(it.request()); throw java.io.IOException("offline") }.build()
        val params = GetVideoMixParams.createWithContentStates("u1", true, ContentStateChange.create("u1", ContentState.LIKE, "s1"))
        GetVideoMixService(RuntimeEnvironment.getApplication(), client).get(params, object : AsyncDataHandler() {})
        // Waits up to 5 seconds for the request, then writes its body into an okio Buffer to read
        // it as UTF-8 text.
        val body = Buffer().also { sent.poll(5, TimeUnit.SECONDS)!!.body!!.writeTo(it) }.readUtf8()
        // Passing the body as the message shows the full JSON when the assert fails.
        assertTrue(body, body.contains("\"seriesTitleId\":\"s1\""))
    }
}
