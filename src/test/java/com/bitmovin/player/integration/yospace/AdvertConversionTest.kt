/*
 * Creates a VOD ad session against the local ad server and converts the first linear advert's
 * companions and ad verifications through getTubCompanions and toYospaceAdVerifications. The
 * server and session are fields so tearDown can shut both down after each test.
 */
package com.bitmovin.player.integration.yospace

import com.yospace.admanagement.AdBreak2
import com.yospace.admanagement.AdManagementSession
import com.yospace.admanagement.Advert
import com.yospace.admanagement.VodSession
import com.yospace.admanagement.AdResource.ResourceType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.AdServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** A VOD advert from the ad stand-in, as the player integration hands on its companions and verifications. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdvertConversionTest {
    private val ads = AdServer.start()
    private var session: AdManagementSession? = null

    @After
    fun tearDown() {
        session?.shutdown()
        ads.stop()
    }

    @Test
    fun companionsAndVerificationsOfAnAdvert() {
        val created = LinkedBlockingQueue<Any>()
        // Session creation reports through a callback. The queue hands its payload to the test
        // thread, and poll waits up to 15 seconds and returns null on timeout, which assertNotNull
        // then reports.
        VodSession.create(ads.url("/vod/asset1?breaks=0&ad=15"), AdManagementSession.SessionProperties()) { created.add(it.payload) }
        session = created.poll(15, TimeUnit.SECONDS) as AdManagementSession?
        assertNotNull(session)
        val advert = session!!.getAdBreaks(AdBreak2.BreakType.LINEAR)[0].adverts[0] as Advert

        // One companion per resource type it has (no IFRAME resource here).
        val companions = advert.getTubCompanions().associateBy { it.resource?.type }
        // The keys are the resource types found, so an extra or missing companion type fails this
        // check.
        assertEquals(setOf(ResourceType.HTML, ResourceType.STATIC), companions.keys)
        val static = companions.getValue(ResourceType.STATIC)
        // The static companion's source is an image on the ad server named after the advert.
        assertEquals(ads.url("/companion/ad1_YO_S1.png"), static.resource?.source)
        assertEquals(listOf("companion1", 300, 250), listOf(static.id, static.width, static.height))

        // single() throws unless the conversion yields exactly one verification.
        val verification = advert.adVerifications.toYospaceAdVerifications().single()
        assertEquals(YospaceAdVerification(ads.url("/omid/verify.js"), "verifier.standin", "ad=ad1_YO_S1"), verification)
    }
}
