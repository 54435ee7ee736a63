// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic, no plugin for current Kotlin):
// the views of layout exit_controls by id, for a View.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.exit_controls.view

import com.valdano.cnvideoapp.tv.R

val android.view.View.exitTitle: android.widget.TextView get() = findViewById(R.id.exitTitle)
val android.view.View.exitButton: android.widget.TextView get() = findViewById(R.id.exitButton)
val android.view.View.seeMorelButton: android.widget.TextView get() = findViewById(R.id.seeMorelButton)
