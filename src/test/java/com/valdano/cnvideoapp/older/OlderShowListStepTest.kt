package com.valdano.cnvideoapp.older

import android.app.Activity
import android.graphics.SurfaceTexture
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import com.lanlaza.ProgramManifest
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.apps.go.intro.showSelector.UIShowItem
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

/** The older app's start from its launcher runs past the show step: the show selector offers the featured shows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GoOnDevice::class)
class OlderShowListStepTest {

    private fun waitFor(main: Activity, id: Int): View? {
        for (i in 0 until 40) {
            // the device hands each video view its surface (Robolectric draws none)
            textures(main.window.decorView).filter { it.surfaceTexture == null }.forEach {
                it.surfaceTextureListener?.onSurfaceTextureAvailable(SurfaceTexture(0), it.width, it.height)
            }
            main.findViewById<View>(id)?.takeIf { it.isShown }?.let { return it }
            Thread.sleep(100); ProgramManifest.idle()
        }
        return null
    }

    private fun textures(v: View): List<TextureView> = when (v) {
        is TextureView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { textures(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun afterTheTermsTheShowSelectorOffersTheFeaturedShowsOfTheShowList() {
        val server = ContentServer(dataFile = File("stubs/contentserver/older.json")).start()
        try {
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
            val manifest = ProgramManifest("src/main/go/AndroidManifest.xml")
            val main = manifest.open<Activity>(manifest.launchIntent()).get()
            waitFor(main, R.id.acceptBtn)!!.performClick()
            waitFor(main, R.id.startBtn)!!

            val slots = listOf(R.id.show0, R.id.show1, R.id.show2, R.id.show3, R.id.show4, R.id.show5, R.id.show6, R.id.show7)
                .map { main.findViewById<UIShowItem>(it) }.filter { it.visibility == View.VISIBLE }
            // s3 is in the show list but not featured (introwhitelistflag false)
            assertEquals(listOf("s1", "s2"), slots.map { it.data.ID })
        } finally {
            server.stop()
        }
    }
}
