// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic, no plugin for current Kotlin):
// the views of layout interstitial_controls by id, for a View.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.interstitial_controls.view

import com.valdano.cnvideoapp.tv.R

val android.view.View.firstTileTitle: android.widget.TextView get() = findViewById(R.id.firstTileTitle)
val android.view.View.recommendedVideoTile: com.valdano.cnvideoapp.tv.main.interstitial.RecommendedVideoTile get() = findViewById(R.id.recommendedVideoTile)
val android.view.View.likeShowTile: com.valdano.cnvideoapp.tv.main.interstitial.LikeShowTile get() = findViewById(R.id.likeShowTile)
val android.view.View.previewTile: com.valdano.cnvideoapp.tv.main.interstitial.PreviewVideoTile get() = findViewById(R.id.previewTile)
val android.view.View.secondTileTitle: android.widget.TextView get() = findViewById(R.id.secondTileTitle)
val android.view.View.secondTileCountDown: android.widget.TextView get() = findViewById(R.id.secondTileCountDown)
val android.view.View.secondTileBackground: com.valdano.cnvideoapp.tv.main.interstitial.NextUpTile get() = findViewById(R.id.secondTileBackground)
