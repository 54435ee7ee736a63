package com.valdano.cartoonnetwork

import android.app.Activity
import android.app.Application
import com.nexstreaming.ProgramManifest
import com.valdano.cnvideoapp.ScreenPrinter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The native-engine app's start (README): its launcher (the boot activity) from
 * src/main/nativeapp/AndroidManifest.xml, which copies the engine's assets and starts the engine
 * activity; prints each screen. Not a test: surefire runs it only when named (`-Dtest=NativeAppStart`).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowBootNatives::class, ShadowEngineActivityNatives::class])
class NativeAppStart {
    @Test
    fun start() {
        val manifest = ProgramManifest("src/main/nativeapp/AndroidManifest.xml")
        val boot = manifest.open<Activity>(manifest.launchIntent()).get()
        ScreenPrinter.print(boot)
        var next = shadowOf(boot).nextStartedActivity
        for (i in 0 until 40) {
            if (next != null) break
            Thread.sleep(100)
            ProgramManifest.idle()
            next = shadowOf(boot).nextStartedActivity
        }
        val engine = manifest.open<Activity>(next).get()
        ScreenPrinter.print(engine)
        println("native side: onCreate ${EngineNatives.created}, deep links ${EngineNatives.deepLinks}")
    }
}
