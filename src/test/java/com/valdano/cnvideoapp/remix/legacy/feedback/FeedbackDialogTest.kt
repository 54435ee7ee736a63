/*
 * Drives the real app with a ContentServer running, from its start to the home pager, then follows
 * the feedback flow across several activities. Robolectric records started activities but does not
 * launch them. So each step reads the next started intent from the shadow of the current activity
 * and builds that activity from the intent itself. The main looper is idled after clicks that post
 * work. The server is stopped in finally, so a failed assertion does not leave it running.
 */
package com.valdano.cnvideoapp.remix.legacy.feedback

import android.content.Intent
import android.os.Looper
import android.view.View
import app.show.api.ConfigStore
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.generic.BrowserController
import com.valdano.cnvideoapp.startToHomePager
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Feedback dialog, opened from the all-shows menu's feedback row: "needs work" leads to the help page, whose buttons mail support and open the FAQ named by the config. */
@RunWith(RobolectricTestRunner::class)
class FeedbackDialogTest {

    @Test
    fun needsWorkMailsSupportAndOpensTheFaq() {
        val server = ContentServer().start()
        try {
            val home = startToHomePager().get()
            home.findViewById<View>(R.id.footer_layout).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val opened = shadowOf(home).nextStartedActivity
            assertEquals(FeedbackDialogActivity::class.java.name, opened.component!!.className)
            val activity = Robolectric.buildActivity(FeedbackDialogActivity::class.java, opened).setup().get()
            shadowOf(Looper.getMainLooper()).idle()

            activity.findViewById<View>(R.id.needsWorkBtn).performClick()
            shadowOf(Looper.getMainLooper()).idle()

            activity.findViewById<View>(R.id.reportAnIssueBtn).performClick()
            // The started intent carries the mail intent in EXTRA_INTENT, the way a chooser intent
            // does, so the mail intent is read from there.
            val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SENDTO, mail.action)
            // The address in the mailto URI is encoded, so the at sign appears as %40.
            assertEquals("mailto:support%40127.0.0.1", mail.dataString)

            activity.findViewById<View>(R.id.searchFAQBtn).performClick()
            val faq = shadowOf(activity).nextStartedActivity
            val config = (activity.application as DIAware).di.direct.instance<ConfigStore>()
            assertEquals(BrowserController::class.java.name, faq.component!!.className)
            assertEquals(config.currentConfig!!.faq_url, faq.getStringExtra("url"))
            // The FAQ address comes from the config that the local content server provides, so it
            // starts with that server's host and a port.
            assertEquals(true, faq.getStringExtra("url")!!.startsWith("http://127.0.0.1:"))
            // the browser's navigation button (a tap closes the screen) is shown, tappable, and closes it
            val browser = Robolectric.buildActivity(BrowserController::class.java, faq).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val close = ArrayList<View>().also { browser.findViewById<View>(R.id.toolbar).findViewsWithText(it, browser.getString(R.string.browser_close), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }.single()
            // Converts 48 dp to pixels with the display density; the close button must be visible
            // and at least that tall.
            assertTrue(close.isShown && close.height >= 48 * browser.resources.displayMetrics.density)
            close.performClick()
            assertTrue(browser.isFinishing)
        } finally {
            server.stop()
        }
    }
}
