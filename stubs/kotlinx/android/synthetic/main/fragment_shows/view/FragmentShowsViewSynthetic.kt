// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic, no plugin for current Kotlin):
// the views of layout fragment_shows by id, for a View.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.fragment_shows.view

import com.valdano.cnvideoapp.tv.R

val android.view.View.showLogo: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.showLogo)
val android.view.View.notificationMessageContainer: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.notificationMessageContainer)
val android.view.View.notificationMessage: com.valdano.cnvideoapp.tv.main.overlay.widget.FeatureMessageView get() = findViewById(R.id.notificationMessage)
