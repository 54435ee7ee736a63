/*
 * Header row that shows a VideoListSet's title in upper case. It keeps the set so that a click
 * listener can read it back through getData.
 */
package com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalsator.utils.ViewUtil;
import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.data.VideoListSet;

public class UIClipGroupItem extends UIComponent
{
	protected VideoListSet m_set;
	protected TextView m_uiLabelTxt;

	/**
	 * When addTopPadding is true, the show_clips_recycler_list_top_margin dimension is added to
	 * the existing top padding, truncated to an int.
	 */
	public UIClipGroupItem(Context context, boolean addTopPadding, View.OnClickListener listener) 
	{
		this(context, listener);
		if (addTopPadding)
		{
			this.setPadding(this.getPaddingLeft(), 
						this.getPaddingTop() + (int)ViewUtil.getDimenAsFloat(R.dimen.show_clips_recycler_list_top_margin, context), 
						this.getPaddingRight(), 
						this.getPaddingBottom());
			this.invalidate();
		}
	}
	
	public UIClipGroupItem(Context context, View.OnClickListener listener) 
	{
		super(context, null, 0);
		// The listener is passed this view when the row is clicked, so it can call getData to
		// learn which set was tapped.
		this.setOnClickListener(listener);
	}

	public UIClipGroupItem(Context context, AttributeSet attrs) 
	{
		super(context, attrs, 0);
	}

	public UIClipGroupItem(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}

	public VideoListSet getData() 
	{
		return m_set;
	}
	
	public void setData(VideoListSet p_value)
	{
		m_set = p_value;
		// title must be non-null; toUpperCase with no argument uses the default locale.
		m_uiLabelTxt.setText(p_value.title.toUpperCase());
	}
	
	@Override
	protected void init() 
	{
		super.init();
		this.setContentView(R.layout.show_clip_list_group_item);
		
		m_uiLabelTxt = (TextView)findViewById(R.id.labelTxt);
	}
}
