/*
 * Image view with a fixed width and a height that grows with span, framed by a border whose color
 * follows the selected and pressed states. onMeasure ignores the parent's sizes and forces both
 * dimensions. The border background is built once, just before the first draw.
 */
package com.valdano.cnvideoapp.allshows.items

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.valdano.cnvideoapp.common.base.AppUtils
import kotlin.math.roundToInt

class RecommendedItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : com.facebook.drawee.view.SimpleDraweeView(context, attrs, defStyleAttr) {
   /**
    * The setter only invalidates; the height computed from span is applied in onMeasure.
    */
   var span = 1
      set(value) {
         field = value
         invalidate()
      }

   private val scale = AppUtils.SCALE

   /**
    * Rounded up so the stroke is at least as wide as 2 * scale; at scale 1.5 it is 3 px.
    */
   private val borderWidth = kotlin.math.ceil(2 * scale).toInt()
   private val fullWidth = (524 * scale).roundToInt()
   /**
    * Width left inside the border on both sides; at scale 1.5 this is 786 - 6 = 780.
    */
   val imageWidth = fullWidth - borderWidth * 2
   private val calculatedHeight: Int
      get() = ((span * 155 + (span - 1) * 20) * scale).roundToInt()

   init {
      androidx.core.view.OneShotPreDrawListener.add(this, BackgroundStateTask(this, this))
   }

   override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
      super.onMeasure(android.view.View.MeasureSpec.makeMeasureSpec(fullWidth, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(calculatedHeight, android.view.View.MeasureSpec.EXACTLY))
   }

   fun setBackgroundStates() {
      val out = android.graphics.drawable.GradientDrawable()
      out.setStroke(borderWidth, android.graphics.Color.parseColor("#FF8E8E8E"))
      out.shape = android.graphics.drawable.GradientDrawable.RECTANGLE
      val over = android.graphics.drawable.GradientDrawable()
      over.setStroke(borderWidth, android.graphics.Color.BLACK)
      over.shape = android.graphics.drawable.GradientDrawable.RECTANGLE
      val sld = android.graphics.drawable.StateListDrawable()
      // The first matching state wins: selected or pressed gets a black stroke, and the empty
      // state set is the grey fallback.
      sld.addState(intArrayOf(android.R.attr.state_selected), over)
      sld.addState(intArrayOf(android.R.attr.state_pressed), over)
      sld.addState(intArrayOf(), out)
      background = sld
      // Padding equal to the stroke keeps the image inside the drawn border.
      setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
   }

   class BackgroundStateTask(val view: View, val item: RecommendedItem) : Runnable {
      override fun run() {
         item.setBackgroundStates()

      }

   }
}
