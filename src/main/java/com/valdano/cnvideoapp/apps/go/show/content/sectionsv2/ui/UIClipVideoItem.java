/*
 * List item for one Video. It shows the title and a remote image, with a loading animation while
 * the image loads, and a tap opens the video's route. init inflates the layout, looks up the image
 * and title, and installs the click handler. setData stores the video, sets the URL, attaches the
 * load listener, looks up the loader and sets the title.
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
import com.valdano.cnvideoapp.apps.go.common.UILoadingAnimation;
import com.valdano.cnvideoapp.video.data.Video;

public class UIClipVideoItem extends UIComponent
{
	protected Video m_data;
	@Inject protected Router m_router;
	
	protected TextView m_uiTitleTxt;
	protected UIRemoteImage m_uiImage;
	protected UILoadingAnimation m_uiLoader;

	public UIClipVideoItem(Context context) 
	{
		super(context, null, 0);
	}

	public UIClipVideoItem(Context context, AttributeSet attrs) 
	{
		super(context, attrs, 0);
	}

	public UIClipVideoItem(Context context, AttributeSet attrs,int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	
	public Video getData()
	{
		return m_data;
	}
	
	public void setData(Video p_value)
	{
		m_data = p_value;
		m_uiImage.setURL(p_value.imageURL);
		// A fresh listener is attached on every setData call. It toggles m_uiLoader, which is
		// looked up on the next step.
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
		
		// The loader is looked up here rather than in init, so m_uiLoader stays null until setData
		// has run.
		m_uiLoader = (UILoadingAnimation)findViewById(R.id.loader);
		
		m_uiTitleTxt.setText(p_value.title);
	}
	
	@Override
	protected void init() 
	{
		super.init();
		this.setContentView(R.layout.show_clip_list_video_item);
		
		m_uiImage = (UIRemoteImage)findViewById(R.id.image);
		m_uiTitleTxt = (TextView)findViewById(R.id.titleTxt);
		
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View p_view) 
			{
				// m_data is read at tap time, so the route always points at the most recently
				// bound video.
				m_router.open("shows/" + m_data.collectionID + "/videos/" + m_data.ID);				
			}
			
		});
	}
}
