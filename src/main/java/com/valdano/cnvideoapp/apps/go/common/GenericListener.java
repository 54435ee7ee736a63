/*
 * Declares one no-argument callback method for cases where a plain notification suffices.
 */
package com.valdano.cnvideoapp.apps.go.common;

public interface GenericListener
{
	public void callback();
}
