/*
 * Builds ShowLikeNotificationDialog under DialogsTestApp from an intent that marks a like on one
 * cartoon show. It taps the bell and then the close button. It then checks that the dialog
 * finishes, that the cn_user preference turns notifications on, and that two analytics events were
 * logged in order. Both the preference and the event list come from DialogsTestApp's container, so
 * the test reads them straight from the application.
 */
package com.valdano.cnvideoapp.shows.dialog

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.model.AnalyticsPage
import app.model.Show
import com.amazon.android.Kiwi
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.remix.legacy.DialogsTestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Like-notification dialog ("likeNotificationDialog"): a like asks for the show's notifications; the bell's choice is saved on close. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DialogsTestApp::class)
class ShowLikeNotificationDialogTest {

    @Test
    fun bellChosenAfterALikeTurnsNotificationsOnWhenClosed() {
        Kiwi.setLicensed(true)
        val intent = Intent(RuntimeEnvironment.getApplication(), ShowLikeNotificationDialog::class.java)
            .putExtra("isLike", true).putExtra("showName", "Rex").putExtra("showId", "rex")
            .putExtra("showCategory", Show.ShowCategory.CARTOON.index)
        val activity = Robolectric.buildActivity(ShowLikeNotificationDialog::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("You liked this!", activity.findViewById<TextView>(R.id.header).text.toString())

        activity.findViewById<View>(R.id.pushNotificationsBtn).performClick()
        activity.findViewById<View>(R.id.showNotificationDialogClose).performClick()
        // Idles after close, so work posted by closing has run before the preference and the
        // events are read.
        shadowOf(Looper.getMainLooper()).idle()

        val app = activity.application as DialogsTestApp
        assertTrue(activity.isFinishing)
        assertTrue(app.getSharedPreferences("cn_user", Context.MODE_PRIVATE).getBoolean("UserNotificationsOn", false))
        // Order matters: ThumbsUpSelected must come before the Like event.
        assertEquals(listOf(AnalyticsPage.InteractionPage.ThumbsUpSelected(AnalyticsPage.Page.SHOW, "Rex"),
            AnalyticsPage.InteractionPage.ThumbsUpPage.Like("Rex", Show.ShowCategory.CARTOON)), app.events)
    }
}
