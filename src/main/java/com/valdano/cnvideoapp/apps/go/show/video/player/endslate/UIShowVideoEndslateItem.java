/*
 * Renders one end-slate tile. init inflates the layout and hides the banner flag and the selection
 * outline. setData then sets the image URL and title, shows or hides the outline and the banner,
 * and keeps the Video so getData can return it for click handling.
 */
package com.valdano.cnvideoapp.apps.go.show.video.player.endslate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIRemoteImage;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.video.data.Video;

public class UIShowVideoEndslateItem extends UIComponent
{
	/**
	 * Last Video passed to setData; null until the first call.
	 */
	protected Video				m_data;
	protected UIRemoteImage		m_uiImage;
	protected View				m_uiFlag;
	protected TextView			m_uiFlagTxt;
	protected View				m_uiOutline;
	protected TextView			m_uiTitleTxt;
	
	/**
	 * constructor
	 * @param	Context
	 */
	public UIShowVideoEndslateItem(Context p_context)
	{
		this(p_context, null, 0);
	}
		
	/**
	 * constructor
	 * @param   Context
	 * @param   AttributeSet
	 */
	public UIShowVideoEndslateItem(Context p_context, AttributeSet p_attrs)
	{
		this(p_context, p_attrs, 0);
	}		
	
	/**
	 * constructor
	 * @param	Context
	 * @param	AttributeSet
	 * @param	int
	 */
	public UIShowVideoEndslateItem(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}
	
	public Video getData(){return m_data;}
	
	public void setData(Video p_value, boolean p_selected)
	{
		// The banner shows only for non-empty text. Both null and "" hide the flag.
		boolean hasFlag = (p_value.bannerText != null && p_value.bannerText.length() > 0);					
		
		m_data = p_value;
		
		m_uiImage.setURL(p_value.imageURL);
		
		// The caller decides selection; the end slate passes true only for the first tile.
		m_uiOutline.setVisibility((p_selected) ? View.VISIBLE : View.GONE);

		m_uiTitleTxt.setText(p_value.title);
		
		if(hasFlag)
		{
			m_uiFlag.setVisibility(View.VISIBLE);
			m_uiFlagTxt.setText(p_value.bannerText);
		}
		else
		{
			// The old banner text stays in the TextView but is hidden with the flag.
			m_uiFlag.setVisibility(View.GONE);		
		}		
	}
	
	@Override
	protected void init()
	{
		super.init();
		
		//GET REFERENCE TO CONTENT VIEW
		setContentView(R.layout.show_video_endslate_item);
		
		m_uiFlag = findViewById(R.id.flag);
		// Stays hidden until setData finds banner text.
		m_uiFlag.setVisibility(View.GONE);
		
		m_uiFlagTxt = (TextView)findViewById(R.id.flagTxt);
		
		m_uiImage = (UIRemoteImage)findViewById(R.id.image);
		
		m_uiOutline = findViewById(R.id.outline);
		// Hidden until setData marks this tile as selected.
		m_uiOutline.setVisibility(View.GONE);
		
		m_uiTitleTxt = (TextView)findViewById(R.id.titleTxt);		
	}
}
