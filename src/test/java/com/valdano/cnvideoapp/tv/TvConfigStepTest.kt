package com.valdano.cnvideoapp.tv

import android.app.Application
import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.domain.interactor.GetConfig
import com.valdano.cnvideoapp.tv.kodein.tvDataDI
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The TV start's config step: the TV's Rx GetConfig, through the TV container's shared data layer
 * (ConfigRepositoryImpl over the API service), loads the content stand-in's config and keeps it as
 * Config.currentConfig, which the TV screens read.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = Application::class)
class TvConfigStepTest {
    @Test
    fun configLoadsThroughTheTvContainer() {
        val server = ContentServer().start()
        try {
            val di = tvDataDI(RuntimeEnvironment.getApplication()) { error("no analytics in this step") }
            val config = GetConfig(di).executeSingleBlocking(Unit)
            assertEquals("http://127.0.0.1:18089/shows?user=\${USER_ID}", config.showsUrl)
            assertSame(config, Config.currentConfig)
        } finally {
            server.stop()
        }
    }
}
