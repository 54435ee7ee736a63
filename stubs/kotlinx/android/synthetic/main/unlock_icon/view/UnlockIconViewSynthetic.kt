// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic, no plugin for current Kotlin):
// the views of layout unlock_icon by id, for a View.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.unlock_icon.view

import com.valdano.cnvideoapp.tv.R

val android.view.View.unlockedTitle: android.widget.TextView get() = findViewById(R.id.unlockedTitle)
