package com.jalsator.animation;

import android.animation.Animator;

/**
 * An Animator.AnimatorListener with empty methods: subclasses override the ones they need.
 */
public class AnimatorListener implements Animator.AnimatorListener
{
	@Override
	public void onAnimationStart(Animator p_animation)
	{
	}

	@Override
	public void onAnimationEnd(Animator p_animation)
	{
	}

	@Override
	public void onAnimationCancel(Animator p_animation)
	{
	}

	@Override
	public void onAnimationRepeat(Animator p_animation)
	{
	}
}
