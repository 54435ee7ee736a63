// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic, no plugin for current Kotlin):
// the views of layout now_watching_icon by id, for a View.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.now_watching_icon.view

import com.valdano.cnvideoapp.tv.R

val android.view.View.blueBall: android.widget.ImageView get() = findViewById(R.id.blueBall)
val android.view.View.yellowBall: android.widget.ImageView get() = findViewById(R.id.yellowBall)
val android.view.View.pinkBall: android.widget.ImageView get() = findViewById(R.id.pinkBall)
val android.view.View.nowwatchingTitle: android.widget.TextView get() = findViewById(R.id.nowwatchingTitle)
