// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic, no plugin for current Kotlin):
// the views of layout show_video_content by id, for a View.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.show_video_content.view

import com.valdano.cnvideoapp.tv.R

val android.view.View.watchPreviewBackground: android.view.View get() = findViewById(R.id.watchPreviewBackground)
val android.view.View.watchPreviewTitle: android.widget.TextView get() = findViewById(R.id.watchPreviewTitle)
val android.view.View.lockedIcon: android.widget.ImageView get() = findViewById(R.id.lockedIcon)
val android.view.View.showVideoTileTitle1: android.widget.TextView get() = findViewById(R.id.showVideoTileTitle1)
val android.view.View.showVideoTileTitle2: android.widget.TextView get() = findViewById(R.id.showVideoTileTitle2)
val android.view.View.showVideoTileProgress: android.widget.ProgressBar get() = findViewById(R.id.showVideoTileProgress)
