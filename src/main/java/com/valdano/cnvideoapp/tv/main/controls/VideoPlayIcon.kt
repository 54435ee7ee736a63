/*
 * Inflates the play-icon layout and keeps the inner image's selected state in step with this
 * container's.
 */
package com.valdano.cnvideoapp.tv.main.controls

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valdano.cnvideoapp.tv.R

class VideoPlayIcon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.video_play_icon, this, true)
    }

    /**
     * Passing true leaves the background transparent. Passing false puts the
     * video_play_icon_background colour behind the image.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // The image is looked up on each call, so the layout must contain an ImageView with the id
        // videoPlayIcon.
        val playImage = findViewById<ImageView>(R.id.videoPlayIcon)
        playImage.isSelected = selected

        if (selected) {
            setBackgroundResource(android.R.color.transparent)
        } else {
            setBackgroundResource(R.color.video_play_icon_background)
        }
    }
}
