// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic, no plugin for current Kotlin):
// the views of layout next_up_tile by id, for a View.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.next_up_tile.view

import com.valdano.cnvideoapp.tv.R

val android.view.View.showVideoTileThumbnailImg: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.showVideoTileThumbnailImg)
val android.view.View.showVideoTileTitle1: android.widget.TextView get() = findViewById(R.id.showVideoTileTitle1)
val android.view.View.showVideoTileTitle2: android.widget.TextView get() = findViewById(R.id.showVideoTileTitle2)
