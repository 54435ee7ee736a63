// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic, no plugin for current Kotlin):
// the views of layout feature_message_view by id, for a View.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.feature_message_view.view

import com.valdano.cnvideoapp.tv.R

val android.view.View.notificationText: android.widget.TextView get() = findViewById(R.id.notificationText)
