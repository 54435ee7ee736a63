/*
 * Gives each IAnimationListener callback an empty body, so a subclass overrides only the events it
 * needs.
 */
package com.jalsator.animation;

public abstract class AnimationListener implements IAnimationListener
{
	public void onAnimationStarted(Object target)
	{
	}

	public void onAnimationEnded(Object target)
	{
	}

	public void onAnimationFrameChanged(Object target)
	{
	}

	public void onAnimationRepeated(Object target)
	{
	}

	public void onAnimationStopped(Object target)
	{
	}
}
