// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic, no plugin for current Kotlin):
// the views of layout fragment_shows by id, for a Fragment.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.fragment_shows

import com.valdano.cnvideoapp.tv.R

val androidx.fragment.app.Fragment.showLogo: com.facebook.drawee.view.SimpleDraweeView get() = requireView().findViewById(R.id.showLogo)
val androidx.fragment.app.Fragment.notificationMessageContainer: androidx.constraintlayout.widget.ConstraintLayout get() = requireView().findViewById(R.id.notificationMessageContainer)
val androidx.fragment.app.Fragment.notificationMessage: com.valdano.cnvideoapp.tv.main.overlay.widget.FeatureMessageView get() = requireView().findViewById(R.id.notificationMessage)
