package com.valdano.cnvideoapp

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.amazon.android.Kiwi
import contentserver.ContentServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The phone app's start (README): the Application from the manifest, then the activity of its
 * launcher intent and each activity that it starts in turn, printing what each screen shows.
 * Not a test: surefire runs it only when named (`-Dtest=PhoneAppStart`).
 */
@RunWith(RobolectricTestRunner::class)
class PhoneAppStart {
    @Test
    fun start() {
        // The app-store stand-in answers "unlicensed" unless the caller says otherwise; this run
        // is such a caller, as a test is.
        Kiwi.setLicensed(true)
        // The content stand-in on 127.0.0.1 (the config URL's setting points there)
        val server = ContentServer().start()
        val app = RuntimeEnvironment.getApplication()
        // a device has an ANDROID_ID, Robolectric's none: the user step reads it
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "5a3c9e1f0b7d2468")
        println("== application ${app.javaClass.name}")
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var steps = 0
        while (intent != null && steps++ < 4) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            // the steps' I/O runs on other threads in real time: give it time between idles
            repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250)); Thread.sleep(100) }
            ScreenPrinter.print(activity)
            // Robolectric's VideoView never plays: end each clip as a device would after its length
            if (videoViews(activity.window.decorView).onEach { shadowOf(it).onCompletionListener?.onCompletion(null) }.isNotEmpty())
                repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250)); Thread.sleep(100) }
            intent = shadowOf(activity).nextStartedActivity
        }
        server.stop()
    }

    private fun videoViews(view: android.view.View): List<android.widget.VideoView> = when (view) {
        is android.widget.VideoView -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { videoViews(view.getChildAt(it)) }
        else -> emptyList()
    }
}
