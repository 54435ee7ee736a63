/*
 * Opens the native-engine app's boot activity with a deep-link URI as its intent data, then polls
 * for the activity that the boot activity starts. It checks that the link reached the shadowed
 * native method. It also checks that the started activity is CartoonNetworkActivity with a
 * CYITextureView as the first child of its mainLayout. The shadows in @Config record the native
 * calls in EngineNatives.
 */
package com.valdano.cartoonnetwork

import android.app.Activity
import android.app.Application
import android.net.Uri
import com.nexstreaming.ProgramManifest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tv.youi.youiengine.CYIActivity
import tv.youi.youiengine.CYITextureView

/** The native-engine app: its boot activity hands a deep link to native code and starts the engine activity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowBootNatives::class, ShadowEngineActivityNatives::class])
class NativeAppTest {
    @Test
    fun bootPassesDeepLinkToNativeSideAndStartsEngineActivity() {
        val manifest = ProgramManifest("src/main/nativeapp/AndroidManifest.xml")
        // The list is cleared so it holds only the links handed over by this launch.
        EngineNatives.deepLinks.clear()
        val boot = manifest.open<Activity>(manifest.launchIntent().setData(Uri.parse("app://video/42"))).get()
        var next = shadowOf(boot).nextStartedActivity
        // This polls up to 40 times at 100 ms, about 4 s, idling the main looper each round; next
        // stays null if nothing started by then.
        for (i in 0 until 40) {
            if (next != null) break
            Thread.sleep(100)
            ProgramManifest.idle()
            next = shadowOf(boot).nextStartedActivity
        }
        // Exactly one link must arrive, unchanged from the intent's data.
        assertEquals(listOf("app://video/42"), EngineNatives.deepLinks)
        val engine = manifest.open<CYIActivity>(next).get()
        assertTrue(engine is CartoonNetworkActivity)
        assertTrue(engine.mainLayout.getChildAt(0) is CYITextureView)
    }
}
