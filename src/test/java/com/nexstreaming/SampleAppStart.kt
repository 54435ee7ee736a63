package com.nexstreaming

import android.app.Application
import android.os.Environment
import android.widget.ListView
import com.nexstreaming.nexplayerengine.NexPlayer
import com.valdano.cnvideoapp.ScreenPrinter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * The player-SDK sample program's start (README): its launcher from src/main/nexstreaming/AndroidManifest.xml,
 * the first demo mode's tabs, and a local file played through the engine stand-in, printing each
 * screen. Not a test: surefire runs it only when named (`-Dtest=SampleAppStart`).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SampleAppStart {
    @Test
    fun start() {
        val manifest = ProgramManifest("src/main/nexstreaming/AndroidManifest.xml")
        // The engine refuses without a licence file; this run, as a test would, hands it one.
        val licence = File.createTempFile("licence", ".xml").apply { writeText("<licence/>") }
        NexPlayer.setDefaultLicenseFile(licence.path)
        File(Environment.getExternalStorageDirectory(), "sample.mp4").writeBytes(ByteArray(1024))

        val demos = manifest.open<android.app.Activity>(manifest.launchIntent()).get()
        ScreenPrinter.print(demos)
        val modes = demos.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        modes.performItemClick(null, 0, 0)
        val tabs = manifest.open<android.app.Activity>(shadowOf(demos).nextStartedActivity).get()
        ScreenPrinter.print(tabs)

        // The menu's codec screen: the engine's about page (it refuses the sample's own licence path).
        shadowOf(tabs).clickMenuItem(com.valdano.cnvideoapp.R.id.sdk_codec_download)
        val codecs = manifest.open<android.app.Activity>(shadowOf(tabs).nextStartedActivity).get()
        ScreenPrinter.print(codecs)
        val about = shadowOf(codecs.findViewById<android.webkit.WebView>(com.valdano.cnvideoapp.R.id.titleTxt)).lastLoadData
        println("  about page: " + android.text.Html.fromHtml(about.data, 0).toString().replace(Regex("\\s+"), " ").trim())

        val local = tabs.findViewById<android.view.ViewGroup>(android.R.id.tabcontent).getChildAt(0) as ListView
        val media = (0 until local.adapter.count).first { local.adapter.getItem(it) == "sample.mp4" }
        local.performItemClick(null, media, 0)
        val player = manifest.open<android.app.Activity>(shadowOf(tabs).nextStartedActivity).get()
        ScreenPrinter.print(player)
    }
}
