/*
 * Holds an error view and a success view and keeps one of them attached, starting with the error
 * view. The retry and watch buttons of the children both route their clicks to one Handler set
 * from outside. setSuccess swaps the attached child only when the flag changes, keeping the shown
 * view and m_success in step.
 */
package com.valdano.cnvideoapp.apps.go.auth.result;

import android.content.Context;
import android.view.View;

import com.jalsator.widget.UIComponent;

public class UIAuthResult extends UIComponent
{
	public interface Handler
	{
		public void onRetryClicked();
		public void onWatchClicked();
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Constructor
	///////////////////////////////////////////////////////////////////////////
	
	public UIAuthResult(Context p_context)
	{
		super(p_context);
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Public Methods
	///////////////////////////////////////////////////////////////////////////
	
	public void setHandler(Handler p_value)
	{
		m_handler = p_value;
	}
	
	public boolean getSuccess()
	{
		return m_success;
	}
	
	/**
	 * A value equal to the current one is ignored, so repeated calls never re-add a child.
	 * Example: after init m_success is false, so setSuccess(false) does nothing, while
	 * setSuccess(true) removes the error view and adds the success view.
	 */
	public void setSuccess(boolean p_value)
	{
		if(p_value != m_success)
		{
			m_success = p_value;
			
			if(p_value)
			{
				m_uiError.remove();
				m_uiSuccess.addTo(this);
			}
			else
			{
				m_uiSuccess.remove();
				m_uiError.addTo(this);
			}
		}
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Protected Fields
	///////////////////////////////////////////////////////////////////////////
	
	protected boolean m_success;
	protected UIAuthError m_uiError;
	protected UIAuthSuccess m_uiSuccess;
	protected Handler m_handler;
	
	///////////////////////////////////////////////////////////////////////////
	// UIComponent Overrides
	///////////////////////////////////////////////////////////////////////////
	
	@Override
	protected void init()
	{
		super.init();
		
		Context context = getContext();
		
		// Matches the child attached at the end of init: false pairs with the error view.
		m_success = false;
		
		m_uiError = new UIAuthError(context);
		m_uiError.setRetryClickHandler
		(
			new OnClickListener()
			{
				public void onClick(View p_view)
				{
					// The handler may be unset, and then the click is dropped.
					if(m_handler != null) m_handler.onRetryClicked();
				}
			}
		);
		
		m_uiSuccess = new UIAuthSuccess(context);
		m_uiSuccess.setWatchClickHandler
		(
			new OnClickListener()
			{
				public void onClick(View p_view)
				{
					if(m_handler != null) m_handler.onWatchClicked();
				}
			}
		);
		
		m_uiError.addTo(this);
	}
}
