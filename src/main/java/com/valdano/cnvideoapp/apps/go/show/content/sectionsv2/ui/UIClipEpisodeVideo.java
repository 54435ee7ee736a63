/*
 * Tile for a single video inside an episode row. It shows the formatted duration and a remote
 * thumbnail, and it shows a loading animation while the image loads. A tap opens the route of the
 * bound video.
 */
package com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.ui;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalsator.routing.Router;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIRemoteImage;
import com.google.inject.Inject;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.common.UILoadingAnimation;
import com.valdano.cnvideoapp.video.data.Video;

public class UIClipEpisodeVideo extends UIComponent implements View.OnClickListener
{
	protected Video m_data;
	@Inject protected Router m_router;
	
	protected TextView m_uiDurationTxt;
	protected UIRemoteImage m_uiImage;
	protected UILoadingAnimation m_uiLoader;

	public UIClipEpisodeVideo(Context context) 
	{
		super(context, null, 0);
	}

	public UIClipEpisodeVideo(Context context, AttributeSet attrs) 
	{
		super(context, attrs, 0);
	}

	public UIClipEpisodeVideo(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	
	public void setData(Video p_value)
	{
		// The comparison is by reference, so passing the same Video instance again skips rebinding
		// and does not reset the image URL.
		if (p_value != m_data)
		{
			m_data = p_value;
			// formatElapsedTime takes seconds, so duration is treated as seconds; for example, 125
			// becomes 2:05.
			m_uiDurationTxt.setText(DateUtils.formatElapsedTime(p_value.duration));
			m_uiImage.setURL(p_value.imageURL);
		}
	}

	@Override
	protected void init() 
	{
		super.init();
		this.setContentView(R.layout.show_clip_list_episode_video);
		
		m_uiDurationTxt = (TextView)findViewById(R.id.durationTxt);
		m_uiImage = (UIRemoteImage)findViewById(R.id.image);
		// Each callback reads m_uiLoader, which is looked up a few lines below; loading shows the
		// animation, and success or failure hides it.
		m_uiImage.setImageLoadListener(new UIRemoteImage.IImageLoadListener() {

			@Override
			public void onImageLoadStarted(UIRemoteImage p_target) 
			{
				m_uiLoader.setVisibility(View.VISIBLE);				
			}
			
			@Override
			public void onImageLoadSucceeded(UIRemoteImage p_target) 
			{
				m_uiLoader.setVisibility(View.GONE);
			}
			
			@Override
			public void onImageLoadFailed(UIRemoteImage p_target) 
			{
				m_uiLoader.setVisibility(View.GONE);
			}
		});
		
		m_uiLoader = (UILoadingAnimation)findViewById(R.id.loader);
		
		this.setOnClickListener(this);		
	}

	@Override
	public void onClick(View p_view) 
	{
		// Builds a path of the form shows/<collectionID>/videos/<ID> from m_data, so setData must
		// have been called before a tap.
		m_router.open("shows/" + m_data.collectionID + "/videos/" + m_data.ID);		
	}
}
