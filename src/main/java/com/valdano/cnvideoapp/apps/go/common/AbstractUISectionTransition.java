/*
 * Base for section transition views: a subclass supplies the layout, and the base finds the cube
 * animation inside it and drives its rotation from a progress value. init calls createContentView
 * before looking up R.id.cube, so each subclass layout must contain a UITransitionCubeAnimation
 * with that id.
 */
package com.valdano.cnvideoapp.apps.go.common;

import android.content.Context;
import android.util.AttributeSet;

import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.mix.animator.UITransitionCubeAnimation;

public abstract class AbstractUISectionTransition extends UIComponent
{
	public AbstractUISectionTransition(Context p_context)
	{
		this(p_context, null, 0);
	}
	
	public AbstractUISectionTransition(Context p_context, AttributeSet p_attrs)
	{
		this(p_context, p_attrs, 0);
	}
	
	public AbstractUISectionTransition(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}
	
	public void setAnimationSize(int p_size)
	{
		m_uiAnimation.setSize(p_size);
	}
	
	public void tween(float p_percent)
	{
		// Progress is scaled by 16 before rotating: a percent of 0.5 gives rotate(8), and 1 gives
		// rotate(16).
		m_uiAnimation.rotate(p_percent * 16);
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Protected Fields
	///////////////////////////////////////////////////////////////////////////
	
	protected UITransitionCubeAnimation m_uiAnimation;
	
	///////////////////////////////////////////////////////////////////////////
	// Protected Methods
	///////////////////////////////////////////////////////////////////////////
	
	protected abstract void createContentView();
	
	///////////////////////////////////////////////////////////////////////////
	// UIComponent Overrides
	///////////////////////////////////////////////////////////////////////////
	
	@Override
	protected void init()
	{
		super.init();
		
		createContentView();
		
		m_uiAnimation = (UITransitionCubeAnimation)findViewById(R.id.cube);
		
		// Turning off clipping lets the cube draw outside this view's bounds and padding while it
		// rotates.
		setClipToPadding(false);
		setClipChildren(false);
	}
}
