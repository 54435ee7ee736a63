package com.valdano.cnvideoapp.older

import android.os.Handler
import android.os.Looper
import com.jalsator.ads.common.data.decoders.AdJSONDecoder
import com.jalsator.ads.common.data.decoders.AdSizeStringDecoder
import com.jalsator.analytics.ITracker
import com.jalsator.analytics.TrackingManager
import com.jalsator.app.ActivityLifeCycleState
import com.jalsator.app.ScreenType
import com.jalsator.data.AsyncDataHandler
import com.jalsator.net.json.JSONPlatformValueSelector
import com.jalsator.net.StringDecoderRunnable
import com.valdano.cnvideoapp.apps.go.ads.AdUtil
import com.valdano.cnvideoapp.schedule.data.Airing
import com.valdano.cnvideoapp.schedule.data.decoders.ScheduleBlockXMLDecoder
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.Hashtable

/** The jobs the older phone app's data rests on: feed decoding, ad placements, tracking. */
@RunWith(RobolectricTestRunner::class)
class OlderAppDataTest {

    @Test
    fun scheduleFeedIsDecodedOffThreadAndHandedBackAsAirings() {
        val xml = "<allshows><show date=\"03/05/2016\" military=\"14:30\" episodeId=\"e1\" episodeName=\"Pilot\" showId=\"s1\" rating=\"TV-Y7\" title=\"Show One\"/>" +
            "<show date=\"bad\" military=\"x\" episodeId=\"e2\" showId=\"s2\" title=\"Show Two\"/></allshows>"
        val handler = object : AsyncDataHandler() {}
        StringDecoderRunnable(Handler(Looper.getMainLooper()), ScheduleBlockXMLDecoder(), handler, xml).run()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(handler.succeeded)
        @Suppress("UNCHECKED_CAST") val airings = handler.data as ArrayList<Airing>
        assertEquals(listOf("e1", "e2"), airings.map { it.episodeID })
        val start = Calendar.getInstance().apply { time = airings[0].startTime }
        assertEquals(14, start.get(Calendar.HOUR_OF_DAY))
        assertEquals("Show Two", airings[1].showTitle)
    }

    @Test
    fun aBrokenFeedReachesTheHandlerAsAnError() {
        val handler = object : AsyncDataHandler() {}
        StringDecoderRunnable(Handler(Looper.getMainLooper()), ScheduleBlockXMLDecoder(), handler, "<allshows><show").run()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(handler.finished)
        assertTrue(!handler.succeeded && handler.data is Throwable)
    }

    @Test
    fun adPlacementPicksTheDeviceVariantAndFillsTheShowId() {
        val decoder = AdJSONDecoder(JSONPlatformValueSelector(ScreenType.PHONE),
            JSONPlatformValueSelector(ScreenType.PHONE, AdSizeStringDecoder()))
        val ad = decoder.decode(JSONObject("""{"ID":{"phone":"/1/phone/${'$'}{SHOW_ID}","tablet":"/1/tab"},
            "params":{"show":"s-${'$'}{SHOW_ID}","pos":{"default":"top"}},"sizes":{"phone":"320x50, 300X250","default":"728x90"}}"""))

        assertEquals(listOf(320 to 50, 300 to 250), ad.sizes.map { it.width to it.height })
        assertEquals("top", ad.params.getString("pos"))

        val showAd = AdUtil.getShowPlacement("42", ad)
        assertEquals("/1/phone/42", showAd.ID)
        assertEquals("s-42", showAd.params.getString("show"))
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
        manager.track("pageViewed", Hashtable())
        assertTrue(sent.isEmpty())

        manager.addTracker("t", tracker)
        manager.track("videoLiked", Hashtable())
        assertEquals(listOf("pageViewed", "videoLiked"), sent)

        manager.enabled(false)
        manager.track("videoDisliked", Hashtable())
        assertEquals(2, sent.size)
    }
}
