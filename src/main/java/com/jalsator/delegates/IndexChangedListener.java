/*
 * Callback receiving an int direction when an index changes.
 */
package com.jalsator.delegates;

public interface IndexChangedListener
{
	public void onIndexChanged( int p_direction );

}
