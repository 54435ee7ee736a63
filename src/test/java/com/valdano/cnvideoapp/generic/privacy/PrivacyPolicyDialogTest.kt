package com.valdano.cnvideoapp.generic.privacy

import android.webkit.WebView
import android.widget.TextView
import app.show.api.ConfigStore
import com.amazon.android.Kiwi
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.remix.legacy.DialogsTestApp
import contentserver.ContentServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Privacy dialog (menu "privacyDialog", legal dialog): shows the privacy page that the config names. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DialogsTestApp::class)
class PrivacyPolicyDialogTest {

    @Test
    fun loadsTheConfiguredPrivacyPage() {
        Kiwi.setLicensed(true)
        val server = ContentServer().start()
        try {
            val config: ConfigStore by (RuntimeEnvironment.getApplication() as DialogsTestApp).di.instance()
            runBlocking { config.initialize() }
            val activity = Robolectric.buildActivity(PrivacyPolicyDialog::class.java).setup().get()

            assertEquals("Privacy", activity.findViewById<TextView>(R.id.title_text).text.toString())
            val page = shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
            assertEquals(config.currentConfig!!.privacyPolicyUrl, page)
            assertEquals(true, page.startsWith("http://127.0.0.1:") && page.endsWith("/privacy"))
        } finally {
            server.stop()
        }
    }
}
