/*
 * Shows a message with a close button, built from the auth_provider_darkstate layout. Callers set
 * the text and the close handler, and both need init to have bound the views first.
 */
package com.valdano.cnvideoapp.apps.go.auth.providerlist;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;

public class UIProviderDarkState extends UIComponent {

	protected View m_uiCloseBtn;
	
	protected TextView m_uiText;
	
	public UIProviderDarkState(Context p_context) {
		super(p_context);
	}
	
	public void setCloseClickHandler(View.OnClickListener p_value) {
		m_uiCloseBtn.setOnClickListener(p_value);
	}
	
	public void setText(String p_value) {
		m_uiText.setText(p_value);
	}
	
	@Override
	protected void init() {
		super.init();
		
		setContentView(R.layout.auth_provider_darkstate);
		
		m_uiCloseBtn = findViewById(R.id.closeBtn);
		m_uiText = (TextView) findViewById(R.id.text);
		
	}
	
}
