/*
 * Animates the like-slate card in three ways: a one-shot entry flip that swaps a back image for a
 * front image, a fade-out of the whole component, and a reset that re-arms the flip. m_animated
 * makes animate do nothing after its first call until reset is called.
 */
package com.valdano.cnvideoapp.apps.go.mix.likes.animator;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.jalsator.animation.AnimatorListener;
import com.jalsator.utils.ViewUtil;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.mix.likes.UILikeStates;

public class LikeStateAnimator
{	
	protected boolean m_animated;
	
	protected UILikeStates m_uiLikeStates;
	protected View m_uiImageBack;
	protected View m_uiImageFront;
	protected View m_uiSkipBtn;
	
	public LikeStateAnimator(UILikeStates p_uiLikeStates)
	{		
		m_uiLikeStates = p_uiLikeStates;
		
		m_uiImageFront = m_uiLikeStates.findViewById(R.id.imageFront);
		m_uiImageBack = m_uiLikeStates.findViewById(R.id.imageBack);
		m_uiSkipBtn = m_uiLikeStates.findViewById(R.id.skipBtn);		
		// The skip button stays hidden from construction until the entry flip fades it in.
		m_uiSkipBtn.setAlpha(0);
		
		m_animated = false;
	}	
	
	public void animate()
	{
		if (!m_animated)
		{		
			m_animated = true;
			
			m_uiSkipBtn.setAlpha(0);
			
			float w = ViewUtil.getDimenAsFloat(R.dimen.like_slate_img_width, m_uiLikeStates.getContext());
			float h = ViewUtil.getDimenAsFloat(R.dimen.like_slate_img_height, m_uiLikeStates.getContext());	
			
			// The front image pivots on its right edge at mid-height and starts at -90 degrees,
			// shifted left by w. The back image pivots on its left edge and turns to 90 degrees
			// while sliding right by w, so one card turns in as the other turns out.
			m_uiImageFront.setPivotX(w);
			m_uiImageFront.setPivotY(h/2);		
			m_uiImageFront.setRotationY(-90);	
			m_uiImageFront.setTranslationX(-w);	
			
			m_uiImageBack.setPivotX(0);
			m_uiImageBack.setPivotY(h/2);		
			m_uiImageBack.setRotationY(0);		
			m_uiImageBack.setTranslationX(0);			
			
			ObjectAnimator frontFlip = ObjectAnimator.ofFloat(m_uiImageFront, "rotationY", -90, 0);
			ObjectAnimator frontSlide = ObjectAnimator.ofFloat(m_uiImageFront, "translationX", -w, 0);
			
			ObjectAnimator backFlip = ObjectAnimator.ofFloat(m_uiImageBack, "rotationY", 0, 90);
			ObjectAnimator backSlide = ObjectAnimator.ofFloat(m_uiImageBack, "translationX", 0, w);
			
			ObjectAnimator skipFadeIn = ObjectAnimator.ofFloat(m_uiSkipBtn, "alpha", 0, 1);
			// The set's 600 ms duration overrides its children's durations, but their delays stay.
			// After the 800 ms set delay, the skip fade runs from 1400 to 2000 ms, once the flip
			// has ended.
			skipFadeIn.setStartDelay(600);
			
			AnimatorSet anim = new AnimatorSet();
			anim.playTogether(frontFlip, frontSlide, backFlip, backSlide, skipFadeIn);
			anim.setDuration(600);
			anim.setStartDelay(800);		
			anim.start();			
		}		
	}	

	public void animateOff(AnimatorListener p_listener)
	{
		// This fade has no guard and leaves m_animated alone. The caller's listener runs when
		// alpha reaches 0.
		ObjectAnimator anim = ObjectAnimator.ofFloat(m_uiLikeStates, "alpha", 1, 0);
		anim.addListener(p_listener);
		anim.setDuration(500);
		anim.start();		
	}	
	
	public void reset()
	{
		m_animated = false;
	}
}
