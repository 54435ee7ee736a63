// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic, no plugin for current Kotlin):
// the views of layout remote_locked_container by id, for a View.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.remote_locked_container.view

import com.valdano.cnvideoapp.tv.R

val android.view.View.videoControlsPlayIcon: android.widget.ImageView get() = findViewById(R.id.videoControlsPlayIcon)
val android.view.View.bottomIndicator: android.widget.TextView get() = findViewById(R.id.bottomIndicator)
