/*
 * Shows the auth_error layout and exposes its retry button, so an owner can attach a click
 * listener without reaching into the layout.
 */
package com.valdano.cnvideoapp.apps.go.auth.result;

import android.content.Context;
import android.view.View;

import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;

public class UIAuthError extends UIComponent
{
	public UIAuthError(Context p_context)
	{
		super(p_context);
	}
	
	/**
	 * Works only after init has looked up m_uiRetryBtn, which is null before that; a new listener
	 * replaces any set earlier.
	 */
	public void setRetryClickHandler(OnClickListener p_value)
	{
		m_uiRetryBtn.setOnClickListener(p_value);
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Protected Fields
	///////////////////////////////////////////////////////////////////////////
	
	protected View m_uiRetryBtn;
	
	///////////////////////////////////////////////////////////////////////////
	// UIComponent Overrides
	///////////////////////////////////////////////////////////////////////////
	
	@Override
	protected void init()
	{
		super.init();
		
		setContentView(R.layout.auth_error);
		
		m_uiRetryBtn = findViewById(R.id.retryBtn);
	}
}
