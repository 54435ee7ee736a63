/*
 * Declares one no-argument callback, onSwipeBack, for an implementer to receive.
 */
package com.valdano.cnvideoapp.apps.go.common;

public interface SwipeBackHandler
{
	public void onSwipeBack();
}
