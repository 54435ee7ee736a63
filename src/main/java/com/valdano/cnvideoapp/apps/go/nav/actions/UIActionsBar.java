/*
 * Wraps the navigation action bar layout. It hands the live, login and settings buttons to click
 * listeners supplied from outside, and switches the login label between LOG IN and LOG OUT to
 * match the sign-in state. init looks up every view that the setters later use, so the setters
 * rely on init having already run.
 */
package com.valdano.cnvideoapp.apps.go.nav.actions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;

public class UIActionsBar extends UIComponent
{
//	VARIABLES===========================================================================
	protected boolean m_authenticated;
	/**
	 * The click targets found in init; each setter below forwards its listener to one of these.
	 */
	protected View m_uiLiveBtn;
	protected View m_uiLoginBtn;
	protected TextView m_uiLoginTxt;
	protected View m_uiSettingsBtn;
	
//	PUBLIC CONSTRUCTOR==================================================================
	public UIActionsBar(Context p_context)
	{
		super(p_context);
	}
	
//	PUBLIC CONSTRUCTOR==================================================================
	public UIActionsBar(Context p_context, AttributeSet p_attrs)
	{
		super(p_context, p_attrs, 0);
	}
	
//	PUBLIC CONSTRUCTOR==================================================================
	public UIActionsBar(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}
	
//	SETTERS==============================================================================
	public void setAuthenticated(boolean p_value)
	{
		// The label is rewritten only when the state changes. Because m_authenticated starts
		// false, a first call with false leaves the layout's own label text in place.
		if (p_value != m_authenticated)
		{
			m_authenticated = p_value;
			
			m_uiLoginTxt.setText(p_value ? "LOG OUT" : "LOG IN"); 
		}
	}
	
//	SETTERS==============================================================================
	public void setLiveOnClickListener(View.OnClickListener p_value)
	{
		m_uiLiveBtn.setOnClickListener(p_value);
	}
	
//	SETTERS==============================================================================
	public void setLoginOnClickListener(View.OnClickListener p_value)
	{
		// If the layout has no loginBtn, this listener lands on the login text view, because of
		// the fallback in init.
		m_uiLoginBtn.setOnClickListener(p_value);
	}
	
//	SETTERS==============================================================================
	public void setSettingsOnClickListener(View.OnClickListener p_value)
	{
		m_uiSettingsBtn.setOnClickListener(p_value);
	}
	
//	HELPERS==============================================================================
	protected void init()
	{
		super.init();
		setContentView(R.layout.nav_actions_bar);
		
		m_uiLiveBtn = findViewById(R.id.liveBtn);
		
		// The text view is looked up before the button so that it can stand in for the button
		// below.
		m_uiLoginTxt = (TextView)findViewById(R.id.loginTxt);
		m_uiLoginBtn = findViewById(R.id.loginBtn);
		
		//	Fallback for instances where the button ID isn't available (but the text is)
		if (m_uiLoginBtn == null)
			m_uiLoginBtn = m_uiLoginTxt;
		
		// No fallback here: the settings setter uses whatever findViewById returned.
		m_uiSettingsBtn = findViewById(R.id.settingsBtn);
	}
}
