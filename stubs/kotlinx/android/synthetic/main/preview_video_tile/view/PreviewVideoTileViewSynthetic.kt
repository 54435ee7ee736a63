// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic, no plugin for current Kotlin):
// the views of layout preview_video_tile by id, for a View.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.preview_video_tile.view

import com.valdano.cnvideoapp.tv.R

val android.view.View.videoCharacterImg: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.videoCharacterImg)
val android.view.View.finishThisEpisode: android.widget.TextView get() = findViewById(R.id.finishThisEpisode)
val android.view.View.showVideoTileTitle1: android.widget.TextView get() = findViewById(R.id.showVideoTileTitle1)
val android.view.View.showVideoTileTitle2: android.widget.TextView get() = findViewById(R.id.showVideoTileTitle2)
val android.view.View.loginButton: android.widget.TextView get() = findViewById(R.id.loginButton)
