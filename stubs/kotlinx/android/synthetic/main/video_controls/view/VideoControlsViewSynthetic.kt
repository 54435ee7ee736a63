// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic, no plugin for current Kotlin):
// the views of layout video_controls by id, for a View.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.video_controls.view

import com.valdano.cnvideoapp.tv.R

val android.view.View.hintBackground: android.view.View get() = findViewById(R.id.hintBackground)
val android.view.View.hintMessage: android.widget.TextView get() = findViewById(R.id.hintMessage)
val android.view.View.providerLogoControl: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.providerLogoControl)
val android.view.View.showName: android.widget.TextView get() = findViewById(R.id.showName)
val android.view.View.episodeName: android.widget.TextView get() = findViewById(R.id.episodeName)
val android.view.View.episodeId: android.widget.TextView get() = findViewById(R.id.episodeId)
val android.view.View.remixVideoControlsPlayIcon: com.valdano.cnvideoapp.tv.main.controls.VideoPlayIcon get() = findViewById(R.id.remixVideoControlsPlayIcon)
val android.view.View.remixVideoControlsScrubber: com.valdano.cnvideoapp.tv.main.controls.CustomSeekBar get() = findViewById(R.id.remixVideoControlsScrubber)
val android.view.View.remixVideoControlsProgressIndicator: com.valdano.cnvideoapp.tv.main.controls.ControlProgressIndicator get() = findViewById(R.id.remixVideoControlsProgressIndicator)
val android.view.View.videoRestDurationText: android.widget.TextView get() = findViewById(R.id.videoRestDurationText)
