package com.valdano.cnvideoapp.remix.legacy.settings

import android.content.Context
import android.os.Looper
import app.model.AnalyticsPage
import com.amazon.android.Kiwi
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.remix.legacy.DialogsTestApp
import android.webkit.WebView
import app.show.api.ConfigStore
import contentserver.ContentServer
import kotlinx.coroutines.runBlocking
import org.kodein.di.instance
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Settings dialog: the notification switch shows the stored setting and a tap turns notifications on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DialogsTestApp::class)
class SettingsDialogTest {

    @Test
    fun switchTurnsNotificationsOn() {
        Kiwi.setLicensed(true)
        val activity = Robolectric.buildActivity(SettingsDialogActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val switch = activity.findViewById<android.view.View>(R.id.pushNotificationsBtn)
        assertEquals(false, switch.isSelected)

        switch.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val app = activity.application as DialogsTestApp
        assertTrue(switch.isSelected)
        assertTrue(activity.findViewById<android.view.View>(R.id.settingsBear).isSelected)
        assertTrue(app.getSharedPreferences("cn_user", Context.MODE_PRIVATE).getBoolean("UserNotificationsOn", false))
        assertEquals(listOf(AnalyticsPage.MainContentPage.MainContentSettings, AnalyticsPage.InteractionPage.NotificationEnabled), app.events)
    }

    @Test
    fun privacyButtonShowsTheConfiguredPage() {
        Kiwi.setLicensed(true)
        val server = ContentServer().start()
        try {
            val config: ConfigStore by (RuntimeEnvironment.getApplication() as DialogsTestApp).di.instance()
            runBlocking { config.initialize() }
            val activity = Robolectric.buildActivity(SettingsDialogActivity::class.java).setup().get()

            activity.findViewById<android.view.View>(R.id.privacyPolicyBtn).performClick()
            shadowOf(Looper.getMainLooper()).idle()

            val page = activity.findViewById<WebView>(R.id.webViewContent)
            assertEquals(config.currentConfig!!.privacyPolicyUrl, shadowOf(page).lastLoadedUrl)
        } finally {
            server.stop()
        }
    }
}
