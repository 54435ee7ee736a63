package com.valdano.cnvideoapp

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.amazon.android.Kiwi
import com.valdano.cnvideoapp.startup.StartupActivity
import com.valdano.cnvideoapp.startup.legal.LegalDialog
import com.valdano.cnvideoapp.top.AppActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Runs the main looper until [done] holds or [seconds] pass (the steps' I/O runs elsewhere); a [step] moves the
 * clock on by that much each time (screens whose animations never end, with frames paced by the clock).
 */
fun idleUntil(seconds: Int, step: java.time.Duration = java.time.Duration.ZERO, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(step)
        if (done()) return true
        Thread.sleep(50)
    }
    return done()
}

/**
 * Launcher -> AppActivity -> StartupActivity -> LegalDialog (a tap accepts the terms) -> AppActivity with the home pager, as
 * PhoneAppStartTest walks it step by step; the content stand-in must be running. [idle] runs the
 * looper while the steps load (a test whose screens animate passes one that moves the clock on); [onTerms] sees the
 * terms screen before the user accepts.
 */
fun startToHomePager(idle: (Int, () -> Boolean) -> Boolean = { s, done -> idleUntil(s, done = done) }, onTerms: (LegalDialog) -> Unit = {}): ActivityController<AppActivity> {
    Kiwi.setLicensed(true)
    val app = RuntimeEnvironment.getApplication()
    android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "5a3c9e1f0b7d2468")
    androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0) }
    val controller = Robolectric.buildActivity(AppActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
    val startupRequest = shadowOf(controller.get()).nextStartedActivityForResult
    val startup = Robolectric.buildActivity(StartupActivity::class.java, startupRequest.intent).setup().get()
    val clip = startup.findViewById<ViewGroup>(R.id.video).getChildAt(0) as android.widget.VideoView
    shadowOf(clip).onCompletionListener.onCompletion(null)
    var legalRequest: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
    assertTrue(idle(20) { legalRequest = legalRequest ?: shadowOf(startup).nextStartedActivityForResult; legalRequest != null })
    // the user taps the middle of the terms screen (its accept area), which closes it; its result goes back to startup
    val legal = Robolectric.buildActivity(LegalDialog::class.java, legalRequest!!.intent).setup().get()
    onTerms(legal)
    tapMiddle(legal)
    assertTrue(legal.isFinishing)
    shadowOf(startup).receiveResult(legalRequest!!.intent, shadowOf(legal).resultCode, shadowOf(legal).resultIntent)
    assertTrue(idle(20) { startup.isFinishing })
    shadowOf(controller.get()).receiveResult(startupRequest.intent, shadowOf(startup).resultCode, shadowOf(startup).resultIntent)
    shadowOf(Looper.getMainLooper()).idle()
    return controller
}

/** The first view of [type] in [view]'s tree, depth first. */
fun <T : View> find(type: Class<T>, view: View): T? = when {
    type.isInstance(view) -> type.cast(view)
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(type, view.getChildAt(it)) }
    else -> null
}

/** A finger's tap (down, then up) in the middle of [activity]'s window, as a user taps; the click runs on the looper. */
fun tapMiddle(activity: Activity) {
    val window = activity.window.decorView
    tapAt(window, window.width / 2f, window.height / 2f)
}

/** A finger's tap (down, then up) at point ([x], [y]) of [window]; the click runs on the looper. */
fun tapAt(window: View, x: Float, y: Float) {
    val now = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    shadowOf(Looper.getMainLooper()).idle()
}
