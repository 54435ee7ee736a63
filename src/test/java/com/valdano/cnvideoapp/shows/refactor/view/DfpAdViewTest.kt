/*
 * Builds a DfpAdView with an empty callback on a plain Application and counts its children:
 * showAdtag(false) adds nothing, and two calls with true add exactly one view.
 */
package com.valdano.cnvideoapp.shows.refactor.view

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The show page's banner ad: its "Ad" label follows showAdtag. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DfpAdViewTest {

    @Test
    fun theLabelComesOnlyWhenAskedForAndOnce() {
        val ad = DfpAdView(RuntimeEnvironment.getApplication()) {}
        val bare = ad.childCount
        ad.showAdtag(false)
        assertEquals(bare, ad.childCount)
        ad.showAdtag(true)
        ad.showAdtag(true)
        assertEquals(bare + 1, ad.childCount)
    }
}
