/*
 * Checks AppUtils against a fixed installed version string. The update check takes the installed
 * version, an activity for its preferences, an optional version and a forced minimum, and must
 * give a forced update, an optional update or no update. A separate test samples the random
 * helper.
 */
package com.valdano.cnvideoapp.common.base

import android.app.Activity
import android.app.Application
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppUtilsTest {
    private val installed = "4.4.0-20260415-amazon"

    @Test
    fun updateCheckGivesForcedOptionalOrNone() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        assertEquals(UpdateType.NO_UPDATE, AppUtils.checkMobileAppUpdate(installed, activity, null, null))
        assertEquals(UpdateType.FORCED_UPDATE, AppUtils.checkMobileAppUpdate(installed, activity, null, "4.5.0"))
        assertEquals(UpdateType.NO_UPDATE, AppUtils.checkMobileAppUpdate(installed, activity, null, "4.4.0"))
        // Versions compare number by number. The forced minimum 4.0.0 is below the installed
        // 4.4.0, and the optional 4.10.0 is above it because 10 outranks 4, so an optional update
        // is offered.
        assertEquals(UpdateType.OPTION_UPDATE, AppUtils.checkMobileAppUpdate(installed, activity, "4.10.0", "4.0.0"))
        // An optional version that the user has already answered is not offered again.
        activity.getSharedPreferences("appVersion", Context.MODE_PRIVATE).edit().putString("optional", "4.10.0").commit()
        assertEquals(UpdateType.NO_UPDATE, AppUtils.checkMobileAppUpdate(installed, activity, "4.10.0", null))
    }

    @Test
    fun optionalUpdateIsOfferedOverAComponentOfTenOrMore() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        assertEquals(UpdateType.OPTION_UPDATE, AppUtils.checkMobileAppUpdate("4.4.20", activity, "4.5.0", null))
    }

    @Test
    fun randomCoversBothEndsOfTheRange() {
        // With 300 draws, each value is missed with chance (2/3)^300, so a missing 0 or 2 points
        // to an excluded range bound.
        val seen = (1..300).map { AppUtils.random(0..2) }.toSet()
        assertEquals(setOf(0, 1, 2), seen)
    }
}
