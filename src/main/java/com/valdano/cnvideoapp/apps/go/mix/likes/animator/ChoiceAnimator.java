/*
 * Plays an entrance for a prompt text and two buttons, and starts it from the constructor. The
 * text slides in from one text-width to the left over 500 ms with overshoot. The buttons then grow
 * from half size with a milder overshoot, staggered by start delays of 400 and 600 ms, so they end
 * at 900 and 1100 ms.
 */
package com.valdano.cnvideoapp.apps.go.mix.likes.animator;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.jalsator.utils.ViewUtil;
import com.valdano.cnvideoapp.R;

public class ChoiceAnimator
{	
	protected View m_uiText;
	protected View m_uiButton1;
	protected View m_uiButton2;
	
	public ChoiceAnimator(View p_uiText, View p_uiButton1, View p_uiButton2)
	{		
		m_uiText = p_uiText;
		m_uiButton1 = p_uiButton1;
		m_uiButton2 = p_uiButton2;
		
		this.animate();
	}
	
	public void animate()
	{	
		float w = ViewUtil.getDimenAsFloat(R.dimen.like_slate_text_width, m_uiText.getContext());		
		
		ObjectAnimator textSlide = ObjectAnimator.ofFloat(m_uiText, "translationX", -w, 0);
		textSlide.setInterpolator(new OvershootInterpolator());
		textSlide.setDuration(500);
		textSlide.start();
		
		// Zero width keeps each button invisible during its start delay until its scale begins at
		// 0.5. scaleY needs no reset because scaleX alone hides it.
		m_uiButton1.setScaleX(0);
		m_uiButton2.setScaleX(0);
		
		ObjectAnimator button1ScaleX = ObjectAnimator.ofFloat(m_uiButton1, "scaleX", 0.5f, 1);
		ObjectAnimator button1ScaleY = ObjectAnimator.ofFloat(m_uiButton1, "scaleY", 0.5f, 1);
		AnimatorSet button1Scale = new AnimatorSet();
		button1Scale.playTogether(button1ScaleX, button1ScaleY);
		button1Scale.setInterpolator(new OvershootInterpolator(1));
		button1Scale.setDuration(500);
		button1Scale.setStartDelay(400);
		button1Scale.start();
		
		ObjectAnimator button2ScaleX = ObjectAnimator.ofFloat(m_uiButton2, "scaleX", 0.5f, 1);
		ObjectAnimator button2ScaleY = ObjectAnimator.ofFloat(m_uiButton2, "scaleY", 0.5f, 1);
		AnimatorSet button2Scale = new AnimatorSet();
		button2Scale.playTogether(button2ScaleX, button2ScaleY);
		button2Scale.setInterpolator(new OvershootInterpolator(1));
		button2Scale.setDuration(500);
		button2Scale.setStartDelay(600);
		button2Scale.start();
	}
}
