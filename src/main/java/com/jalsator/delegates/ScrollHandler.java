/*
 * Callback receiving an int scroll state when that state changes.
 */
package com.jalsator.delegates;

public interface ScrollHandler
{
	public void onScrollStateChanged( int p_state );

}
