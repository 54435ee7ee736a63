package com.valdano.cnvideoapp.older

import com.jalsator.data.AsyncDataHandler
import com.lanlaza.ProgramManifest
import com.valdano.cnvideoapp.apps.go.GoApplication
import com.valdano.cnvideoapp.apps.go.config.Configurator
import contentserver.ContentServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// temporary (p10): prints why the older config chain fails
@RunWith(RobolectricTestRunner::class)
@Config(application = GoOnDevice::class)
class P10Debug {
    @Test
    fun run() {
        val server = ContentServer(dataFile = java.io.File("stubs/contentserver/older.json")).start()
        org.robolectric.shadows.ShadowLog.stream = System.out
        try {
            val app = RuntimeEnvironment.getApplication()

            var done = false
            Configurator(app).configure(app, true, object : AsyncDataHandler() {
                override fun onProgress(p_current: Int, p_total: Int, p_data: Any?) { println("P10 step $p_current") }
                override fun onFailed(p_error: Throwable?) { println("P10 FAILED"); p_error?.printStackTrace(System.out); done = true }
                override fun onSucceeded(p_data: Any?) { println("P10 OK $p_data"); done = true }
            })
            for (i in 0 until 50) { if (done) break; Thread.sleep(100); ProgramManifest.idle() }
        } finally {
            server.stop()
        }
    }
}
