package com.valdano.cnvideoapp

import android.app.Activity
import android.content.Intent
import android.os.Looper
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
        return app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    }

    /** Starts the manifest's launcher activity and the StartupActivity that it asks for. */
    private fun startUpToStartupActivity(): StartupActivity {
        val launcher = launcherIntent()
        assertEquals(AppActivity::class.java.name, launcher.component!!.className)
        val appActivity = Robolectric.buildActivity(AppActivity::class.java, launcher).setup().get()
        val startup = shadowOf(appActivity).nextStartedActivityForResult.intent
        assertEquals(StartupActivity::class.java.name, startup.component!!.className)
        return Robolectric.buildActivity(StartupActivity::class.java, startup).setup().get()
    }

    /** Retry locations of the RetryDialogs that [activity] started so far. */
    private fun retryLocations(activity: Activity, seen: MutableList<Int>): List<Int> {
        while (true) {
            val started = shadowOf(activity).nextStartedActivityForResult ?: return seen
            if (started.intent.component?.className == RetryDialog::class.java.name) {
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
            assertTrue(idleUntil(20) { store.currentConfig != null })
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
        assertTrue(idleUntil(20) { retryLocations(startup, seen).isNotEmpty() })
        assertEquals(listOf(30), seen)
    }

    @Test
    fun anUnlicensedInstallClosesTheLauncherActivity() {
        Kiwi.setLicensed(false)
        val appActivity = Robolectric.buildActivity(AppActivity::class.java, launcherIntent()).create().get()
        assertTrue(appActivity.isFinishing)
    }

    @Test
    fun acceptingTheTermsEndsTheStartOnTheHomePager() {
        Kiwi.setLicensed(true)
        val server = ContentServer().start()
        try {
            val app = RuntimeEnvironment.getApplication()
            android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "5a3c9e1f0b7d2468")
            // the screens take the library's default view-model factory: let it see this test's application
            androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
            // Robolectric's media player plays a clip only when told its length
            org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0) }
            val appController = Robolectric.buildActivity(AppActivity::class.java, launcherIntent()).setup()
            val startupRequest = shadowOf(appController.get()).nextStartedActivityForResult
            val startup = Robolectric.buildActivity(StartupActivity::class.java, startupRequest.intent).setup().get()
            // the splash clip ends (Robolectric's VideoView never plays) while the steps load
            val clip = startup.findViewById<android.view.ViewGroup>(R.id.video).getChildAt(0) as android.widget.VideoView
            shadowOf(clip).onCompletionListener.onCompletion(null)
            var legal: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
            assertTrue(idleUntil(20) { legal = legal ?: shadowOf(startup).nextStartedActivityForResult; legal != null })
            assertEquals(com.valdano.cnvideoapp.startup.legal.LegalDialog::class.java.name, legal!!.intent.component!!.className)
            // the user taps the terms screen, which closes it; startup saves the acceptance and ends
            shadowOf(startup).receiveResult(legal!!.intent, Activity.RESULT_CANCELED, null)
            assertTrue(idleUntil(20) { startup.isFinishing })
            assertEquals(Activity.RESULT_OK, shadowOf(startup).resultCode)
            shadowOf(appController.get()).receiveResult(startupRequest.intent, Activity.RESULT_OK, null)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(appController.get().supportFragmentManager.fragments.any { it is com.valdano.cnvideoapp.top.fragments.HomePagerFragment })
        } finally {
            server.stop()
        }
    }
}
