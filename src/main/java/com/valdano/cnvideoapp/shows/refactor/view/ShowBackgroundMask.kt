/*
 * Paints a container panel in a chosen colour and shows or hides an overlay over it. Both
 * properties can be set in XML attributes or in code, and each setter redraws at once.
 */
package com.valdano.cnvideoapp.shows.refactor.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.StyleableIds
import com.valdano.cnvideoapp.databinding.FrameContainerBinding

class ShowBackgroundMask @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Declared before init, so the binding already exists when the setters below call update
     * during init.
     */
    private val binding = FrameContainerBinding.inflate(LayoutInflater.from(context), this, true)

    var color: Int = Color.BLUE
        set(value) {
            field = value
            update()
        }

    var mask: Boolean = false
        set(value) {
            field = value
            update()
        }

    init {
        context.obtainStyledAttributes(
            attrs,
            StyleableIds.styleableAttrs169,
            defStyle,
            0
        ).apply {
            // Index 0 holds the colour and index 1 the mask flag; an attribute left out keeps the
            // property's default.
            if (hasValue(0)) {
                color = getInt(0, this@ShowBackgroundMask.resources.getColor(R.color.black))
            }
            if (hasValue(1)) {
                mask = getBoolean(1, true)
            }
            recycle()
        }
        // Runs even when neither attribute is present, so the default blue and hidden overlay are
        // drawn.
        update()
    }

    private fun update() {
        binding.panelContainer.setBackgroundColor(color)
        binding.overlayContainer.visibility = if (mask) View.VISIBLE else View.INVISIBLE
    }
}
