// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic, no plugin for current Kotlin):
// the views of layout activity_main by id, for a Activity.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.activity_main

import com.valdano.cnvideoapp.tv.R

/**
 * Each read calls findViewById again and throws NullPointerException for an absent id, while the
 * plugin caches an Activity's views and gives null.
 */
val android.app.Activity.videoPlayer: com.valdano.cnvideoapp.tv.video.VideoPlayerImpl get() = findViewById(R.id.videoPlayer)
val android.app.Activity.controlOverlay: com.valdano.cnvideoapp.tv.main.controls.OverlayControls get() = findViewById(R.id.controlOverlay)
val android.app.Activity.previewControlContainer: com.valdano.cnvideoapp.tv.main.controls.PreviewControls get() = findViewById(R.id.previewControlContainer)
val android.app.Activity.remoteLockedOverlay: com.valdano.cnvideoapp.tv.main.controls.RemoteLockedContainer get() = findViewById(R.id.remoteLockedOverlay)
val android.app.Activity.interstitialsControls: com.valdano.cnvideoapp.tv.main.interstitial.InterstitialControls get() = findViewById(R.id.interstitialsControls)
val android.app.Activity.exitControlContainer: com.valdano.cnvideoapp.tv.main.controls.ExitControls get() = findViewById(R.id.exitControlContainer)
val android.app.Activity.stagingEnvironment: android.widget.TextView get() = findViewById(R.id.stagingEnvironment)
val android.app.Activity.initializeLoader: com.valdano.cnvideoapp.tv.base.InitLoadingSpinner get() = findViewById(R.id.initializeLoader)
