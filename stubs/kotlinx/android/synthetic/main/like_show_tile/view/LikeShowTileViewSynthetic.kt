// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic, no plugin for current Kotlin):
// the views of layout like_show_tile by id, for a View.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.like_show_tile.view

import com.valdano.cnvideoapp.tv.R

val android.view.View.likeTheShow: android.widget.TextView get() = findViewById(R.id.likeTheShow)
val android.view.View.likeThisShow: android.view.View get() = findViewById(R.id.likeThisShow)
val android.view.View.showTile: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.showTile)
val android.view.View.showTileBackground: android.view.View get() = findViewById(R.id.showTileBackground)
val android.view.View.showTileCharacterImg: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.showTileCharacterImg)
val android.view.View.showTileCharacterImgMask: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.showTileCharacterImgMask)
