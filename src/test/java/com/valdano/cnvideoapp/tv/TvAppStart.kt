package com.valdano.cnvideoapp.tv

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.valdano.cnvideoapp.ScreenPrinter
import com.valdano.cnvideoapp.tv.startup.LegalDialogFragment
import contentserver.ContentServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.w3c.dom.Element
import java.io.File
import javax.xml.parsers.DocumentBuilderFactory

/**
 * The TV app's start (README): tv.MainApplication, then the leanback launcher activity of
 * src/main/tv/AndroidManifest.xml and each activity that it starts in turn, printing each screen.
 * Not a test: surefire runs it only when named (`-Dtest=TvAppStart`).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class TvAppStart {
    @Test
    fun start() {
        val server = ContentServer().start()
        // the sign-in service stand-in (TopAuth's port in res/values/auth.xml)
        val signIn = com.adobe.adobepass.standin.AdobePassServer("videoapp").start(8099)
        // a TV as the tests have it (TvStartSteps): a device id, D-pad focus, frames paced by the clock
        tvDevice()
        val app = RuntimeEnvironment.getApplication()
        println("== application ${app.javaClass.name}")
        var intent: Intent? = Intent(Intent.ACTION_MAIN).setClassName(app, launcherClassName())
        var steps = 0
        while (intent != null && steps++ < 4) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            // the steps' I/O runs on other threads in real time while the clock paces the frames: run on until the
            // screen waits for the user (a first run's terms step), another activity starts, or this one ends
            var next: Intent? = null
            tvIdleUntil(30) {
                next = next ?: shadowOf(activity).nextStartedActivity
                next != null || activity.isFinishing || ((activity as? FragmentActivity)?.supportFragmentManager
                    ?.findFragmentById(R.id.rootLayout) is LegalDialogFragment)
            }
            ScreenPrinter.print(activity)
            intent = next
        }
        server.stop()
        signIn.stop()
    }

    companion object {
        /** The activity whose intent filter holds MAIN + LEANBACK_LAUNCHER in the TV manifest. */
        fun launcherClassName(): String {
            val ns = "http://schemas.android.com/apk/res/android"
            val doc = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }
                .newDocumentBuilder().parse(File("src/main/tv/AndroidManifest.xml"))
            val activities = doc.getElementsByTagName("activity")
            for (i in 0 until activities.length) {
                val a = activities.item(i) as Element
                val categories = a.getElementsByTagName("category")
                for (j in 0 until categories.length) {
                    if ((categories.item(j) as Element).getAttributeNS(ns, "name") == "android.intent.category.LEANBACK_LAUNCHER") {
                        val name = a.getAttributeNS(ns, "name")
                        return if (name.startsWith(".")) "com.valdano.cnvideoapp.tv$name" else name
                    }
                }
            }
            error("no leanback launcher in src/main/tv/AndroidManifest.xml")
        }
    }
}
