package com.valdano.cnvideoapp

import android.app.Activity
import android.content.Intent
import app.show.api.ConfigStore
import com.amazon.android.Kiwi
import com.valdano.cnvideoapp.startup.StartupActivity
import com.valdano.cnvideoapp.startup.retry.RetryDialog
import com.valdano.cnvideoapp.top.AppActivity
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The phone app's start: launcher intent -> AppActivity -> StartupActivity -> its first step. */
@RunWith(RobolectricTestRunner::class)
class PhoneAppStartTest {

    private fun launcherIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        // The !! fails with NullPointerException when the package has no launcher activity.
        return app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    }

    /** Starts the manifest's launcher activity and the StartupActivity that it asks for. */
    private fun startUpToStartupActivity(): StartupActivity {
        val launcher = launcherIntent()
        assertEquals(AppActivity::class.java.name, launcher.component!!.className)
        val appActivity = Robolectric.buildActivity(AppActivity::class.java, launcher).setup().get()
        // This pops the first pending result request; .intent throws if AppActivity requested
        // none.
        val startup = shadowOf(appActivity).nextStartedActivityForResult.intent
        assertEquals(StartupActivity::class.java.name, startup.component!!.className)
        return Robolectric.buildActivity(StartupActivity::class.java, startup).setup().get()
    }

    /** Retry locations of the RetryDialogs that [activity] started so far. */
    private fun retryLocations(activity: Activity, seen: MutableList<Int>): List<Int> {
        // Each pop removes a request from the shadow's queue, so a later call sees only newer
        // requests. Requests for other activities are dropped, and the loop returns once the queue
        // is empty.
        while (true) {
            val started = shadowOf(activity).nextStartedActivityForResult ?: return seen
            if (started.intent.component?.className == RetryDialog::class.java.name) {
                // This is -1 when the extra is missing; seen is owned by the caller and
                // accumulates over calls.
                seen.add(started.intent.getIntExtra("retry_location", -1))
            }
        }
    }

    @Test
    fun startLoadsTheConfigFromTheContentServer() {
        Kiwi.setLicensed(true)
        val server = ContentServer().start()
        try {
            val startup = startUpToStartupActivity()
            val store = (startup.application as DIAware).di.direct.instance<ConfigStore>()
            // This waits up to 20 s, idling the looper, for the store to hold a config.
            assertTrue(idleUntil(20) { store.currentConfig != null })
            // Location 30 is the one the next test gets when nothing answers the config step; it
            // must not appear once the config loads.
            assertFalse(30 in retryLocations(startup, mutableListOf()))
        } finally {
            server.stop()
        }
    }

    @Test
    fun withNothingAnsweringTheConfigStepEndsInTheRetryDialog() {
        Kiwi.setLicensed(true)
        val startup = startUpToStartupActivity()
        val seen = mutableListOf<Int>()
        // Because each call drains the queue, seen keeps every location found while polling, so
        // after the first dialog it must be exactly [30].
        assertTrue(idleUntil(20) { retryLocations(startup, seen).isNotEmpty() })
        assertEquals(listOf(30), seen)
    }

    @Test
    fun anUnlicensedInstallClosesTheLauncherActivity() {
        Kiwi.setLicensed(false)
        // Only create() runs, so finishing must already be requested during onCreate.
        val appActivity = Robolectric.buildActivity(AppActivity::class.java, launcherIntent()).create().get()
        assertTrue(appActivity.isFinishing)
    }

    @Test
    fun acceptingTheTermsEndsTheStartOnTheHomePager() {
        val server = ContentServer().start()
        try {
            // the user's tap on the terms screen's accept area closes it; startup saves the acceptance and ends
            val appController = startToHomePager()
            assertTrue(appController.get().supportFragmentManager.fragments.any { it is com.valdano.cnvideoapp.top.fragments.HomePagerFragment })
        } finally {
            server.stop()
        }
    }
}
