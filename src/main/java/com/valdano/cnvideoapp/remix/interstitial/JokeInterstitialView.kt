/*
 * Shows a joke card whose button displays jokeQuestion; tapping it fades the button out and then
 * fades in the image and the jokeAnswer text, notifying interaction and onJokeTap. Colours come
 * from the item's bgColor, and the button backgrounds and text colours are built on the first
 * pre-draw. The next button or the base timeout ends it with completed(null, false), so no video
 * is chosen.
 */
package com.valdano.cnvideoapp.remix.interstitial

import android.animation.AnimatorSet
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.doOnPreDraw
import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.databinding.RemixInterstitialJokeBinding
import app.model.ContentItem

class JokeInterstitialView(context: Context, _interstitial: ContentItem.Joke
) : BaseInterstitialView(context) {

    private val jokeContent = _interstitial
    private val binding = RemixInterstitialJokeBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        setBackgroundColor(jokeContent.bgColor)

        setFontRes(binding.nextVideoBtnText, "avenir_med")

        setFontRes(binding.jokeAnswerBtn, "tt_norms")
        setFontRes(binding.jokeQuestionTxt, "tt_norms")
        setFontRes(binding.jokeAnswerBtn, "avenir_med")
        binding.jokeAnswerBtn.text = jokeContent.jokeQuestion
        binding.jokeQuestionTxt.text = jokeContent.jokeAnswer

        // onRevealJokeTap runs first, so interaction fires before onJokeTap.
        binding.jokeAnswerBtn.setOnClickListener {
            onRevealJokeTap()
            onJokeTap?.invoke()
        }

        (binding.jokeAnswerImage.hierarchy as GenericDraweeHierarchy).actualImageFocusPoint =
            PointF(0.5f, 0f)
        // The focus point set above keeps the crop centred horizontally and anchored to the top;
        // the image is requested at the card width.
        val width = resources.getDimension(R.dimen.joke_card_width).toInt()
        setImageUrl(
            binding.jokeAnswerImage,
            jokeContent.imgUrl,
            null,
            width,
            0,
            false
        )

        // Press colours invert on the joke button: bgColor fill with white text normally, white
        // fill with bgColor text while pressed.
        doOnPreDraw {
            setJokeBtnBackground(
                binding.jokeAnswerBtn,
                jokeContent.bgColor,
                Color.WHITE
            )

            setJokeBtnTextColor(binding.jokeAnswerBtn, Color.WHITE, jokeContent.bgColor)

            setNextBtnBackground(
                binding.nextVideoBtn,
                Color.BLACK,
                resources.getColor(R.color.next_video_btn_pressed_color)
            )
        }
    }

    override fun getInterstitial(): ContentItem {
        return jokeContent
    }

    override fun getNextVideBtn(): View {
        return binding.nextVideoBtn
    }

    override fun completeInterstitial() {
        completed?.invoke(null, false)
    }

    /**
     * AnimatorSet links: the two fade-outs of jokeAnswerBtn run together, the image and text
     * fade-ins run together, and playSequentially starts the fade-in pair after the fade-out. The
     * 300 ms duration applies to each child, so the reveal takes about 600 ms.
     */
    fun onRevealJokeTap() {
        interaction?.invoke()
        val zoomOutHeader = ViewPropertyObjectAnimator.animate(binding.jokeAnswerBtn).alpha(0f).get()
        val zoomOutDate = ViewPropertyObjectAnimator.animate(binding.jokeAnswerBtn).alpha(0f).get()
        val zoomInDate = ViewPropertyObjectAnimator.animate(binding.jokeAnswerImage).alpha(1f).get()
        val zoomInSubtitle = ViewPropertyObjectAnimator.animate(binding.jokeQuestionTxt).alpha(1f).get()

        val set = AnimatorSet()
        set.playTogether(zoomOutHeader, zoomOutDate)

        set.playTogether(zoomInDate, zoomInSubtitle)

        set.playSequentially(zoomOutHeader, zoomInDate)
        set.duration = 300
        set.start()
    }

    /**
     * Unlike the base helpers, border and padding are a fixed 2 px at any density; pressed is
     * added before the empty default state because the first match wins.
     */
    fun setJokeBtnBackground(view: View, buttonColor: Int, buttonColorDown: Int) {
        val borderWidth = 2
        val normalShape = GradientDrawable()
            .apply {
                setColor(buttonColor)
                setStroke(borderWidth, Color.WHITE)
                shape = GradientDrawable.RECTANGLE // square
            }

        val pressedShape = GradientDrawable()
            .apply {
                setColor(buttonColorDown)
                setStroke(borderWidth, Color.WHITE)
                shape = GradientDrawable.RECTANGLE // square
            }

        val stateDrawable = StateListDrawable()
        stateDrawable.addState(intArrayOf(android.R.attr.state_pressed), pressedShape)
        stateDrawable.addState(intArrayOf(), normalShape)

        view.background = stateDrawable
        view.setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
    }

    /**
     * Rows pair with colours by index, with pressed first because ColorStateList picks the first
     * matching row.
     */
    fun setJokeBtnTextColor(view: TextView, color: Int, pressedColor: Int) {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf()
        )
        val colors = intArrayOf(
            pressedColor,
            color // default
        )
        val colorStateList = ColorStateList(states, colors)
        view.setTextColor(colorStateList)
    }
}
