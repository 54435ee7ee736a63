/*
 * Pops a message view from half size to full size over 500 ms with a mild overshoot, starting from
 * the constructor. animate can be called again to replay the pop.
 */
package com.valdano.cnvideoapp.apps.go.mix.likes.animator;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class MessageAnimator
{
	protected View m_messageView;	

	public MessageAnimator(View p_messageView)
	{
		m_messageView = p_messageView;
		
		this.animate();
	}
	
	public void animate()
	{				
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(m_messageView, "scaleX", 0.5f, 1);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(m_messageView, "scaleY", 0.5f, 1);
		AnimatorSet anim = new AnimatorSet();
		anim.playTogether(scaleX, scaleY);
		// A tension of 1 gives a smaller overshoot than the interpolator's default of 2.
		anim.setInterpolator(new OvershootInterpolator(1));
		anim.setDuration(500);
		anim.start();
	}	
}
