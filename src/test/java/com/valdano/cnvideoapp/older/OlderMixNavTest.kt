package com.valdano.cnvideoapp.older

import android.view.View
import com.nexstreaming.ProgramManifest
import com.playhaven.android.view.FullScreen
import com.valdano.cnvideoapp.R
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The mix list's drag arrow flings the list off to the left, which opens "nav": the all-shows screen with its overlay. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GoOnDevice::class)
class OlderMixNavTest {

    @Test
    fun theDragArrowOpensTheNav() {
        val server = ContentServer(dataFile = File("stubs/contentserver/older.json")).start()
        try {
            val main = startToShowSelector()
            main.findViewById<View>(R.id.show0).performClick()
            main.findViewById<View>(R.id.startBtn).performClick()
            main.waitForShown(R.id.player, 80)!!
            main.findViewById<View>(R.id.dragArrow).performClick()
            for (i in 0 until 40) { if (shadowOf(main).peekNextStartedActivity() != null) break; Thread.sleep(100); ProgramManifest.idle() }
            // the nav shows the all-shows overlay as it opens
            assertEquals(FullScreen::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
        } finally {
            server.stop()
        }
    }
}
