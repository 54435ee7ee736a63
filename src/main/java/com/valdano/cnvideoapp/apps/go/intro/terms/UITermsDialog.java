/*
 * Shows a terms-acceptance panel built from the intro_terms_dialog layout. It has an accept
 * control whose click handling the caller supplies, and two text buttons that open the privacy and
 * terms pages in a UIWebViewDialog. The URLs are stored by the setters and read only when a button
 * is clicked, so they may be set at any time after init.
 */
package com.valdano.cnvideoapp.apps.go.intro.terms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.common.UIWebViewDialog;

public class UITermsDialog extends UIComponent
{
	////////////////////////////////////////
	// protected properties
	////////////////////////////////////////

	protected String m_privacyURL;
	protected String m_termsURL;
	protected View m_uiAcceptBtn;
	protected TextView m_uiPrivacyBtn;
	protected TextView m_uiTermsBtn;

	////////////////////////////////////////
	// constructor
	////////////////////////////////////////

	public UITermsDialog (Context p_context)
	{
		super(p_context);
	}

	public UITermsDialog (Context p_context, AttributeSet p_attrs)
	{
		super(p_context, p_attrs, 0);
	}

	public UITermsDialog (Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}

	////////////////////////////////////////
	// public methods
	////////////////////////////////////////

	public void setAcceptedOnClickListener (View.OnClickListener p_value)
	{
		// Depends on init having already looked up the accept button; before that the field is
		// null.
		m_uiAcceptBtn.setOnClickListener(p_value);
	}

	public void setPrivacyURL (String p_value)
	{
		m_privacyURL = p_value;
	}

	public void setTermsURL (String p_value)
	{
		m_termsURL = p_value;
	}

	////////////////////////////////////////
	// protected methods
	////////////////////////////////////////

	@Override
	protected void init()
	{
		super.init();

		// Captured as final so the anonymous click listeners below can use it.
		final Context ctx = getContext();

		setContentView(R.layout.intro_terms_dialog);

		m_uiAcceptBtn = findViewById(R.id.acceptBtn);

		m_uiPrivacyBtn = (TextView)findViewById(R.id.privacyBtn);
		// The URL field is read at click time, so a later setPrivacyURL call still takes effect,
		// and whatever value the field holds is passed on as is.
		m_uiPrivacyBtn.setOnClickListener(new View.OnClickListener() { public void onClick (View v) { UIWebViewDialog.create(ctx, "PRIVACY", m_privacyURL).show(); } });

		m_uiTermsBtn = (TextView)findViewById(R.id.termsBtn);
		m_uiTermsBtn.setOnClickListener(new View.OnClickListener() { public void onClick (View v) { UIWebViewDialog.create(ctx, "TERMS", m_termsURL).show(); } });
	}
}
