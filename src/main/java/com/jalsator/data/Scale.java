/*
 * Mutable pair of x and y scale factors; set changes both and returns the same object for
 * chaining.
 */
package com.jalsator.data;

public class Scale
{
	public float x;
	public float y;

	public Scale()
	{

	}

	public Scale( float p_x, float p_y )
	{
		this.x = p_x;
		this.y = p_y;
	}


	public Scale set( float p_x, float p_y )
	{
		this.x = p_x;
		this.y = p_y;

		return this;
	}
}
