/*
 * A fixed-size TV tile that shows a thumbnail and a title frame and toggles playing, locked and
 * unlocked markers. setData passes the text and duration to the title frame at once. It waits
 * until the next pre-draw pass to load the image, because only then does the thumbnail have a
 * measured width. The border background is likewise built on the first pre-draw after inflation.
 * Setting showLockedIcon both shows the lock in the title frame and moves that frame down through
 * a ConstraintSet.
 */
package com.valdano.cnvideoapp.tv.main.overlay.tile

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.doOnPreDraw
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.dpToPx
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.tv.R
import kotlinx.android.synthetic.main.playlist_show_video_tile.view.*
import kotlin.math.roundToInt

class ShowVideoTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    enum class HeaderCategoryType{
        FIRST_LATEST, ALL_EPISODES, NONE
    }
    /**
     * Three units scaled by SCALE and rounded up, e.g. SCALE 1.5 gives 4.5, stored as 5 px; it
     * sets both the stroke width and the padding.
     */
    private var borderWidth: Int = Math.ceil(3.times(SCALE).toDouble()).toFloat().toInt()


    init {
        LayoutInflater.from(context).inflate(R.layout.playlist_show_video_tile, this, true)

        // Runs once, just before the first draw after inflation.
        doOnPreDraw {
            initBackground()
        }
    }

    fun setData( thumbnailUrl: String, text1: String, text2: String, categoryHeaderType: HeaderCategoryType = HeaderCategoryType.NONE, duration: Long = 0L){

        showVideoTileTitleFrame.setData( text1, text2, duration)

        // The thumbnail is sized from its measured width, which is only known before drawing.
        doOnPreDraw {
            setImageUrl(showVideoTileThumbnailImg, thumbnailUrl, null, showVideoTileThumbnailImg.measuredWidth, 0, false)
        }
    }

    var showLockedIcon = false
        set(value) {
            field = value
            showVideoTileTitleFrame.setLockIconVisible(field)
            moveLockIconDown(field)
        }

    var showUnlockedIcon = false
        set(value) {
            field = value
            unlockedLabel.visibility = if (field) View.VISIBLE else View.GONE
        }

    /**
     * Clones the current constraints so that only the title frame's translationY changes. It is 29
     * dp while the lock shows and back to 0 when it hides, so repeated toggles never stack.
     */
    private fun moveLockIconDown( lockIconVisible:Boolean ){

        ConstraintSet().run{
            clone(this@ShowVideoTile)
            if( lockIconVisible ) {
                setTranslationY(com.valdano.cnvideoapp.R.id.showVideoTileTitleFrame, dpToPx(29))
            }
            else {
                setTranslationY(com.valdano.cnvideoapp.R.id.showVideoTileTitleFrame, dpToPx(0))
            }
            applyTo(this@ShowVideoTile)
        }
    }


    var isPlaying = false
        set(value) {
            field = value
            nowwatchingLabel.visibility = if(field) View.VISIBLE else View.GONE
        }

    fun setProgress(progress: Long){
        showVideoTileTitleFrame.setProgress(progress)
    }

    /**
     * Ignores the parent's specs and always measures exactly 326 by 174 times SCALE, e.g. SCALE
     * 1.5 gives 489 by 261 px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
                MeasureSpec.makeMeasureSpec((326 * SCALE).roundToInt(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((174 * SCALE).roundToInt(), MeasureSpec.EXACTLY)
        )
    }


    private fun initBackground() {
        val activeShape = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
        }

        // Border Gradient draw for Foreground states.
        val borderShape = GradientDrawable().apply {
            setStroke(borderWidth, Color.WHITE)
            shape = GradientDrawable.RECTANGLE
        }
        // StateListDrawable uses the first matching entry, so the empty state set must stay last
        // as the fallback; selected or pressed tiles get the white stroke.
        val bg = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_selected), borderShape)
            addState(intArrayOf(android.R.attr.state_pressed), borderShape)
            addState(intArrayOf(), activeShape)
        }

        mainContentBackground.background = bg
        // Because onMeasure fixes the size, this padding shrinks the content area by twice
        // borderWidth in each direction.
        setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
    }
}
