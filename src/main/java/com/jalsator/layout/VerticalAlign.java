/*
 * Vertical alignment modes, each keyed by a name, that give y positions for placing content within
 * an available height.
 */
package com.jalsator.layout;

public enum VerticalAlign
{
	TOP( "top" ),
	MIDDLE( "middle" ),
	BOTTOM( "bottom" );


	protected String m_align;


	private VerticalAlign( String p_value )
	{
		this.m_align = p_value;
	}


	/**
	 * Returns the top offset: e.g. height 100 and object 40 give 0 for TOP, 60 for BOTTOM and 30
	 * for MIDDLE.
	 */
	public float getValue( float p_availableHeight, float p_objectHeight )
	{
		float a_value = 0;

		switch( this )
		{
			case TOP:
				a_value = 0;

				break;

			case BOTTOM:
				a_value = p_availableHeight - p_objectHeight;

				break;

			default:
				a_value = (p_availableHeight - p_objectHeight) / 2;

				break;
		}

		return a_value;
	}
	/**
	 * Returns an anchor y rather than an offset: 0, the full height, or half of it, e.g. 50 of 100
	 * for MIDDLE.
	 */
	public float getValueForMatrix( float p_availableHeight )
	{
		float a_value = 0;

		switch( this )
		{
			case TOP:
				a_value = 0;

				break;

			case BOTTOM:
				a_value = p_availableHeight;

				break;

			default:
				a_value = p_availableHeight / 2;

				break;
		}

		return a_value;
	}


	/**
	 * Matching ignores case; an unknown or null name falls back to MIDDLE.
	 */
	public static VerticalAlign create( String p_value )
	{
		VerticalAlign a_align = VerticalAlign.MIDDLE;

		for( VerticalAlign a_a : values() )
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
