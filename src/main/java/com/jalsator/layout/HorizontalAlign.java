/*
 * Horizontal alignment modes, each keyed by a name, that give x positions for placing content
 * within an available width.
 */
package com.jalsator.layout;

public enum HorizontalAlign
{
	LEFT( "left" ),
	CENTER( "center" ),
	RIGHT( "right" );


	protected String m_align;


	private HorizontalAlign( String p_value )
	{
		this.m_align = p_value;
	}


	/**
	 * Returns the left offset: e.g. width 100 and object 40 give 0 for LEFT, 60 for RIGHT and 30
	 * for CENTER.
	 */
	public float getValue( float p_availableWidth, float p_objectWidth )
	{
		float a_value = 0;

		switch( this )
		{
			case LEFT:
				a_value = 0;

				break;

			case RIGHT:
				a_value = p_availableWidth - p_objectWidth;

				break;

			default:
				a_value = ((p_availableWidth / 2) - (p_objectWidth / 2));

				break;
		}

		return a_value;
	}
	/**
	 * Returns an anchor x rather than an offset: 0, the full width, or half of it, e.g. 50 of 100
	 * for CENTER.
	 */
	public float getValueForMatrix( float p_availableWidth )
	{
		float a_value = 0;

		switch( this )
		{
			case LEFT:
				a_value = 0;

				break;

			case RIGHT:
				a_value = p_availableWidth;

				break;

			default:
				a_value = p_availableWidth / 2;

				break;
		}

		return a_value;
	}


	/**
	 * Matching ignores case; an unknown or null name falls back to CENTER.
	 */
	public static HorizontalAlign create( String p_value )
	{
		HorizontalAlign a_align = HorizontalAlign.CENTER;

		for( HorizontalAlign a_a : values() )
		{
			if( a_a.m_align.equalsIgnoreCase( p_value ) )
			{
				a_align = a_a;

				break;
			}
		}

		return a_align;
	}
}
