package com.jalsator.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A text button of the toolkit: a UIText that is clickable.
 */
public class UIButton extends UIText
{
	public UIButton(Context p_context)
	{
		this(p_context, null);
	}

	public UIButton(Context p_context, AttributeSet p_attrs)
	{
		super(p_context, p_attrs);
		setClickable(true);
	}
}
