/*
 * Scale modes, each keyed by a name, that fit content of an intrinsic size into an available area.
 * getScaledSize returns whole-pixel dimensions. getScaleForMatrix instead returns per-axis factors
 * relative to the available area, with 1 meaning the full extent on that axis.
 */
package com.jalsator.layout;

import com.jalsator.data.Scale;
import com.jalsator.data.Size;

public enum ScaleMode
{
	FILL( "fill" ),
	NONE( "none" ),
	UNIFORM( "uniform" ),
	UNIFORM_DOWN( "uniformDown" ),
	UNIFORM_FILL( "uniformFill" );


	protected String m_mode;


	private ScaleMode( String p_mode )
	{
		this.m_mode = p_mode;
	}

	public Scale getScaleForMatrix( float p_availableWidth, float p_availableHeight, float p_intrinsicWidth, float p_intrinsicHeight )
	{
		float a_aspectRatio = p_intrinsicWidth / p_intrinsicHeight;
		Scale a_value = new Scale( 1, 1 );
		float a_scaleX = p_availableWidth / p_intrinsicWidth;
		float a_scaleY = p_availableHeight / p_intrinsicHeight;

		switch( this )
		{
			case FILL:
				a_value = a_value.set( 1, 1 );

				break;

			// The axis that needs more scaling overflows: content 100x50 (aspect 2) in 200x200 has
			// scaleX 2 < scaleY 4, so x = (200*2)/200 = 2 and y = 1.
			case UNIFORM_FILL:

				if( a_scaleY > a_scaleX )
				{
					a_value.x = (p_availableHeight * a_aspectRatio) / p_availableWidth;
					a_value.y = 1;
				}
				else
				{
					a_value.x = 1;
					a_value.y = (p_availableWidth / a_aspectRatio) / p_availableHeight;
				}

				break;

			// NONE, UNIFORM and UNIFORM_DOWN all fit inside here: the same 100x50 in 200x200 gives
			// x = 1 and y = (200/2)/200 = 0.5.
			default:

				if( a_scaleY > a_scaleX )
				{
					a_value.x = 1;
					a_value.y = (p_availableWidth / a_aspectRatio) / p_availableHeight;
				}
				else
				{
					a_value.x = (p_availableHeight * a_aspectRatio) / p_availableWidth;
					a_value.y = 1;
				}

				break;
		}

		return a_value;
	}
	/**
	 * Results are truncated to int and, in every mode except NONE, kept at least 1.
	 */
	public Size getScaledSize( float p_availableWidth, float p_availableHeight, float p_intrinsicWidth, float p_intrinsicHeight )
	{
		float a_scaleX = p_availableWidth / p_intrinsicWidth;
		float a_scaleY = p_availableHeight / p_intrinsicHeight;
		float a_scale = 0;
		Size a_value = new Size();

		switch( this )
		{
			case FILL:

				a_value.width = (int) Math.max( 1, p_availableWidth );
				a_value.height = (int) Math.max( 1, p_availableHeight );

				break;

			// UNIFORM takes the smaller factor so the content fits wholly inside: 100x50 into
			// 200x200 scales by 2 to 200x100.
			case UNIFORM:

				if( a_scaleX > a_scaleY )
				{
					a_scale = a_scaleY;
				}
				else
				{
					a_scale = a_scaleX;
				}

				a_value.width = (int) Math.max( 1, (p_intrinsicWidth * a_scale) );
				a_value.height = (int) Math.max( 1, (p_intrinsicHeight * a_scale) );

				break;

			// UNIFORM_FILL takes the larger factor and may exceed the area: the same case scales
			// by 4 to 400x200.
			case UNIFORM_FILL:

				if( a_scaleX > a_scaleY )
				{
					a_scale = a_scaleX;
				}
				else
				{
					a_scale = a_scaleY;
				}

				a_value.width = (int) Math.max( 1, (p_intrinsicWidth * a_scale) );
				a_value.height = (int) Math.max( 1, (p_intrinsicHeight * a_scale) );

				break;

			case UNIFORM_DOWN:

				if( a_scaleX > a_scaleY )
				{
					a_scale = a_scaleY;
				}
				else
				{
					a_scale = a_scaleX;
				}

				// Never enlarges: the 100x50 case is capped at scale 1 and stays 100x50, while
				// 400x200 into 200x200 shrinks by 0.5 to 200x100.
				a_scale = Math.min( 1, a_scale );

				a_value.width = (int) Math.max( 1, (p_intrinsicWidth * a_scale) );
				a_value.height = (int) Math.max( 1, (p_intrinsicHeight * a_scale) );

				break;

			default:

				a_value.width = (int) p_intrinsicWidth;
				a_value.height = (int) p_intrinsicHeight;
		}

		return a_value;
	}


	/**
	 * Matching ignores case; an unknown or null name falls back to UNIFORM.
	 */
	public static ScaleMode create( String p_value )
	{
		ScaleMode a_mode = ScaleMode.UNIFORM;

		for( ScaleMode a_m : values() )
		{
			if( a_m.m_mode.equalsIgnoreCase( p_value ) )
			{
				a_mode = a_m;

				break;
			}
		}

		return a_mode;
	}
}
