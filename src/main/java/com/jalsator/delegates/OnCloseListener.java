/*
 * Callback with no arguments, invoked when something is closed.
 */
package com.jalsator.delegates;

public interface OnCloseListener
{
	public void onClosed();

}
