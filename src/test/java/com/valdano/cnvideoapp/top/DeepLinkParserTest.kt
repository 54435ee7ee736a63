package com.valdano.cnvideoapp.top

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Deep links into pages, as AppActivity hands its intents to the parser and each page of the
 * home pager takes the target of its own position.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeepLinkParserTest {

    private fun parse(link: String): DeepLinkParser {
        val parser = DeepLinkParser()
        parser.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link))) { }
        return parser
    }

    @Test
    fun anAppIndexingLinkToAnEpisodeOpensTheShowPageFromRecommendations() {
        val parser = parse("android-app://com.valdano.cnvideoapp/https/www.videoapp.example/video/section=ondemand/series=42/media=m1/fromrec=true")

        // The mix page (0) and the all-shows page (1) leave it pending for the show page (2).
        assertNull(parser.get(0))
        assertNull(parser.get(1))
        val target = parser.get(2) as NavigationTarget.ShowTarget.AssetTarget
        assertEquals("42", target.showId)
        assertEquals("m1", target.mediaId)
        assertTrue(target.isFromRecommended)
        assertNull(parser.peek())
    }

    @Test
    fun sectionLinksOpenTheirPages() {
        assertEquals(1, parse(navUri.toString()).peek()!!.pageNumber)
        assertEquals(0, parse(mixUri.toString()).peek()!!.pageNumber)
        val show = parse(DeepLinkUris.appendShowId(onDemandUri, "7").toString()).peek() as NavigationTarget.ShowTarget.MainListTarget
        assertEquals(2, show.pageNumber)
        assertEquals("7", show.showId)
        assertTrue(show.isInApp)
    }
}
