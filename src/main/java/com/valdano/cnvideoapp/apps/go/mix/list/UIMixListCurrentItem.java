/*
 * A row for the video currently playing. It uses its own layout, dims its image and icon, and
 * stays disabled and unclickable, with enabled state only changing the container alpha.
 */
package com.valdano.cnvideoapp.apps.go.mix.list;

import android.content.Context;
import android.util.AttributeSet;

import com.valdano.cnvideoapp.R;

public class UIMixListCurrentItem extends UIMixListVideoItem
{
	public UIMixListCurrentItem(Context p_context)
	{
		super(p_context, null, 0);
	}
	
    public UIMixListCurrentItem(Context p_context, AttributeSet p_attrs)
    {
        super(p_context, p_attrs, 0);
    }
    public UIMixListCurrentItem(Context p_context, AttributeSet p_attrs, int p_defStyle)
    {
        super(p_context, p_attrs, p_defStyle);
    }

    /**
     * setEnabled(false) sets alpha to 0.5 and true sets it to 1, while m_enabled tracks the value.
     */
    @Override
	public void setEnabled(boolean p_value)
	{
		m_enabled = p_value;
		m_uiContainer.setAlpha((p_value ? 1 : 0.5f));	
	}
	
	@Override
	protected void createContentView()
	{
		// Called from the parent init, so this layout replaces the plain video-item one.
		setContentView(R.layout.mix_list_current_item);
	}
	
	@Override
	protected void init()
	{ 
		super.init();
		
		m_enabled = true;
		
		// This layout may not include an icon.
		if (m_uiIcon != null)
			m_uiIcon.setAlpha(0.5f);
		
		m_uiImg.setAlpha(0.5f);
		setClickable(false);
		// the view itself stays disabled; the overridden setEnabled only updates the alpha
		super.setEnabled(false);
	}
}
