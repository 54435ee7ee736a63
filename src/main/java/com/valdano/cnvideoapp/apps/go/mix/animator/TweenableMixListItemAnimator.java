/*
 * Contract for list item animators: tween applies a fraction, and init sets the starting state.
 */
package com.valdano.cnvideoapp.apps.go.mix.animator;

public interface TweenableMixListItemAnimator
{

	public void tween(float p_percent);

	public void init();

}
