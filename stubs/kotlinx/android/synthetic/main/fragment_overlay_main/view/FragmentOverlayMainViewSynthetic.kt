// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic, no plugin for current Kotlin):
// the views of layout fragment_overlay_main by id, for a View.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.fragment_overlay_main.view

import com.valdano.cnvideoapp.tv.R

val android.view.View.topRightArea: android.widget.LinearLayout get() = findViewById(R.id.topRightArea)
val android.view.View.loginBtn: android.widget.TextView get() = findViewById(R.id.loginBtn)
val android.view.View.privacyBtn: android.widget.TextView get() = findViewById(R.id.privacyBtn)
val android.view.View.likeThisShowMain: android.widget.ImageView get() = findViewById(R.id.likeThisShowMain)
val android.view.View.providerLogoMain: com.facebook.drawee.view.SimpleDraweeView get() = findViewById(R.id.providerLogoMain)
val android.view.View.loadingIndicator: com.valdano.cnvideoapp.tv.base.LoadingSpinner get() = findViewById(R.id.loadingIndicator)
