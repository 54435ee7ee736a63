/*
 * Callback with a single hook for when a cube animation completes.
 */
package com.valdano.cnvideoapp.apps.go.mix.animator;

public interface UICubeAnimationListener
{
	public void onAnimationComplete();
}
