/*
 * Shows a rewind or fast-forward speed badge beside a playback position label. The owner passes
 * each new operation to rewindOrFastforward. That method first lets hideOrShow choose which side's
 * group of views is visible, then colours that side's three triangles by speed. Each group is a
 * background, three indicators and a margin view toggled together, and both groups start hidden.
 */
package com.valdano.cnvideoapp.tv.main.controls

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.tv.R
import kotlinx.android.synthetic.main.control_progress_indicator.view.*

class ControlProgressIndicator @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        // With attachToRoot true the layout's views become children of this view; every synthetic
        // view property below depends on this running first.
        LayoutInflater.from(context).inflate(R.layout.control_progress_indicator, this, true)
        setFontRes(positionText, "lubalin")
        showRewindComponents(INVISIBLE)
        showFastforwardComponents(INVISIBLE)
    }

    fun setVideoPositionText(videoPosition: String) {
        // The string is shown as given, so any time formatting is done by the caller.
        positionText.text = videoPosition
    }

    fun rewindOrFastforward(videoControlOperation: OverlayControls.VideoControlOperation?) {
        // Visibility is settled before the colours. A speed outside the three tiers leaves the
        // triangles with their last colours.
        hideOrShow(videoControlOperation)
        when (videoControlOperation) {
                // A null operation only hides both groups through hideOrShow.
                null -> Unit
                is OverlayControls.VideoControlOperation.Rewind -> {
                    // The tiers are cumulative: 2x lights one triangle white, 4x two and 8x all
                    // three, the rest grey. For example, Rewind at SPEED_FOUR_TIMES makes
                    // rewindIndicator2 and 4 white and 8 grey; the hidden right group keeps its
                    // old colours.
                    when(videoControlOperation.speed) {
                        OverlayControls.SPEED_TWO_TIMES -> {
                            rewindIndicator2.setBackgroundResource(R.drawable.triangle_indicator_white)
                            rewindIndicator4.setBackgroundResource(R.drawable.triangle_indicator_grey)
                            rewindIndicator8.setBackgroundResource(R.drawable.triangle_indicator_grey)
                        }
                        OverlayControls.SPEED_FOUR_TIMES -> {
                            rewindIndicator2.setBackgroundResource(R.drawable.triangle_indicator_white)
                            rewindIndicator4.setBackgroundResource(R.drawable.triangle_indicator_white)
                            rewindIndicator8.setBackgroundResource(R.drawable.triangle_indicator_grey)
                        }
                        OverlayControls.SPEED_EIGHT_TIMES -> {
                            rewindIndicator2.setBackgroundResource(R.drawable.triangle_indicator_white)
                            rewindIndicator4.setBackgroundResource(R.drawable.triangle_indicator_white)
                            rewindIndicator8.setBackgroundResource(R.drawable.triangle_indicator_white)
                        }
                    }
                }
                is OverlayControls.VideoControlOperation.Fastforward -> {
                    when(videoControlOperation.speed) {
                        OverlayControls.SPEED_TWO_TIMES -> {
                            fastForwardIndicator2.setBackgroundResource(R.drawable.triangle_indicator_white)
                            fastForwardIndicator4.setBackgroundResource(R.drawable.triangle_indicator_grey)
                            fastForwardIndicator8.setBackgroundResource(R.drawable.triangle_indicator_grey)
                        }
                        OverlayControls.SPEED_FOUR_TIMES -> {
                            fastForwardIndicator2.setBackgroundResource(R.drawable.triangle_indicator_white)
                            fastForwardIndicator4.setBackgroundResource(R.drawable.triangle_indicator_white)
                            fastForwardIndicator8.setBackgroundResource(R.drawable.triangle_indicator_grey)
                        }
                        OverlayControls.SPEED_EIGHT_TIMES -> {
                            fastForwardIndicator2.setBackgroundResource(R.drawable.triangle_indicator_white)
                            fastForwardIndicator4.setBackgroundResource(R.drawable.triangle_indicator_white)
                            fastForwardIndicator8.setBackgroundResource(R.drawable.triangle_indicator_white)
                        }
                    }

                }
            }
    }

    // A non-null operation at SPEED_LEFT_RIGHT_KEY hides both sides. A Rewind shows the left group
    // and hides the right, and a Fastforward does the opposite.
    private fun hideOrShow(videoControlOperation: OverlayControls.VideoControlOperation?) {
        if (videoControlOperation != null) {
            // a speed of 10 hides both indicator groups, whatever the operation
            if (videoControlOperation.speed == OverlayControls.SPEED_LEFT_RIGHT_KEY) {
                showRewindComponents(INVISIBLE)
                showFastforwardComponents(INVISIBLE)
            } else when (videoControlOperation) {
                is OverlayControls.VideoControlOperation.Rewind -> {
                    showRewindComponents(VISIBLE)
                    showFastforwardComponents(INVISIBLE)
                }
                is OverlayControls.VideoControlOperation.Fastforward -> {
                    showRewindComponents(INVISIBLE)
                    showFastforwardComponents(VISIBLE)
                }
            }
        }

        // Kept apart from the non-null branch above; the two conditions exclude each other, so
        // null always ends with both groups hidden.
        if (videoControlOperation == null) {
            showRewindComponents(INVISIBLE)
            showFastforwardComponents(INVISIBLE)
        }
    }

    // INVISIBLE keeps each view's space in the layout, so hiding a group does not move its
    // neighbours.
    private fun showRewindComponents(visibility: Int) {
        leftBackground.visibility = visibility
        rewindIndicator2.visibility = visibility
        rewindIndicator4.visibility = visibility
        rewindIndicator8.visibility = visibility
        leftMarginView.visibility = visibility
    }

    // Mirror of showRewindComponents for the right side; a view added to one group needs the same
    // handling in its twin.
    private fun showFastforwardComponents(visibility: Int) {
        rightBackground.visibility = visibility
        fastForwardIndicator2.visibility = visibility
        fastForwardIndicator4.visibility = visibility
        fastForwardIndicator8.visibility = visibility
        rightMarginView.visibility = visibility
    }

}
