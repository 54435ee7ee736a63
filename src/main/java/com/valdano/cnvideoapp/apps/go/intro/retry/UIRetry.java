/*
 * Inflates the retry layout and exposes its retry button only through setRetryOnClickListener,
 * which needs init to have found the button first.
 */
package com.valdano.cnvideoapp.apps.go.intro.retry;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;

public class UIRetry extends UIComponent
{
	protected View m_uiRetryBtn;

	public UIRetry(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}

	public UIRetry(Context p_context, AttributeSet p_attrs)
	{
		super(p_context, p_attrs, 0);
	}

	public UIRetry(Context p_context)
	{
		super(p_context);
	}

	/**
	 * Replaces any listener set before, since a view holds only one click listener.
	 */
	public void setRetryOnClickListener(View.OnClickListener p_value)
	{
		m_uiRetryBtn.setOnClickListener(p_value);
	}

	@Override protected void init()
	{
		super.init();

		setContentView(R.layout.intro_retry);

		m_uiRetryBtn = findViewById(R.id.retryBtn);
	}
}
