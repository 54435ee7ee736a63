/*
 * Shows one title in capitals, with every run of digits tinted red, inside a box kept at a 2.29:1
 * ratio. The init block sets the font and a text size scaled by AppUtils.SCALE. On the first
 * pre-draw it constrains the text to 438 * SCALE pixels through a ConstraintSet. setText
 * uppercases the string and colors the digit spans before assigning it.
 */
package com.valdano.cnvideoapp.remix.playlist.ui

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.OneShotPreDrawListener
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.databinding.TitleOnlyBinding
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.roundToInt

class UpperCaseTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = TitleOnlyBinding.inflate(LayoutInflater.from(context), this)
    private val scale = AppUtils.SCALE
    private val density = resources.displayMetrics.density

    init {
        AppUtils.setFontRes(binding.textView, "tt_norms")
        OneShotPreDrawListener.add(this) {
            val tmpConstraint = ConstraintSet()
            tmpConstraint.clone(this)
            tmpConstraint.constrainWidth(binding.textView.id, (438 * scale).roundToInt())
            tmpConstraint.applyTo(this)
        }
        // Divided by density because setTextSize(float) takes sp, which gives about 34 * scale
        // pixels at the default font scale.
        binding.textView.setTextSize((34 * scale / density))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = View.MeasureSpec.getSize(widthMeasureSpec)
        var height = View.MeasureSpec.getSize(heightMeasureSpec)

        // An offered 916 x 600 keeps the width and sets the height to 400. An offered 1000 x 300
        // keeps the height and sets the width to 687.
        if (width / 2.29f > height) {
            width = (height * 2.29f).roundToInt()
        } else {
            height = (width / 2.29f).roundToInt()
        }

        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
    }

    fun setText(text: String) {
        val textCapsString = text.uppercase(Locale.ROOT)
        val textCaps = SpannableString(textCapsString)
        // Digit positions are found in the original text and applied to the uppercased copy. "Top
        // 10 picks" gets "10" colored at offsets 4 to 6.
        val m = Pattern.compile("(\\d+)").matcher(text)
        while (m.find()) {
            textCaps.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.red)),
                m.start(),
                m.end(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.textView.text = textCaps
        binding.textView.invalidate()
    }
}
