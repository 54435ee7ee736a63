/*
 * Card for a VideoListSet. It shows the first video's image, the set title and a video count
 * badge. Tapping the card opens the first video of the set through the router.
 */
package com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalsator.routing.Router;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIRemoteImage;
import com.google.inject.Inject;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.data.VideoListSet;
import com.valdano.cnvideoapp.shows.data.Set;
import com.valdano.cnvideoapp.video.data.Video;

public class UIClipSetItem extends UIComponent implements View.OnClickListener
{
	protected Set m_data;
	@Inject protected Router m_router;
	
	protected UIRemoteImage m_uiImage;
	protected TextView m_uiTitleTxt;
	protected TextView m_uiVideosTxt;

	public UIClipSetItem(Context context) 
	{
		super(context, null, 0);
	}

	public UIClipSetItem(Context context, AttributeSet attrs) 
	{
		super(context, attrs, 0);
	}

	public UIClipSetItem(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	
	public Set getData()
	{
		return m_data;
	}
	
	public void setData(VideoListSet p_value)
	{
		// A repeat of the same instance is skipped; m_data is assigned only after all views are
		// filled.
		if (p_value != m_data)
		{
			int videos = p_value.videos.size();
			
			// Requires at least one video, since the image comes from get(0).
			m_uiImage.setURL(p_value.videos.get(0).imageURL);
			m_uiTitleTxt.setText(p_value.title);
			// The label is plural only above one: 1 gives "1 VIDEO" and 3 gives "3 VIDEOS".
			m_uiVideosTxt.setText(""+videos+" VIDEO"+(videos > 1 ? "S" : ""));
			
			m_data = p_value;
		}
	}

	public void setThemeColor(int p_value)
	{
		m_uiVideosTxt.setBackgroundColor(p_value);
	}
	
	@Override
	protected void init() 
	{
		super.init();
		this.setContentView(R.layout.show_clip_list_set_item);
		m_uiImage = (UIRemoteImage)findViewById(R.id.image);
		m_uiTitleTxt = (TextView)findViewById(R.id.titleTxt);
		m_uiVideosTxt = (TextView)findViewById(R.id.videosTxt);
		
		this.setOnClickListener(this);
	}

	@Override
	public void onClick(View p_view) 
	{
		// Routes with the first video's own collectionID and ID rather than any id of the set.
		Video video = m_data.videos.get(0);
		
		m_router.open("shows/" + video.collectionID + "/videos/" + video.ID);
	}
}
