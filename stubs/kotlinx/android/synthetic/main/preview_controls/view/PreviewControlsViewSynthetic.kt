// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic, no plugin for current Kotlin):
// the views of layout preview_controls by id, for a View.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.preview_controls.view

import com.valdano.cnvideoapp.tv.R

val android.view.View.previewTitle: android.widget.TextView get() = findViewById(R.id.previewTitle)
val android.view.View.progressBar: android.view.View get() = findViewById(R.id.progressBar)
val android.view.View.holdTitle: android.widget.TextView get() = findViewById(R.id.holdTitle)
val android.view.View.loginTitle: android.widget.TextView get() = findViewById(R.id.loginTitle)
val android.view.View.videoRestDurationText: android.widget.TextView get() = findViewById(R.id.videoRestDurationText)
