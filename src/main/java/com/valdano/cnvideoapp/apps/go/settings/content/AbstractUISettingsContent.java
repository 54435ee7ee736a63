/*
 * Base view for a settings page that shows web content. Its init inflates the shared settings
 * layout and keeps the web view found there, so a subclass calls super.init first and then points
 * that view at its own address. The two-argument constructor passes a default style of 0.
 */
package com.valdano.cnvideoapp.apps.go.settings.content;

import android.content.Context;
import android.util.AttributeSet;

import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.common.UIWebView;

public class AbstractUISettingsContent extends UIComponent
{
	//================================================================================
	// Protected Properties
	//================================================================================
	
	protected UIWebView m_uiWebView;
	
	//================================================================================
	// Constructor
	//================================================================================
	
	public AbstractUISettingsContent(Context p_context)
	{
		super(p_context);
	}
	
	public AbstractUISettingsContent(Context p_context, AttributeSet p_attrs)
	{
		this(p_context, p_attrs, 0);
	}
	
	public AbstractUISettingsContent(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}

	//================================================================================
	// Protected Methods
	//================================================================================
	
	@Override
	protected void init()
	{
		super.init();
		
		setContentView(R.layout.settings_content);				
		// The cast needs the layout's content view to be a UIWebView, or it throws
		// ClassCastException.
		m_uiWebView = (UIWebView) findViewById(R.id.content);		
	}
}
