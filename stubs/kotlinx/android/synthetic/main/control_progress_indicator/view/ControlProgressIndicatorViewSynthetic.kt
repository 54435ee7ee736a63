// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic, no plugin for current Kotlin):
// the views of layout control_progress_indicator by id, for a View.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.control_progress_indicator.view

import com.valdano.cnvideoapp.tv.R

/**
 * Each property here is declared non-null over a platform type, so it throws NullPointerException
 * when the id is absent, where the plugin's property gives null.
 */
val android.view.View.leftBackground: android.view.View get() = findViewById(R.id.leftBackground)
val android.view.View.leftMarginView: android.view.View get() = findViewById(R.id.leftMarginView)
val android.view.View.rewindIndicator8: android.widget.ImageView get() = findViewById(R.id.rewindIndicator8)
val android.view.View.rewindIndicator4: android.widget.ImageView get() = findViewById(R.id.rewindIndicator4)
val android.view.View.rewindIndicator2: android.widget.ImageView get() = findViewById(R.id.rewindIndicator2)
val android.view.View.positionText: android.widget.TextView get() = findViewById(R.id.positionText)
val android.view.View.fastForwardIndicator2: android.widget.ImageView get() = findViewById(R.id.fastForwardIndicator2)
val android.view.View.fastForwardIndicator4: android.widget.ImageView get() = findViewById(R.id.fastForwardIndicator4)
val android.view.View.fastForwardIndicator8: android.widget.ImageView get() = findViewById(R.id.fastForwardIndicator8)
val android.view.View.rightMarginView: android.view.View get() = findViewById(R.id.rightMarginView)
val android.view.View.rightBackground: android.view.View get() = findViewById(R.id.rightBackground)
