package com.valdano.cnvideoapp.older

import android.app.Activity
import android.graphics.SurfaceTexture
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import com.nexstreaming.ProgramManifest
import com.valdano.cnvideoapp.R

/**
 * Runs the main looper (moving the clock on) until the view [id] is shown; on the way the device
 * hands each new video view its surface (Robolectric draws none).
 */
fun Activity.waitForShown(id: Int, tries: Int = 40): View? {
    for (i in 0 until tries) {
        textures(window.decorView).filter { it.surfaceTexture == null }.forEach {
            it.surfaceTextureListener?.onSurfaceTextureAvailable(SurfaceTexture(0), it.width, it.height)
        }
        findViewById<View>(id)?.takeIf { it.isShown }?.let { return it }
        Thread.sleep(100); ProgramManifest.idle()
    }
    return null
}

private fun textures(v: View): List<TextureView> = when (v) {
    is TextureView -> listOf(v)
    is ViewGroup -> (0 until v.childCount).flatMap { textures(v.getChildAt(it)) }
    else -> emptyList()
}

/**
 * The older app's launcher (MainController, src/main/go/AndroidManifest.xml) -> intro clip and
 * config -> terms accepted -> start ad (no fill) -> branding -> the show selector with its Start
 * button, as OlderShowListStepTest walks it. The content stand-in on older.json must be running.
 */
fun startToShowSelector(): Activity {
    GoOnDevice.clipsLast(1000)
    val manifest = ProgramManifest("src/main/go/AndroidManifest.xml")
    val main = manifest.open<Activity>(manifest.launchIntent()).get()
    main.waitForShown(R.id.acceptBtn)!!.performClick()
    main.waitForShown(R.id.startBtn)!!
    return main
}
