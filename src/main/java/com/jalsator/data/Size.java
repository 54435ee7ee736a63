package com.jalsator.data;

/**
 * A width and height pair. set returns this so calls can be chained.
 */
public class Size
{
	public int width;
	public int height;

	public Size()
	{
	}

	public Size(int p_width, int p_height)
	{
		this.width = p_width;
		this.height = p_height;
	}

	public Size set(int p_width, int p_height)
	{
		this.width = p_width;
		this.height = p_height;
		return this;
	}

	@Override
	public String toString()
	{
		return width + "x" + height;
	}
}
