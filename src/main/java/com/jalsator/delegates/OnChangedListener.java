/*
 * Callback receiving a changed value as an untyped Object.
 */
package com.jalsator.delegates;

public interface OnChangedListener
{
	public void onChanged( Object p_value );

}
