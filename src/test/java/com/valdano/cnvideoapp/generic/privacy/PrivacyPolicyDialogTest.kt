/*
 * Starts the app to its home pager and, from the onTerms callback, taps two links on the terms
 * screen. It builds the dialog activity each tap started and compares that dialog's title and
 * loaded URL with the config in the application's DI. The content server is stopped in finally, so
 * a failed assertion does not leave it running.
 */
package com.valdano.cnvideoapp.generic.privacy

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.show.api.ConfigStore
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.startToHomePager
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Privacy and terms dialogs, opened by the terms screen's links during the app's start: each shows the page that the config names. */
@RunWith(RobolectricTestRunner::class)
class PrivacyPolicyDialogTest {

    /** A tap on [link] of [legal]; returns the page that the dialog it opens loads. */
    private fun pageOpenedBy(legal: Activity, link: Int): Pair<String, String> {
        legal.findViewById<View>(link).performClick()
        // The tap's intent is taken off the queue; its class is loaded by name and the activity is
        // set up with the intent, so it loads its page as when started.
        val intent = shadowOf(legal).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val dialog = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        return dialog.findViewById<TextView>(R.id.title_text).text.toString() to shadowOf(dialog.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
    }

    @Test
    fun theTermsScreenLinksLoadTheConfiguredPages() {
        val server = ContentServer().start()
        try {
            // titleView opens the terms page and durationView the privacy page.
            startToHomePager(onTerms = { legal ->
                val config = (legal.application as DIAware).di.direct.instance<ConfigStore>().currentConfig!!
                assertEquals("Terms of Use" to config.termsOfUseUrl, pageOpenedBy(legal, R.id.titleView))
                assertEquals("Privacy" to config.privacyPolicyUrl, pageOpenedBy(legal, R.id.durationView))
                assertEquals(true, config.privacyPolicyUrl.startsWith("http://127.0.0.1:") && config.privacyPolicyUrl.endsWith("/privacy"))
            })
        } finally {
            server.stop()
        }
    }
}
