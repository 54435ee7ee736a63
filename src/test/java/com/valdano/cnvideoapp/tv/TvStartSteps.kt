package com.valdano.cnvideoapp.tv

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.valdano.cnvideoapp.idleUntil
import com.valdano.cnvideoapp.tv.main.MainActivity
import com.valdano.cnvideoapp.tv.startup.LegalDialogFragment
import com.valdano.cnvideoapp.tv.startup.ShowSelectorFragment
import com.valdano.cnvideoapp.tv.startup.StartupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * A TV: a device id (UserRepositoryImpl needs one), no touch mode (D-pad focus moves the screens), and
 * the library view-model factory reset for this test's application.
 */
fun tvDevice() {
    androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
    val app = RuntimeEnvironment.getApplication()
    android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "5a3c9e1f0b7d2468")
    androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
}

/** The TV's start from its leanback launcher up to the terms step (a first run); content and sign-in stand-ins running. */
fun tvStartToTerms(): FragmentActivity {
    tvDevice()
    val app = RuntimeEnvironment.getApplication()
    val intent = Intent(Intent.ACTION_MAIN).setClassName(app, TvAppStart.launcherClassName())
    val activity = Robolectric.buildActivity(StartupActivity::class.java, intent).setup().get()
    assertTrue(idleUntil(20) { activity.supportFragmentManager.findFragmentById(R.id.rootLayout) is LegalDialogFragment })
    return activity
}

/** Terms accepted -> edit-mix list -> billboard -> visit info -> show selector -> "start watching" -> MainActivity. */
fun tvStartToMain(): ActivityController<MainActivity> {
    val startup = tvStartToTerms()
    startup.findViewById<View>(R.id.acceptBtn).performClick()
    assertTrue(idleUntil(20) { startup.supportFragmentManager.findFragmentById(R.id.rootLayout) is ShowSelectorFragment })
    startup.findViewById<View>(R.id.startWatching).performClick()
    var next: Intent? = null
    assertTrue(idleUntil(20) { next = next ?: shadowOf(startup).nextStartedActivity; next != null })
    assertEquals(MainActivity::class.java.name, next!!.component!!.className)
    assertTrue(startup.isFinishing)
    return Robolectric.buildActivity(MainActivity::class.java, next).setup()
}
