/*
 * Callback with no arguments, invoked when initialization finishes.
 */
package com.jalsator.delegates;

public interface InitializedListener
{
	public void onInitialized();

}
