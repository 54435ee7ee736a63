// Stands in for the Kotlin Android Extensions (kotlinx.android.synthetic, no plugin for current Kotlin):
// the views of layout fragment_headers by id, for a View.
@file:Suppress("unused")
package kotlinx.android.synthetic.main.fragment_headers.view

import com.valdano.cnvideoapp.tv.R

val android.view.View.headersView: androidx.leanback.widget.VerticalGridView get() = findViewById(R.id.headersView)
