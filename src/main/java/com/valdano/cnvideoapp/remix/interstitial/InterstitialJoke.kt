/*
 * Builds the joke interstitial: the whole view takes the joke's background color and shows the
 * question with a reveal button. Tapping that button runs onRevealJokeTap, which logs a
 * breadcrumb, fires the interaction callback and cross-fades from question to answer, and then
 * fires onJokeTap. While pressed, the reveal button swaps its fill and text colors between the
 * joke color and white. completeInterstitial reports null through completed.
 */
package com.valdano.cnvideoapp.remix.interstitial

import android.annotation.SuppressLint
import android.animation.AnimatorSet
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.doOnPreDraw
import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.breadcrumbs.interstitialShowJoke
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.databinding.RemixInterstitialJokeBinding
import com.valdano.cnvideoapp.domain.entities.Interstitial
import android.widget.TextView

@SuppressLint("ViewConstructor")
class InterstitialJoke(context: Context, private val _interstitial: Interstitial.Joke): InterstitialLayout(context)
{

   private val binding = RemixInterstitialJokeBinding.inflate(LayoutInflater.from(context), this, true)

   override val interstitial: Interstitial
      get() = _interstitial

   override val nextVideBtn: View
      get() = binding.nextVideoBtn

   init {
      this.setBackgroundColor(_interstitial.bgColor)
      binding.nextVideoBtnText.setFontRes("avenir_med")
      binding.jokeQuestionTxt.setFontRes("tt_norms")
      binding.jokeAnswerTxt.setFontRes("tt_norms")
      binding.jokeAnswerBtn.setFontRes("avenir_med")

      binding.jokeQuestionTxt.text = _interstitial.jokeQuestion
      binding.jokeAnswerTxt.text = _interstitial.jokeAnswer
      // onRevealJokeTap runs first, so the interaction callback always fires before onJokeTap.
      binding.jokeAnswerBtn.setOnClickListener {
         onRevealJokeTap()
         onJokeTap?.invoke()
      }

      // Keeps the top center of the answer image when it is cropped with focus-crop scaling. The
      // image is requested at the answer image width dimension, truncated to whole pixels.
      binding.jokeAnswerImage.hierarchy.actualImageFocusPoint = PointF(0.5f, 0.0f)
      binding.jokeAnswerImage.setImageUrl(_interstitial.imgUrl, null, resources.getDimension(R.dimen.interstitial_joke_answer_image_width).toInt(), 0, false)

      // Runs once, before the first draw. The answer button shows the joke color with white text,
      // and while pressed it inverts to white with text in the joke color.
      doOnPreDraw {
         setJokeBtnBackground(binding.jokeAnswerBtn, _interstitial.bgColor, Color.WHITE)
         setJokeBtnTextColor(binding.jokeAnswerBtn, Color.WHITE, _interstitial.bgColor)
         setNextBtnBackground(binding.nextVideoBtn, Color.BLACK, resources.getColor(R.color.app_pink))
      }
   }

   fun onRevealJokeTap() {
      interstitialShowJoke(Breadcrumb.User)
      interaction?.invoke()
      val btnAnim = ViewPropertyObjectAnimator.animate(binding.jokeAnswerBtn).alpha(0f).get()
      val questionAnim = ViewPropertyObjectAnimator.animate(binding.jokeQuestionTxt).alpha(0f).get()
      val imageAnim = ViewPropertyObjectAnimator.animate(binding.jokeAnswerImage).alpha(1f).get()
      val answerAnim = ViewPropertyObjectAnimator.animate(binding.jokeAnswerTxt).alpha(1f).get()
      // Fade out the question first, then fade in the answer
      AnimatorSet().apply {
         this.playTogether(btnAnim, questionAnim)
         this.playTogether(imageAnim, answerAnim)
         this.playSequentially(btnAnim, imageAnim)
         this.duration = 300
      }.start()
   }

   fun setJokeBtnBackground(view: View, defaultColor: Int, pressedColor: Int) {
      val defaultGradient = GradientDrawable()
      defaultGradient.setColor(defaultColor)
      defaultGradient.setStroke(2, Color.WHITE)
      defaultGradient.shape = GradientDrawable.RECTANGLE

      val pressedGradient = GradientDrawable()
      pressedGradient.setColor(pressedColor)
      pressedGradient.setStroke(2, Color.WHITE)
      pressedGradient.shape = GradientDrawable.RECTANGLE

      // The pressed state must be added first, because a StateListDrawable uses the first matching
      // entry and the empty state set matches every state.
      val states = StateListDrawable()
      states.addState(intArrayOf(android.R.attr.state_pressed), pressedGradient)
      states.addState(intArrayOf(), defaultGradient)
      view.background = states
      // The padding equals the 2-pixel stroke, which keeps the button's content inside the white
      // border; it replaces any padding the layout set.
      view.setPadding(2, 2, 2,2)
   }

   fun setJokeBtnTextColor(view: TextView, defaultColor: Int, pressedColor: Int) {
      // States and colors pair by index: pressed maps to pressedColor, and the empty set catches
      // every other state with defaultColor.
      val states = arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf())
      val colors = intArrayOf(pressedColor, defaultColor)
      view.setTextColor(ColorStateList(states, colors))
   }

   override fun completeInterstitial() {
      completed?.invoke(null, false)
   }

}
