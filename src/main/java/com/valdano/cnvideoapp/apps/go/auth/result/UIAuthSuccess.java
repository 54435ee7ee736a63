/*
 * Shows the auth_success layout and exposes its watch button so an owner can attach a click
 * listener without reaching into the layout.
 */
package com.valdano.cnvideoapp.apps.go.auth.result;

import android.content.Context;
import android.view.View;

import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;

public class UIAuthSuccess extends UIComponent
{
	public UIAuthSuccess(Context p_context)
	{
		super(p_context);
	}
	
	/**
	 * Depends on init having found m_uiWatchBtn, which is null until then; a new listener replaces
	 * the earlier one.
	 */
	public void setWatchClickHandler(OnClickListener p_value)
	{
		m_uiWatchBtn.setOnClickListener(p_value);
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Protected Fields
	///////////////////////////////////////////////////////////////////////////
	
	protected View m_uiWatchBtn;
	
	///////////////////////////////////////////////////////////////////////////
	// UIComponent Overrides
	///////////////////////////////////////////////////////////////////////////
	
	@Override
	protected void init()
	{
		super.init();
		
		setContentView(R.layout.auth_success);
		
		m_uiWatchBtn = findViewById(R.id.watchBtn);
	}
}
