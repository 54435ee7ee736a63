// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic, no plugin for current Kotlin):
// the views of layout anchor_view by id, for a View.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.anchor_view.view

import com.valdano.cnvideoapp.R

val android.view.View.anchorBackground: android.widget.FrameLayout get() = findViewById(R.id.anchorBackground)
val android.view.View.anchorMask: com.valdano.cnvideoapp.shows.refactor.view.ShowBackgroundMask get() = findViewById(R.id.anchorMask)
val android.view.View.anchorLink: androidx.appcompat.widget.AppCompatTextView get() = findViewById(R.id.anchorLink)
