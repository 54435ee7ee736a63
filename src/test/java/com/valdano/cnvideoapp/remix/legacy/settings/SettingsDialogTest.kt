/*
 * Each test starts a fresh ContentServer before it runs and stops it afterwards. It then runs the
 * app to the home pager and opens the settings dialog, building the started activity itself from
 * the recorded intent. One test flips the push-notification switch and checks the view states and
 * the cn_user preference handed out by DI. The other checks that the privacy button loads the URL
 * from the current config into the web view.
 */
package com.valdano.cnvideoapp.remix.legacy.settings

import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import android.webkit.WebView
import app.show.api.ConfigStore
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.startToHomePager
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Settings dialog, opened from the all-shows menu's settings row: the notification switch and the privacy page. */
@RunWith(RobolectricTestRunner::class)
class SettingsDialogTest {
    private lateinit var server: ContentServer

    /**
     * A new server for each test, so neither test depends on state the other one left behind.
     */
    @Before fun startServer() { server = ContentServer().start() }
    @After fun stopServer() = server.stop()

    /** From the app's start to the home pager, then a tap on the all-shows menu's settings row. */
    private fun openSettings(): SettingsDialogActivity {
        val home = startToHomePager().get()
        home.findViewById<View>(R.id.action_layout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(SettingsDialogActivity::class.java.name, opened.component!!.className)
        return Robolectric.buildActivity(SettingsDialogActivity::class.java, opened).setup().get()
    }

    @Test
    fun switchTurnsNotificationsOn() {
        val activity = openSettings()
        // Lets work posted during setup finish before the switch's initial state is read.
        shadowOf(Looper.getMainLooper()).idle()
        val switch = activity.findViewById<View>(R.id.pushNotificationsBtn)
        assertEquals(false, switch.isSelected)

        switch.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(switch.isSelected)
        assertTrue(activity.findViewById<View>(R.id.settingsBear).isSelected)
        // Reads back, by its tag, the same preferences file that the app writes through its
        // container.
        val stored = (activity.application as DIAware).di.direct.instance<SharedPreferences>("cn_user")
        assertTrue(stored.getBoolean("UserNotificationsOn", false))
    }

    @Test
    fun privacyButtonShowsTheConfiguredPage() {
        val activity = openSettings()
        activity.findViewById<View>(R.id.privacyPolicyBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val config = (activity.application as DIAware).di.direct.instance<ConfigStore>()
        val page = activity.findViewById<WebView>(R.id.webViewContent)
        // lastLoadedUrl is the URL the shadow WebView recorded from loadUrl; no page is fetched.
        assertEquals(config.currentConfig!!.privacyPolicyUrl, shadowOf(page).lastLoadedUrl)
    }
}
