// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic, no plugin for current Kotlin):
// the views of layout playlist_show_video_tile by id, for a View.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.playlist_show_video_tile.view

import com.valdano.cnvideoapp.tv.R

val android.view.View.mainContentBackground: android.view.View get() = findViewById(R.id.mainContentBackground)
val android.view.View.showVideoTileThumbnailImg: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.showVideoTileThumbnailImg)
val android.view.View.showVideoTileTitleFrame: com.valdano.cnvideoapp.tv.main.overlay.tile.ShowVideoContent get() = findViewById(R.id.showVideoTileTitleFrame)
val android.view.View.nowwatchingLabel: com.valdano.cnvideoapp.tv.main.overlay.widget.NowWatchingIcon get() = findViewById(R.id.nowwatchingLabel)
val android.view.View.unlockedLabel: com.valdano.cnvideoapp.tv.main.overlay.widget.UnlockIcon get() = findViewById(R.id.unlockedLabel)
