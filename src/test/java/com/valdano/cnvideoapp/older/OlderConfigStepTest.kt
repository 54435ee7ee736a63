/*
 * Starts the local content server from older.json, runs the Configurator under GoApplication and
 * waits for its first progress step. It then reads the injected Model's config to check that its
 * show-list and content-state URLs point at that server. The server is stopped in finally, so a
 * failed assert still stops it.
 */
package com.valdano.cnvideoapp.older

import com.google.inject.Inject
import com.jalsator.data.AsyncDataHandler
import com.jalsator.utils.DependencyUtil
import com.nexstreaming.ProgramManifest
import com.valdano.cnvideoapp.apps.go.GoApplication
import com.valdano.cnvideoapp.apps.go.Model
import com.valdano.cnvideoapp.apps.go.config.Configurator
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The older app's config step: its config document comes from config_url (the content stand-in on loopback). */
@RunWith(RobolectricTestRunner::class)
@Config(application = GoApplication::class)
class OlderConfigStepTest {

    class Holder {
        @field:Inject lateinit var model: Model
    }

    @Test
    fun theConfigStepLoadsTheConfigAndAppliesItsUrls() {
        val server = ContentServer(dataFile = java.io.File("stubs/contentserver/older.json")).start()
        try {
            val app = RuntimeEnvironment.getApplication()
            val steps = mutableListOf<Int>()
            Configurator(app).configure(app, false, object : AsyncDataHandler() {
                override fun onProgress(p_current: Int, p_total: Int, p_data: Any?) { steps.add(p_current) }
            })
            // Up to 30 rounds of 100 ms, each idling the looper so the worker's answer can be
            // delivered; the loop stops at the first recorded step.
            for (i in 0 until 30) { if (steps.isNotEmpty()) break; Thread.sleep(100); ProgramManifest.idle() }

            assertEquals(Configurator.ConfigurationStep.CONFIG_FILE.index, steps.firstOrNull())
            val config = Holder().also { DependencyUtil.inject(app, it) }.model.config
            // The escaped dollar keeps ${USER_ID} literal, since the config is expected to leave
            // that placeholder unfilled.
            assertEquals("http://127.0.0.1:18089/shows?user=\${USER_ID}", config.show.listURL)
            assertEquals("http://127.0.0.1:18089/contentstates?user=\${USER_ID}", config.mix.getContentStateURL)
        } finally {
            server.stop()
        }
    }
}
