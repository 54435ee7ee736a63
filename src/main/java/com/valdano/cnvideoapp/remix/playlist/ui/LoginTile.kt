/*
 * Shows uppercased text whose digit runs are colored app_pink, in a tile that onMeasure holds at a
 * 2.29 width-to-height ratio. The font and the SCALE-based text size are set in init, while the
 * text view's width constraint is applied at the first pre-draw.
 */
package com.valdano.cnvideoapp.remix.playlist.ui

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.doOnPreDraw
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.databinding.TitleOnlyBinding
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.roundToInt

class LoginTile@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr){

    val binding = TitleOnlyBinding.inflate(LayoutInflater.from(context), this)
    val scale = SCALE
    private val density = resources.displayMetrics.density

    init {
        setFontRes(binding.textView, "tt_norms")
        this.doOnPreDraw {
            ConstraintSet().run {
                clone(this@LoginTile)
                constrainWidth(binding.textView.id, (scale * 438).roundToInt())
                applyTo(this@LoginTile)
            }
        }
        // Runs before the pre-draw callback above and gives 34 * scale pixels at the default font
        // scale once divided by density, e.g. scale 2 on density 2 sets 34 sp.
        binding.textView.textSize = (scale * 34) / density
    }

    fun setText(text: String){
        text.uppercase(Locale.getDefault()).also {
            SpannableString(it).run {
                // Each run of digits gets its own span, so "WIN 3 OF 10" colors both "3" and "10".
                val m = Pattern.compile("(\\d+)").matcher(text)
                while (m.find()){
                    this.setSpan(ForegroundColorSpan(resources.getColor(R.color.app_pink)), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                binding.textView.text = this
            }
            binding.textView.invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var maxWidth = MeasureSpec.getSize(widthMeasureSpec)
        var maxHeight = MeasureSpec.getSize(heightMeasureSpec)

        // Both sizes are forced EXACTLY; the tile is 2.29 times as wide as high and fits the
        // given size, e.g. 300 x 500 becomes 300 x 131.
        val hW = maxWidth / 2.29f
        val hH = maxHeight * 2.29f

        // Height is the limit when the width-based height would not fit: 600 x 200 gives hW 262,
        // and width becomes 458.
        if (hW > maxHeight){
            maxWidth = hH.roundToInt()
        } else{
            maxHeight = hW.roundToInt()
        }

        super.onMeasure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY))
    }
}
