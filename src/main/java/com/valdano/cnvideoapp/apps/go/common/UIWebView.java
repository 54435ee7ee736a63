/*
 * Shows a web page behind a loading and error status view. setURL puts the status view in place of
 * the page and starts loading; InlineWebClient records any error in m_failed and, when loading
 * finishes, either shows the error or swaps in the WebView. The status button retries by calling
 * setURL again, which reloads because m_failed is still set.
 */
package com.valdano.cnvideoapp.apps.go.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.apps.go.common.utils.ResourceUtil;

public class UIWebView extends UIComponent {
	
	// Vars //////////////////////////////////////////////////////////////////////////////////////
	
	protected Boolean m_failed;
	protected String m_URL;
	
	protected WebView m_uiContent;
	protected UIStatus m_uiStatus;
	
	private class InlineWebClient extends WebViewClient {
		
	   @Override
	    public void onReceivedError (WebView view, int errorCode, String description, String failingUrl)
	    {
	    	// Only records the failure; the status view is updated later in onPageFinished.
	    	m_failed = true;
	    }
		
	    @Override
	    public void onPageFinished (WebView p_view, String p_URL)
	    {
	    	if (m_failed)
	    	{
	    		m_uiStatus.showError(ResourceUtil.getErrorLabelString(p_view.getContext()), true);
	    	}
	    	else
	    	{
	    		m_uiStatus.remove();
	    		
	    		// detach from any previous parent before adding
	    		if (m_uiContent.getParent() != null) {
	    			
	    			((ViewGroup)m_uiContent.getParent()).removeView(m_uiContent);
	    		}
	    	
	    		// The page is added only after a successful load, so the loading status stays
	    		// visible until then.
	    		UIWebView.this.addView(m_uiContent);
	    	}
	    }
	}
	
	// Constructor ///////////////////////////////////////////////////////////////////////////////
	
	public UIWebView(Context context) {
		super(context);
	}
	
	public UIWebView (Context p_context, AttributeSet p_attrs)
	{
		this(p_context, p_attrs, 0);
	}

	public UIWebView (Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}
	
	
	// Public Methods ///////////////////////////////////////////////////////////////////////////
	
	public void setURL (String p_value)
	{
		if (p_value != null && (!p_value.equalsIgnoreCase(m_URL) || m_failed))
		{
			m_failed = false;
			m_URL = p_value;
			
			m_uiStatus.showLoading();
			// Clears the page so that only the status view shows during loading.
			this.removeAllViews();
			this.addView(m_uiStatus);
		
			m_uiContent.loadUrl(p_value);
		}
	}
	
	public void abort ()
	{
		m_uiContent.stopLoading();
	}
	
	// Protected Methods ////////////////////////////////////////////////////////////////////////
	
	@Override
	protected void init ()
	{	
		super.init();
		
		Context ctx = this.getContext();

		m_failed = false;
		
		m_uiContent = new WebView(ctx);
		m_uiContent.getSettings().setJavaScriptEnabled(true);
		m_uiContent.setWebViewClient(new InlineWebClient());
		
		m_uiStatus = new UIStatus(ctx);
		m_uiStatus.setButtonOnClickListener(new View.OnClickListener()
		{
			public void onClick (View view)
			{
				// Retries the stored URL; after an error m_failed is true, so setURL reloads it.
				UIWebView.this.setURL(m_URL);
			}
		});
		
		this.setBackgroundColor(0xFF3D3D3D);
	}
}
