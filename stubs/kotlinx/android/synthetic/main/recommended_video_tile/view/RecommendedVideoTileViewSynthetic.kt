// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic, no plugin for current Kotlin):
// the views of layout recommended_video_tile by id, for a View.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.recommended_video_tile.view

import com.valdano.cnvideoapp.tv.R

val android.view.View.showThumbnailImg: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.showThumbnailImg)
val android.view.View.videoThumbnailImg: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.videoThumbnailImg)
val android.view.View.watchNowTitle: android.widget.TextView get() = findViewById(R.id.watchNowTitle)
