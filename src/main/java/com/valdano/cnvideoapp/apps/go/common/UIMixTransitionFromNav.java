/*
 * Section transition whose content is the mix_transition_from_shows layout; the base class finds
 * the cube there and rotates it. Every constructor funnels into the three-argument form.
 */
package com.valdano.cnvideoapp.apps.go.common;

import android.content.Context;
import android.util.AttributeSet;

import com.valdano.cnvideoapp.R;

public class UIMixTransitionFromNav extends AbstractUISectionTransition
{
	public UIMixTransitionFromNav(Context p_context)
	{
		this(p_context, null, 0);
	}
	
	public UIMixTransitionFromNav(Context p_context, AttributeSet p_attrs)
	{
		this(p_context, p_attrs, 0);
	}
	
	public UIMixTransitionFromNav(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}
	
	@Override
	protected void createContentView()
	{
		setContentView(R.layout.mix_transition_from_shows);
	}
}
