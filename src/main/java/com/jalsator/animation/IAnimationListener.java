/*
 * Defines callbacks for sprite animation events, which UISpriteSequence calls with itself as the
 * target when playback starts, ends, changes frame, loops or stops.
 */
package com.jalsator.animation;

public interface IAnimationListener
{
	//=========================================================================
	// public methods
	//=========================================================================

	public void onAnimationStarted(Object target);
	public void onAnimationEnded(Object target);
	public void onAnimationFrameChanged(Object target);
	public void onAnimationRepeated(Object target);
	public void onAnimationStopped(Object target);

}
