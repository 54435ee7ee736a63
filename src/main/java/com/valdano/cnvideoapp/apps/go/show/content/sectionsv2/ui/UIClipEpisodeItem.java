/*
 * Row view for one VideoGroup. init inflates the episode item layout and looks up its views.
 * setData fills the episode number badge, the title and up to two video tiles, and setThemeColor
 * tints the badge background and the number text with one color. Both setData and setThemeColor
 * use the views that init looks up.
 */
package com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIText;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.data.VideoGroup;

public class UIClipEpisodeItem extends UIComponent
{
	protected View m_uiEpisodeNumber;
	protected TextView m_uiEpisodeNumberTxt;
	protected UIText m_uiEpisodeTitleTxt;
	protected UIClipEpisodeVideo m_uiVideo1;
	protected UIClipEpisodeVideo m_uiVideo2;

	public UIClipEpisodeItem(Context context) 
	{
		super(context, null, 0);
	}

	public UIClipEpisodeItem(Context context, AttributeSet attrs) 
	{
		super(context, attrs, 0);
	}

	public UIClipEpisodeItem(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}

	public void setData(VideoGroup p_value)
	{
		// The badge is hidden when episodeNumber is null or empty, but its text is still set in
		// either case.
		m_uiEpisodeNumber.setVisibility(p_value.episodeNumber == null || p_value.episodeNumber.length() == 0 
												? View.GONE
												: View.VISIBLE);
		m_uiEpisodeNumberTxt.setText(p_value.episodeNumber);
		m_uiEpisodeTitleTxt.setText(p_value.title);
		
		// The first video goes into m_uiVideo2 and the second into m_uiVideo1, and a slot with no
		// video is hidden. For example, a group with one video shows only m_uiVideo2. Videos past
		// the second are not shown.
		if (p_value.videos.size() > 0)
		{
			m_uiVideo2.setData(p_value.videos.get(0));
			m_uiVideo2.setVisibility(View.VISIBLE);
		}
		else
		{
			m_uiVideo2.setVisibility(View.GONE);
		}

		if (p_value.videos.size() > 1)
		{
			m_uiVideo1.setData(p_value.videos.get(1));
			m_uiVideo1.setVisibility(View.VISIBLE);
		}
		else
		{
			m_uiVideo1.setVisibility(View.GONE);
		}
	}
	
	public void setThemeColor(int p_value)
	{
		m_uiEpisodeNumber.setBackgroundColor(p_value);
		m_uiEpisodeNumberTxt.setTextColor(p_value);
	}
	
	@Override
	protected void init() 
	{
		super.init();
		this.setContentView(R.layout.show_clip_list_episode_item);
		
		m_uiEpisodeNumber = findViewById(R.id.episodeNumber);
		m_uiEpisodeNumberTxt = (TextView)findViewById(R.id.episodeNumberTxt);
		m_uiEpisodeTitleTxt = (UIText)findViewById(R.id.episodeTitleTxt);
		m_uiVideo1 = (UIClipEpisodeVideo)findViewById(R.id.video1);
		m_uiVideo2 = (UIClipEpisodeVideo)findViewById(R.id.video2);
	}
}
