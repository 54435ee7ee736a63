/*
 * Hosts AllShowsMenu in a bare FragmentActivity and registers a local receiver for the
 * "settingsDialog" and "feedbackDialog" actions. It clicks the settings and feedback rows and
 * checks that both actions arrived in click order.
 */
package com.valdano.cnvideoapp.allshows

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.valdano.cnvideoapp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/**
 * The all-shows page's menu: its settings and feedback rows send the local broadcasts that
 * AppActivity turns into the settings and feedback dialogs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AllShowsMenuTest {

    @Test
    fun menuRowsAskForTheirDialogs() {
        // A plain FragmentActivity under a plain Application tests the menu apart from AppActivity
        // and the app's own Application class.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val menu = AllShowsMenu(activity)
        activity.setContentView(menu)

        val received = mutableListOf<String>()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { received += intent.action!! }
        }
        val filter = IntentFilter().apply { addAction("settingsDialog"); addAction("feedbackDialog") }
        // The receiver must be registered before the clicks, or broadcasts sent earlier would not
        // reach it.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter)

        menu.findViewById<android.view.View>(R.id.action_layout).performClick()
        menu.findViewById<android.view.View>(R.id.footer_layout).performClick()
        // LocalBroadcastManager.sendBroadcast delivers through a handler on the main looper, so
        // the receiver runs only when the looper idles here.
        shadowOf(Looper.getMainLooper()).idle()

        // The list comparison checks order and count, so a missing, extra or swapped broadcast
        // fails.
        assertEquals(listOf("settingsDialog", "feedbackDialog"), received)
    }
}
