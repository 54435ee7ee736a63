// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic, no plugin for current Kotlin):
// the views of layout show_tile by id, for a View.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.show_tile.view

import com.valdano.cnvideoapp.tv.R

val android.view.View.showTileBackground: android.view.View get() = findViewById(R.id.showTileBackground)
val android.view.View.showTileCharacterImg: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.showTileCharacterImg)
val android.view.View.showTileCharacterImgMask: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.showTileCharacterImgMask)
val android.view.View.showTileNewIcon: android.widget.ImageView get() = findViewById(R.id.showTileNewIcon)
val android.view.View.showTileNotificationsIcon: android.widget.ImageView get() = findViewById(R.id.showTileNotificationsIcon)
val android.view.View.showTileThumbsUp: android.widget.ImageView get() = findViewById(R.id.showTileThumbsUp)
