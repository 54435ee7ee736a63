/*
 * Declares one no-argument callback, onControlsActivity, for an implementer to receive.
 */
package com.valdano.cnvideoapp.apps.go.common;

public interface ControlsActivityHandler
{
	public void onControlsActivity();
}
