/*
 * Builds the first generation's host activity with Robolectric under CNVideoApplication and works
 * its fragment stack through pushFragOnStack. One test pushes the More menu and picks a row; the
 * other pushes a plain placeholder screen and recreates the activity. The main looper is idled
 * after each push and after recreation, so pending fragment transactions run before the checks.
 */
package com.valdano.cnvideoapp.older

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.valdano.cnvideoapp.CNVideoActivity
import com.valdano.cnvideoapp.CNVideoApplication
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.fragments.AboutFragment
import com.valdano.cnvideoapp.fragments.MoreFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The first phone generation's host: its More menu, told by the TVE check, pushes the About screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CNVideoApplication::class)
class FirstPhoneScreensTest {

    @Test
    fun moreMenuOffersLoginToTheSignedOutAndOpensAbout() {
        val activity = Robolectric.buildActivity(CNVideoActivity::class.java).setup().get()
        // Once set up, the application's getter returns this very activity.
        assertSame(activity, CNVideoApplication.getCNVideoActivity())

        activity.pushFragOnStack(MoreFragment())
        shadowOf(Looper.getMainLooper()).idle()
        val rows = activity.findViewById<ListView>(R.id.more_list_view)
        // Signed out, the row at position 6 reads Login.
        assertEquals("Login", rows.adapter.getItem(6))

        // Picks position 2 with no view and id 0; the list's click handler opens About.
        rows.performItemClick(null, 2, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is AboutFragment })
        // Two back-stack entries, one for each push.
        assertEquals(2, activity.supportFragmentManager.backStackEntryCount)
    }

    /** A screen pushed on the stack; the older app's own layouts are placeholders. */
    class Screen : Fragment() {
        /**
         * Built from the inflater's context without inflating a layout.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?) = TextView(inflater.context)
    }

    @Test
    fun pushedScreenStaysShownAfterRotation() {
        val controller = Robolectric.buildActivity(CNVideoActivity::class.java).setup()
        controller.get().pushFragOnStack(Screen())
        shadowOf(Looper.getMainLooper()).idle()
        // recreate destroys and rebuilds the activity as a rotation does; the fragment manager
        // restores Screen through the no-argument constructor that this nested, non-inner class
        // has.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // single throws unless exactly one Screen is attached, so a duplicated or lost screen
        // fails here too.
        assertTrue(controller.get().supportFragmentManager.fragments.single { it is Screen }.view?.isShown == true)
    }
}
