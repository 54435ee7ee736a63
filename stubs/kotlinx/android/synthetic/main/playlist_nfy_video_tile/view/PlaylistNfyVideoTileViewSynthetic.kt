// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic, no plugin for current Kotlin):
// the views of layout playlist_nfy_video_tile by id, for a View.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.playlist_nfy_video_tile.view

import com.valdano.cnvideoapp.tv.R

/**
 * An id that is absent under this view throws NullPointerException on access here, while the
 * plugin's synthetic property returns null.
 */
val android.view.View.mainContentBackgroundWrapper: android.view.View get() = findViewById(R.id.mainContentBackgroundWrapper)
val android.view.View.mainContentBackground: android.view.View get() = findViewById(R.id.mainContentBackground)
val android.view.View.nfyVideoTileThumbnailImg: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.nfyVideoTileThumbnailImg)
val android.view.View.nfyVideoTileCharacterImg: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.nfyVideoTileCharacterImg)
val android.view.View.nfyVideoTileProgress: android.widget.ProgressBar get() = findViewById(R.id.nfyVideoTileProgress)
val android.view.View.showVideoTileTitle1: android.widget.TextView get() = findViewById(R.id.showVideoTileTitle1)
val android.view.View.showVideoTileTitle2: android.widget.TextView get() = findViewById(R.id.showVideoTileTitle2)
val android.view.View.nowwatchingLabel: com.valdano.cnvideoapp.tv.main.overlay.widget.NowWatchingIcon get() = findViewById(R.id.nowwatchingLabel)
val android.view.View.unlockedLabel: com.valdano.cnvideoapp.tv.main.overlay.widget.UnlockIcon get() = findViewById(R.id.unlockedLabel)
