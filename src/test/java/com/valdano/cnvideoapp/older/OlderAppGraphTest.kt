/*
 * Builds the older app's Guice graph by starting GoApplication under Robolectric and injecting
 * plain holders through DependencyUtil. It then checks that the managers are shared across
 * injections, and that the tablet show pager keeps its selected show ID in its arguments.
 */
package com.valdano.cnvideoapp.older

import com.google.inject.Inject
import com.jalsator.analytics.TrackingManager
import com.jalsator.routing.Router
import com.jalsator.utils.DependencyUtil
import com.valdano.cnvideoapp.apps.go.GoApplication
import com.valdano.cnvideoapp.apps.go.Model
import com.valdano.cnvideoapp.apps.go.show.content.ShowPagerController
import com.valdano.cnvideoapp.mix.managers.MixManager
import com.valdano.cnvideoapp.shows.data.Show
import com.valdano.tve.AuthManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The older app's start: its Application builds the Guice graph of DependencyModule. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GoApplication::class)
class OlderAppGraphTest {

    /**
     * Field injection needs no constructor, and a lateinit field fails on read if the graph left
     * it unset.
     */
    class Holder {
        @field:Inject lateinit var model: Model
        @field:Inject lateinit var mixMgr: MixManager
        @field:Inject lateinit var router: Router
        @field:Inject lateinit var authMgr: AuthManager
        @field:Inject lateinit var trackingMgr: TrackingManager
    }

    @Test
    fun theGraphBuildsAndEveryoneSharesItsManagers() {
        val app = RuntimeEnvironment.getApplication()
        val a = Holder().also { DependencyUtil.inject(app, it) }
        val b = Holder().also { DependencyUtil.inject(app, it) }

        assertNotNull(a.model.config)
        // Two separate injections returning the same instances show that each of these is bound
        // once for the app.
        assertSame(a.model, b.model)
        assertSame(a.mixMgr, b.mixMgr)
        assertSame(a.router, b.router)
        assertSame(a.authMgr, b.authMgr)
        assertSame(a.trackingMgr, b.trackingMgr)
    }

    @Test
    fun theTabletShowPagerIsHandedTheShowItReadsBack() {
        val show = Show().apply { ID = "s2" }
        // The list holds two shows, and only the ID passed second ends up in the arguments under
        // showID.
        val args = ShowPagerController.newInstance(arrayListOf(Show().apply { ID = "s1" }, show), "s2").arguments!!
        assertEquals("s2", args.getString("showID"))
    }
}
