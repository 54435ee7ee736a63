package com.valdano.cnvideoapp.tv

import android.content.Intent
import android.os.Looper
import android.view.Choreographer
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
import org.robolectric.shadows.ShadowPausedChoreographer
import org.robolectric.util.ReflectionHelpers

/**
 * A TV: a device id (UserRepositoryImpl needs one), no touch mode (D-pad focus moves the screens), frames paced by the clock, and
 * the library view-model factory reset for this test's application.
 */
fun tvDevice() {
    androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
    // frames come as the clock moves (tvIdleUntil): the screens' endless animators get one frame a step. Robolectric
    // keeps one next-frame time for the choreographers of all threads, and the first one listening takes the frame:
    // a choreographer left on another thread by an earlier test (media3's frame-release sampler thread, a process-wide
    // singleton) would take every frame of the main thread. Only the main thread's gets them.
    org.robolectric.shadows.ShadowChoreographer.setPaused(true)
    @Suppress("UNCHECKED_CAST")
    (ReflectionHelpers.getStaticField<Set<Choreographer>>(ShadowPausedChoreographer::class.java, "activeChoreographers"))
        .filter { ReflectionHelpers.getField<Looper>(it, "mLooper") != Looper.getMainLooper() }
        .forEach { ReflectionHelpers.callInstanceMethod<Unit>(ReflectionHelpers.getField(it, "mDisplayEventReceiver"), "dispose") }
    val app = RuntimeEnvironment.getApplication()
    android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "5a3c9e1f0b7d2468")
    androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
}

/** [idleUntil] with the clock moved on 40 ms (a frame or two) a step, near the pace of the real one: the TV's screens animate without end. */
fun tvIdleUntil(seconds: Int, done: () -> Boolean) = idleUntil(seconds, java.time.Duration.ofMillis(40), done)

/** The TV's start from its leanback launcher (with a deep link's [data]) up to the terms step (a first run); content and sign-in stand-ins running. */
fun tvStartToTerms(data: android.net.Uri? = null): FragmentActivity {
    tvDevice()
    val app = RuntimeEnvironment.getApplication()
    val intent = Intent(Intent.ACTION_MAIN).setClassName(app, TvAppStart.launcherClassName()).setData(data)
    val activity = Robolectric.buildActivity(StartupActivity::class.java, intent).setup().get()
    assertTrue(tvIdleUntil(20) { activity.supportFragmentManager.findFragmentById(R.id.rootLayout) is LegalDialogFragment })
    return activity
}

/** Terms accepted -> edit-mix list -> billboard -> visit info -> show selector -> "start watching" -> MainActivity. */
fun tvStartToMain(data: android.net.Uri? = null): ActivityController<MainActivity> = tvTermsToMain(tvStartToTerms(data))

/** From the terms step of [tvStartToTerms] on, as [tvStartToMain]. */
fun tvTermsToMain(startup: FragmentActivity): ActivityController<MainActivity> {
    startup.findViewById<View>(R.id.acceptBtn).performClick()
    assertTrue(tvIdleUntil(20) { startup.supportFragmentManager.findFragmentById(R.id.rootLayout) is ShowSelectorFragment })
    startup.findViewById<View>(R.id.startWatching).performClick()
    var next: Intent? = null
    assertTrue(tvIdleUntil(20) { next = next ?: shadowOf(startup).nextStartedActivity; next != null })
    assertEquals(MainActivity::class.java.name, next!!.component!!.className)
    assertTrue(startup.isFinishing)
    return Robolectric.buildActivity(MainActivity::class.java, next).setup()
}
