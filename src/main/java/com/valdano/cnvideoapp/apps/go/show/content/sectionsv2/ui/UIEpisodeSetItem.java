/*
 * Header row that shows a Set's title in upper case, with optional extra top padding taken from
 * the show_clips_recycler_list_top_margin dimension; getData returns the bound set.
 */
package com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalsator.utils.ViewUtil;
import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.shows.data.Set;

public class UIEpisodeSetItem extends UIComponent
{
	protected Set m_data;
	protected TextView m_uiLabelTxt;

	public UIEpisodeSetItem(Context context) 
	{
		// Delegates with no extra top padding.
		this(context, false);
	}

	public UIEpisodeSetItem(Context context, boolean p_addToPadding) 
	{
		super(context, null, 0);
		if (p_addToPadding)
		{
			// The dimension is added on top of the existing top padding and truncated to an int.
			this.setPadding(this.getPaddingLeft(), 
						this.getPaddingTop() + (int)ViewUtil.getDimenAsFloat(R.dimen.show_clips_recycler_list_top_margin, context), 
						this.getPaddingRight(), 
						this.getPaddingBottom());
			this.invalidate();
		}
	}

	public UIEpisodeSetItem(Context context, AttributeSet attrs) 
	{
		super(context, attrs, 0);
	}

	public UIEpisodeSetItem(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	
	public Set getData() 
	{
		return m_data;
	}
	
	public void setData(Set p_value)
	{
		m_data = p_value;
		// title must be non-null; upper-casing uses the default locale.
		m_uiLabelTxt.setText(p_value.title.toUpperCase());
	}
	
	@Override
	protected void init() 
	{
		super.init();
		this.setContentView(R.layout.show_episode_list_set_item);
		
		m_uiLabelTxt = (TextView)findViewById(R.id.labelTxt);
	}
}
