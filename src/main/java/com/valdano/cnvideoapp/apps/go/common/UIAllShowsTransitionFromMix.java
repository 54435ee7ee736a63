/*
 * Section transition that supplies all_shows_transition_from_mix as its layout; the base class
 * then finds the cube in it and drives its rotation. Every constructor funnels into the
 * three-argument form.
 */
package com.valdano.cnvideoapp.apps.go.common;

import android.content.Context;
import android.util.AttributeSet;

import com.valdano.cnvideoapp.R;

public class UIAllShowsTransitionFromMix extends AbstractUISectionTransition
{
	public UIAllShowsTransitionFromMix(Context p_context)
	{
		this(p_context, null, 0);
	}
	
	public UIAllShowsTransitionFromMix(Context p_context, AttributeSet p_attrs)
	{
		this(p_context, p_attrs, 0);
	}
	
	public UIAllShowsTransitionFromMix(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}
	
	@Override
	protected void createContentView()
	{
		setContentView(R.layout.all_shows_transition_from_mix);
	}
}
