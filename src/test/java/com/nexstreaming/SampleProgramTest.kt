/*
 * Drives the player sample from its launcher under Robolectric. It writes a 1 KB file named
 * clip.mp4 to external storage, then opens the launcher activity through ProgramManifest. From
 * there it clicks the first mode, picks that file's row on the tab screen and returns the player
 * screen it starts. Each test sets the engine's default licence file before that walk, either a
 * temp file with content or null. It then checks whether the R.id.expanded_menu control ends up
 * enabled.
 */
package com.nexstreaming

import android.app.Activity
import android.app.Application
import android.os.Environment
import android.view.ViewGroup
import android.widget.ListView
import com.nexstreaming.nexplayerengine.NexPlayer
import com.valdano.cnvideoapp.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The player-SDK sample program: from its launcher to a local file played through the engine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SampleProgramTest {
    private val manifest = ProgramManifest("src/main/nexstreaming/AndroidManifest.xml")

    /** Launcher, first demo mode, local tab, the media file: the player screen it opens. */
    private fun playLocalFile(): Activity {
        // The content is 1024 zero bytes; the row is later found only by its name.
        File(Environment.getExternalStorageDirectory(), "clip.mp4").writeBytes(ByteArray(1024))
        val demos = manifest.open<Activity>(manifest.launchIntent()).get()
        val modes = demos.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        // Position 0 is the first demo mode in the list; no view or id is passed with the click.
        modes.performItemClick(null, 0, 0)
        val tabs = manifest.open<Activity>(shadowOf(demos).nextStartedActivity).get()
        val files = tabs.findViewById<ViewGroup>(android.R.id.tabcontent).getChildAt(0) as ListView
        // This finds the adapter position whose item equals "clip.mp4"; first throws
        // NoSuchElementException, failing here, if the file is not listed.
        files.performItemClick(null, (0 until files.adapter.count).first { files.adapter.getItem(it) == "clip.mp4" }, 0)
        return manifest.open<Activity>(shadowOf(tabs).nextStartedActivity).get()
    }

    @Test
    fun launcherOpensTabsAndPlaysLocalFileThroughEngine() {
        // The licence is a temp .xml file holding "<licence/>", and its path is set before the
        // walk opens the player.
        NexPlayer.setDefaultLicenseFile(File.createTempFile("licence", ".xml").apply { writeText("<licence/>") }.path)
        val player = playLocalFile()
        // START completed: the play/pause control is enabled.
        assertTrue(player.findViewById<android.view.View>(R.id.expanded_menu).isEnabled)
    }

    @Test
    fun engineWithoutLicenceFileDoesNotPlay() {
        // No licence file: the same walk is expected to leave the control disabled.
        NexPlayer.setDefaultLicenseFile(null)
        val player = playLocalFile()
        assertFalse(player.findViewById<android.view.View>(R.id.expanded_menu).isEnabled)
    }
}
