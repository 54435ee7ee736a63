/*
 * Runs the whole TV start into MainActivity against a local ContentServer and the sign-in server
 * on port 8099. It then focuses the settings header and the privacy button, and taps the privacy
 * text until the debug menu opens. Real sleeps separate the taps, because the tap counter works on
 * wall-clock time. The test picks Staging and checks the stored preference, the finishing
 * activities, the killed process and a scheduled alarm. The finally block puts
 * AppConfig.currentEnvironment back to production so that later tests do not start on staging.
 */
package com.valdano.cnvideoapp.tv

import android.os.Looper
import android.widget.Button
import androidx.lifecycle.ViewModelProviders
import androidx.leanback.widget.VerticalGridView
import app.model.AppConfig
import com.adobe.adobepass.standin.AdobePassServer
import com.valdano.cnvideoapp.common.base.getDebugEnvironmentStatus
import com.valdano.cnvideoapp.common.debug.DebugMenuView
import com.valdano.cnvideoapp.domain.entities.tv.TvHeader
import com.valdano.cnvideoapp.tv.debug.DebugMenuActivity
import com.valdano.cnvideoapp.tv.main.MainViewModel
import com.valdano.cnvideoapp.tv.main.overlay.playlist.setting.PrivacyPolicyFragmentInApp
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowProcess

@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class TvDebugMenuTest {
    /**
     * Settings -> privacy tab: its text tapped four times 1.1 s apart opens the debug menu; choosing
     * Staging stores it for the next start and restarts the app (a relaunch alarm, the process ends).
     */
    @Test
    fun privacyTextTapsOpenDebugMenuWhichSwitchesToStagingAndRestarts() {
        val server = ContentServer().start()
        val signIn = AdobePassServer("videoapp").start(8099)
        try {
            val main = tvStartToMain().get()
            val vm = ViewModelProviders.of(main).get(MainViewModel::class.java)
            assertTrue(tvIdleUntil(30) { vm.getHeaderListData().value != null })
            // The header's index in the view model's list is used as its adapter position in
            // headersView.
            val setting = vm.getHeaderListData().value!!.headerData.indexOfFirst { it is TvHeader.Setting }
            val headers = main.findViewById<VerticalGridView>(R.id.headersView)
            assertTrue(tvIdleUntil(10) { headers.findViewHolderForAdapterPosition(setting) != null })
            // Focus, not a click, opens the settings pane for a header.
            headers.findViewHolderForAdapterPosition(setting)!!.itemView.requestFocus()
            assertTrue(tvIdleUntil(10) { main.findViewById<android.view.View>(R.id.privacyButton) != null })
            main.findViewById<android.view.View>(R.id.privacyButton).requestFocus()
            // Flattens the whole fragment tree, because the privacy fragment sits in a child
            // fragment manager.
            fun fragments(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
                fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }
            // This is a lambda so that each call looks the view up again, in case the fragment or
            // its view has been replaced.
            val privacyText = { fragments(main.supportFragmentManager).filterIsInstance<PrivacyPolicyFragmentInApp>().firstOrNull()
                ?.view?.findViewById<android.view.View>(com.valdano.cnvideoapp.R.id.webContent) }
            assertTrue(tvIdleUntil(10) { privacyText() != null })
            repeat(4) {
                Thread.sleep(1100) // DebugEnabler counts presses 1-3 s apart on the wall clock
                // Runs posted main-thread work before each tap, since the sleep does not advance
                // the looper.
                shadowOf(Looper.getMainLooper()).idle()
                privacyText()!!.performClick()
            }
            // The fourth tap starts DebugMenuActivity; Robolectric records the intent instead of
            // launching it.
            val menuIntent = shadowOf(main).nextStartedActivity
            assertEquals(DebugMenuActivity::class.java.name, menuIntent.component!!.className)

            val menu = Robolectric.buildActivity(DebugMenuActivity::class.java, menuIntent).setup().get()
            val menuView = menu.findViewById<DebugMenuView>(R.id.debugMenu)
            (0 until menuView.childCount).map { menuView.getChildAt(it) }
                .first { it is Button && it.text == AppConfig.Environment.STAGING.title }.performClick()
            // The condition is never true, so this just idles for its full limit and lets the
            // restart work run.
            tvIdleUntil(1) { false }
            assertTrue(menu.isFinishing)
            val prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()) // the "cn_user" binding
            // Reads back the environment that was stored for the next start.
            assertEquals(AppConfig.Environment.STAGING, prefs.getDebugEnvironmentStatus())
            assertTrue(main.isFinishing)
            assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()))
            // A scheduled alarm is what relaunches the app after the process ends.
            assertTrue(shadowOf(main.getSystemService(android.app.AlarmManager::class.java)).nextScheduledAlarm != null)
        } finally {
            AppConfig.currentEnvironment = AppConfig.Environment.PRODUCTION
            server.stop()
            signIn.stop()
        }
    }
}
