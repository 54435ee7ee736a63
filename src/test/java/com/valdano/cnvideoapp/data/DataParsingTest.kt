/*
 * Feeds small XML strings to the episode, feature, collection and schedule parsers and checks
 * which entries survive. It then checks the epoch-day helper under a shifted zone, and checks that
 * a DeferredCache load survives cancellation of the caller that started it.
 */
package com.valdano.cnvideoapp.data

import com.valdano.cnvideoapp.data.base.DeferredCache
import com.valdano.cnvideoapp.data.base.dateStringToEpochDays
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.TimeZone

/** The feed parsers and data helpers: one bad entry is left out and the rest still load. */
@RunWith(RobolectricTestRunner::class)
class DataParsingTest {

    @Test
    fun episodeWithoutDurationIsLeftOutAndTheNextStillLoads() {
        // Episode 1 lacks the duration attribute and is dropped. Episode 2 has it, along with its
        // other attributes, all empty, and is kept.
        val xml = """<episodes><episode id="1"/><episode id="2" duration="" ranking="" epiSeasonNumber=""/></episodes>"""
        assertEquals(listOf("2"), EpisodeItem.parseEpisodesXML(xml).map { it.ID })
    }

    @Test
    fun featureItemWithAChildIsLeftOutAndTheNextStillLoads() {
        val xml = """<items><item title="A"><extra/></item><item title="B"/></items>"""
        assertEquals(listOf("B"), HomeFeatureItem.parseHomeFeatureXML(xml).map { it.title })
    }

    @Test
    fun collectionWithNonNumericTotalIsLeftOutAndTheNextStillLoads() {
        val xml = """<config><allcollections><collection id="a"><clips totalItems="many"/></collection><collection id="b"/></allcollections></config>"""
        assertEquals(listOf("b"), VideoCollectionItem.parseVideoCollecitonsXML(xml).map { it.ID })
    }

    @Test
    fun showWithoutBlockNameIsKept() {
        // Only the show whose blockName is AdultSwim is dropped. A missing blockName keeps the
        // show.
        val xml = """<allshows><show episodeId="1"/><show episodeId="2" blockName="AdultSwim"/><show episodeId="3" blockName="CN"/></allshows>"""
        assertEquals(listOf("1", "3"), ScheduleItem.parseSchedule(xml).map { it.ID })
    }

    @Test
    fun dateGivesItsOwnDayAheadOfUtc() {
        val zone = TimeZone.getDefault()
        // Berlin is ahead of UTC, so the day's local midnight is the previous evening in UTC, yet
        // the helper must give that day's own epoch-day number. The default zone is restored in
        // finally so later tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        try {
            assertEquals(19724L, "2024-01-02".dateStringToEpochDays("yyyy-MM-dd"))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun sharedLoadOutlivesTheCallerThatStartedIt() = runBlocking {
        val cache = DeferredCache()
        val gate = CompletableDeferred<Unit>()
        // The first caller starts the load and suspends on gate, and yield lets it get there
        // before the second call. The second call joins the running load, so its own block is not
        // used. Cancelling the first caller must leave the load running for the second.
        val first = launch { cache.withCache<String> { gate.await(); "value" } }
        yield()
        val second = async { cache.withCache { "other" } }
        yield()
        first.cancel()
        gate.complete(Unit)
        assertEquals("value", second.await())
    }
}
