package com.valdano.cnvideoapp.older

import android.app.Activity
import android.view.View
import com.jalsator.app.AppState
import com.jalsator.app.AppStateType
import com.nexstreaming.ProgramManifest
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.apps.go.intro.showSelector.UIShowItem
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** The older app's start from its launcher runs past the show step: the show selector offers the featured shows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GoOnDevice::class)
class OlderShowListStepTest {

    @Test
    fun afterTheTermsTheShowSelectorOffersTheFeaturedShowsOfTheShowList() {
        val server = ContentServer(dataFile = File("stubs/contentserver/older.json")).start()
        try {
            val main = startToShowSelector()

            val slots = listOf(R.id.show0, R.id.show1, R.id.show2, R.id.show3, R.id.show4, R.id.show5, R.id.show6, R.id.show7)
                .map { main.findViewById<UIShowItem>(it) }.filter { it.visibility == View.VISIBLE }
            // s3 is in the show list but not featured (introwhitelistflag false)
            assertEquals(listOf("s1", "s2"), slots.map { it.data.ID })
        } finally {
            server.stop()
        }
    }

    @Test
    fun aConfigurationChangeKeepsTheAppInTheForeground() {
        val server = ContentServer(dataFile = File("stubs/contentserver/older.json")).start()
        try {
            GoOnDevice.clipsLast(1000)
            val manifest = ProgramManifest("src/main/go/AndroidManifest.xml")
            val controller = manifest.open<Activity>(manifest.launchIntent())
            assertEquals(AppStateType.STARTED, AppState.instance().value())
            // the launcher is recreated for the new configuration: the app never left the foreground
            controller.recreate()
            ProgramManifest.idle()
            assertEquals(AppStateType.STARTED, AppState.instance().value())
        } finally {
            server.stop()
        }
    }
}
