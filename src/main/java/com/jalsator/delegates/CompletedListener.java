/*
 * Callback with no arguments, invoked once some work completes.
 */
package com.jalsator.delegates;

public interface CompletedListener
{
	public void onCompleted();

}
