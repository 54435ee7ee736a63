package com.valdano.top.player.videoEngine

import android.os.Bundle
import android.view.SurfaceView
import android.widget.FrameLayout
import com.bitmovin.player.PlayerView
import com.valdano.nexus.LocalBlockBridge
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The engine's view, put in the app's container, hands its surface to the Tub's ExoPlayer. The manifest
 * names the refused placeholder key (as TubTest's config does), so that the player is made at all.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VideoEngineViewTest {
    @Test
    fun attachedEngineViewGivesItsSurfaceToTheExoPlayer() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).applicationInfo.metaData =
            Bundle().apply { putString("BITMOVIN_PLAYER_LICENSE_KEY", "unlicensed") }
        val container = FrameLayout(context)
        VideoEngine(context, LocalBlockBridge()).attach(container)
        val surfaceView = (container.getChildAt(0) as PlayerView).getChildAt(0) as SurfaceView
        val callbacks = shadowOf(surfaceView).fakeSurfaceHolder.callbacks
        assertTrue("$callbacks", callbacks.any { it.javaClass.name.startsWith("androidx.media3.exoplayer.") })
    }
}
