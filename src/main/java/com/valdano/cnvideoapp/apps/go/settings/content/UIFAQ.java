package com.valdano.cnvideoapp.apps.go.settings.content;

import android.content.Context;
import android.util.AttributeSet;

import com.google.inject.Inject;
import com.valdano.cnvideoapp.apps.go.Model;

/**
 * Settings page that loads the FAQ URL from the model config (written for the older app after its
 * siblings UIPrivacy and UITerms, from UISettingsDialog, its caller).
 */
public class UIFAQ extends AbstractUISettingsContent
{
	//================================================================================
	// Protected Properties
	//================================================================================
	
	@Inject protected Model m_model;
	
	//================================================================================
	// Constructor
	//================================================================================

	public UIFAQ(Context p_context)
	{
		super(p_context);		
	}
	
	public UIFAQ(Context p_context, AttributeSet p_attrs)
	{
		this(p_context, p_attrs, 0);
	}
	
	public UIFAQ(Context p_context, AttributeSet p_attrs, int p_defStyle)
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
		
		// super.init() must run first because it sets m_uiWebView. m_model must already be
		// injected by now, or this line throws.
		m_uiWebView.setURL(m_model.config.info.faq);
	}
}
