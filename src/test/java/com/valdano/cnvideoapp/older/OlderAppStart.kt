package com.valdano.cnvideoapp.older

import android.app.Activity
import com.nexstreaming.ProgramManifest
import com.valdano.cnvideoapp.ScreenPrinter

import contentserver.ContentServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The older phone app's start (README): its launcher (MainController) from
 * src/main/go/AndroidManifest.xml under its own GoApplication, which plays the intro and then
 * opens the section stack; prints the screen. Not a test: surefire runs it only when named
 * (`-Dtest=OlderAppStart`).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GoOnDevice::class)
class OlderAppStart {
    @Test
    fun start() {
        // The content stand-in answers the config request (config_url, loopback).
        val server = ContentServer(dataFile = java.io.File("stubs/contentserver/older.json")).start()
        val manifest = ProgramManifest("src/main/go/AndroidManifest.xml")
        // The device's media player: every clip (the intro's splash video) lasts three seconds.
        GoOnDevice.clipsLast(3000)
        val main = manifest.open<Activity>(manifest.launchIntent()).get()
        ScreenPrinter.print(main)
        // The device's renderer hands the video view its surface (Robolectric draws none).
        fun textures(v: android.view.View): List<android.view.TextureView> = when (v) {
            is android.view.TextureView -> listOf(v)
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { textures(v.getChildAt(it)) }
            else -> emptyList()
        }
        textures(main.window.decorView).forEach { it.surfaceTextureListener?.onSurfaceTextureAvailable(android.graphics.SurfaceTexture(0), it.width, it.height) }
        // The splash clip ends, then the config request (to config_url, loopback) answers on a worker thread.
        for (i in 0 until 30) { Thread.sleep(100); ProgramManifest.idle() }
        ScreenPrinter.print(main)
        // The user accepts the terms: the start ad, the branding clip, then the show selector.
        main.findViewById<android.view.View>(com.valdano.cnvideoapp.R.id.acceptBtn)?.performClick()
        for (i in 0 until 30) { Thread.sleep(100); ProgramManifest.idle() }
        ScreenPrinter.print(main)
        // The user picks the first show and taps Start: the mix loader, then the mix (its playlist is a POST).
        main.findViewById<android.view.View>(com.valdano.cnvideoapp.R.id.show0)?.performClick()
        main.findViewById<android.view.View>(com.valdano.cnvideoapp.R.id.startBtn)?.performClick()
        main.waitForShown(com.valdano.cnvideoapp.R.id.player, 60)
        ScreenPrinter.print(main)
        server.stop()
    }
}
