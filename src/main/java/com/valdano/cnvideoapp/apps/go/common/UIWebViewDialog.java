/*
 * Shows a full-screen translucent dialog built from common_webpagedialog, with a title, a
 * UIWebView and a close button. create chains setTitle and setURL on a new dialog, and open shows
 * it; closing stops any load before dismissing.
 */
package com.valdano.cnvideoapp.apps.go.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valdano.cnvideoapp.R;

public class UIWebViewDialog extends Dialog
{ 
	// Vars //////////////////////////////////////////////////////////////////////////////////////
	
	protected String m_title;
	protected String m_url;
	
	protected TextView m_uiTitleTxt;
	protected UIWebView m_uiBrowser;
	protected View m_uiCloseBtn;

	// Static Methods ///////////////////////////////////////////////////////////////////////////
	
	public static UIWebViewDialog create (Context p_context, String p_title, String p_URL)
	{
		// The constructor has already found the views, so setURL starts loading straight away,
		// before the dialog is shown.
		return new UIWebViewDialog(p_context).setTitle(p_title).setURL(p_URL);
	}
	
	// Constructor //////////////////////////////////////////////////////////////////////////////
	
	public UIWebViewDialog (Context p_context)
	{
		super(p_context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// Runs init in the constructor so the views exist before any setter is called.
		this.init();
	}
	
	// Public Methods ////////////////////////////////////////////////////////////////////////////
	
	public UIWebViewDialog setDismissListener (DialogInterface.OnDismissListener p_value)
	{
		super.setOnDismissListener(p_value);

		return this;
	}
	
	public UIWebViewDialog setTitle (String p_value)
	{		
		m_title = p_value;
		
		// A null title is still stored in m_title but leaves the text shown unchanged.
		if (m_uiTitleTxt != null && p_value != null)
		{
			m_uiTitleTxt.setText(p_value);
		}
		
		return this;
	}
	
	public UIWebViewDialog setURL (String p_value)
	{
		m_url = p_value;
		
		if (m_uiBrowser != null && p_value != null)
		{
			m_uiBrowser.setURL(p_value);
		}
		
		return this;
	}
	
	public UIWebViewDialog open ()
	{
		this.show();

		return this;
	}
	
	// Protected Methods /////////////////////////////////////////////////////////////////////////
	
	protected void init()
	{
		// Android requires this call before setContentView, so the two must stay in this order.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        this.setContentView(R.layout.common_webpagedialog);  
        
        m_uiBrowser = (UIWebView)this.findViewById(R.id.browser);
        
        m_uiCloseBtn = this.findViewById(R.id.closeBtn);
        m_uiCloseBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	// Stops any page still loading before the dialog closes.
            	m_uiBrowser.abort();
                dismiss();
            }
        });
        
        m_uiTitleTxt = (TextView)this.findViewById(R.id.titleTxt);
	}
}
