/*
 * Checks the older phone app's data jobs under Robolectric: a time-block feed decoded and handed
 * to a handler, a block's countdown across midnight, a phone ad placement filled with a show ID,
 * queued tracking, an HTTPS analytics config and a request for a video by ID. The decoders run on
 * the test thread and hand their result back through a main-looper Handler, so each of those tests
 * idles that looper before asserting. The network test gives OkHttp an interceptor that records
 * the request and then fails it, so nothing leaves the machine.
 */
package com.valdano.cnvideoapp.older

import android.os.Handler
import android.os.Looper
import com.jalsator.ads.common.data.decoders.AdJSONDecoder
import com.jalsator.ads.common.data.decoders.AdSizeStringDecoder
import com.jalsator.analytics.ITracker
import com.jalsator.analytics.TrackingManager
import com.jalsator.analytics.omniture.OmnitureConfig
import com.jalsator.app.ActivityLifeCycleState
import com.jalsator.app.ScreenType
import com.jalsator.data.AsyncDataHandler
import com.jalsator.net.json.JSONPlatformValueSelector
import com.jalsator.net.StringDecoderRunnable
import com.valdano.cnvideoapp.apps.go.ads.AdUtil
import com.jalsator.time.TimeBlock
import com.valdano.cnvideoapp.time.data.decoders.TimeBlockJSONDecoder
import com.valdano.cnvideoapp.video.services.GetVideoByIDService
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.RuntimeEnvironment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Date
import java.util.TimeZone
import java.util.Hashtable
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

/** The jobs the older phone app's data rests on: feed decoding, ad placements, tracking. */
// Nothing in the current program starts this generation, so a plain Application hosts it.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OlderAppDataTest {

    @Test
    fun simulcastBlocksFeedIsDecodedOffThreadAndHandedBack() {
        // The feed has three entries: a full one, one with only an ID, and one with no ID that
        // runs past midnight. The asserts expect the second to be dropped and the third to be kept
        // with an empty ID.
        val feed = """[{"ID":"east","start":"05:00","end":"07:30"},{"ID":"broken"},{"start":"22:00","end":"02:00"}]"""
        val handler = object : AsyncDataHandler() {}
        StringDecoderRunnable(Handler(Looper.getMainLooper()), TimeBlockJSONDecoder(), handler, feed).run()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue("" + handler.data, handler.succeeded)
        @Suppress("UNCHECKED_CAST") val blocks = handler.data as ArrayList<TimeBlock>
        assertEquals(listOf("east", ""), blocks.map { it.ID })
        // The expected hours depend on whether the default zone is in daylight time now. Outside
        // daylight time the shift is 1, so 05:00 must decode to hour 6 and 07:30 to hour 8.
        val shift = if (TimeZone.getDefault().inDaylightTime(Date())) 0 else 1
        assertEquals(5 + shift, blocks[0].start.hour)
        assertEquals(7 + shift, blocks[0].end.hour)
        assertEquals(30, blocks[0].end.minutes)
        assertEquals("UTC", blocks[1].timezone.id)
    }

    @Test
    fun aBlockOverMidnightCountsDownToTonightsStartInItsLastMinute() {
        val utc = TimeZone.getTimeZone("UTC")
        val at = java.util.Calendar.getInstance(utc).apply { set(2026, 0, 5, 2, 0, 30) }
        // The last argument is the gap between 02:00:30 UTC and the real clock, so the block
        // counts from that moment: 22:00:00 minus 02:00:30 is 19 h 59 min 30 s. The assert allows
        // 2 s for the run time and for the milliseconds the Calendar keeps from now.
        val block = TimeBlock(com.jalsator.time.Time(22, 0), com.jalsator.time.Time(2, 0), utc,
            at.timeInMillis - System.currentTimeMillis())

        assertEquals(19 * 3600 + 59 * 60 + 30.0, block.timeUntilStart.toDouble(), 2.0)
    }

    @Test
    fun aBrokenFeedReachesTheHandlerAsAnError() {
        val handler = object : AsyncDataHandler() {}
        // A cut-off array must still end finished, but unsuccessful, with a Throwable as its data.
        StringDecoderRunnable(Handler(Looper.getMainLooper()), TimeBlockJSONDecoder(), handler, "[{\"start\":").run()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(handler.finished)
        assertTrue(!handler.succeeded && handler.data is Throwable)
    }

    @Test
    fun adPlacementPicksTheDeviceVariantAndFillsTheShowId() {
        val decoder = AdJSONDecoder(JSONPlatformValueSelector(ScreenType.PHONE),
            JSONPlatformValueSelector(ScreenType.PHONE, AdSizeStringDecoder()))
        // ${'$'} puts a literal dollar in the raw string, so the JSON carries the ${SHOW_ID}
        // placeholder.
        val ad = decoder.decode(JSONObject("""{"ID":{"phone":"/1/phone/${'$'}{SHOW_ID}","tablet":"/1/tab"},
            "params":{"show":"s-${'$'}{SHOW_ID}","pos":{"default":"top"}},"sizes":{"phone":"320x50, 300X250","default":"728x90"}}"""))

        // The phone key wins over default, and its size string splits on the comma and accepts X
        // in either case.
        assertEquals(listOf(320 to 50, 300 to 250), ad.sizes.map { it.width to it.height })
        assertEquals("top", ad.params.getString("pos"))

        val showAd = AdUtil.getShowPlacement("42", ad)
        assertEquals("/1/phone/42", showAd.ID)
        assertEquals("s-42", showAd.params.getString("show"))
        // The source placement keeps its placeholder, so getShowPlacement returns a filled
        // placement without altering the one passed in.
        assertEquals("/1/phone/${'$'}{SHOW_ID}", ad.ID)
        assertNull(AdUtil.getShowPlacement("42", null))
    }

    @Test
    fun tracksWaitUntilATrackerIsAddedAndAreDroppedWhenDisabled() {
        val sent = ArrayList<String>()
        val tracker = object : ITracker {
            override fun setActivityState(p_context: android.app.Activity?, p_state: ActivityLifeCycleState?) {}
            override fun track(p_ID: String, p_data: Hashtable<String, Any>) { sent.add(p_ID) }
        }
        val manager = TrackingManager()
        manager.enabled(true)
        // This track comes before any tracker exists, so it is held and sent only once addTracker
        // is called.
        manager.track("pageViewed", Hashtable())
        assertTrue(sent.isEmpty())

        manager.addTracker("t", tracker)
        manager.track("videoLiked", Hashtable())
        assertEquals(listOf("pageViewed", "videoLiked"), sent)

        // While disabled, tracks are dropped rather than held, so the count stays 2.
        manager.enabled(false)
        manager.track("videoDisliked", Hashtable())
        assertEquals(2, sent.size)
    }

    @Test
    fun theTrackersAdobeConfigSendsOverHttps() {
        val json = JSONObject(OmnitureConfig(true, "suite", "127.0.0.1").toADBMobileConfigJson())
        assertTrue(json.getJSONObject("analytics").getBoolean("ssl"))
    }

    @Test
    fun aVideoIsFetchedByItsId() {
        val sent = ArrayBlockingQueue<Request>(1)
        // The interceptor records the request and throws, so no call reaches the network. The poll
        // below waits up to 5 seconds because get may send from another thread.
        val client = OkHttpClient.Builder().addInterceptor { sent.add(it.request()); throw java.io.IOException("offline") }.build()
        GetVideoByIDService(RuntimeEnvironment.getApplication(), client).get("v101", object : AsyncDataHandler() {})
        assertTrue(sent.poll(5, TimeUnit.SECONDS)!!.url.toString().contains("v101"))
    }
}
