/*
 * Callback with no arguments, invoked for a back request.
 */
package com.jalsator.delegates;

public interface BackRequestedListener
{
	public void onBackRequested();

}
