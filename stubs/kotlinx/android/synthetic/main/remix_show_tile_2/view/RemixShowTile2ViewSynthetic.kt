// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic, no plugin for current Kotlin):
// the views of layout remix_show_tile_2 by id, for a View.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.remix_show_tile_2.view

import com.valdano.cnvideoapp.R

val android.view.View.showTileCharacterImg: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.showTileCharacterImg)
val android.view.View.showTileBackground: android.view.View get() = findViewById(R.id.showTileBackground)
