package com.valdano.cnvideoapp.older

import android.os.SystemClock
import android.provider.Settings
import com.valdano.cnvideoapp.apps.go.GoApplication
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * The older app's GoApplication as it starts on a device: the device has its ANDROID_ID (which
 * the older app's User takes as its ID) before the app's injector is built; Robolectric's
 * settings hold none.
 */
class GoOnDevice : GoApplication() {
    override fun onCreate() {
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        super.onCreate()
    }

    companion object {
        /**
         * The device's media player: every clip (video or sound) lasts [ms]; a looping one starts over at its end.
         * (Robolectric's own end-of-clip event restarts a looping player and then schedules its next event again,
         * so the pending events of a looping sound double with each loop until the heap runs out.)
         */
        fun clipsLast(ms: Int) = ShadowMediaPlayer.setMediaInfoProvider {
            ShadowMediaPlayer.MediaInfo(ms, 0).apply {
                val end = (events as MutableMap<Int, *>).remove(ms) as ShadowMediaPlayer.MediaEvent
                scheduleEventAtOffset(ms) { mp, smp ->
                    if (!mp.isLooping) end.run(mp, smp)
                    else {
                        // back to the start; the player schedules the next loop's end itself
                        field("startOffset").setInt(smp, 0)
                        field("startTime").setLong(smp, SystemClock.uptimeMillis())
                    }
                }
            }
        }

        private fun field(name: String) = ShadowMediaPlayer::class.java.getDeclaredField(name).apply { isAccessible = true }
    }
}
