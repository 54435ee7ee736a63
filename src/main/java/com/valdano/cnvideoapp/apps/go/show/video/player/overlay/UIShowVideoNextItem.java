/*
 * Tile that previews the next video by its picture: setData keeps the Video and hands its imageURL
 * to the remote image view that init looks up.
 */
package com.valdano.cnvideoapp.apps.go.show.video.player.overlay;

import android.content.Context;
import android.util.AttributeSet;

import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIRemoteImage;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.video.data.Video;

public class UIShowVideoNextItem extends UIComponent {
	
	protected Video m_data;
	
	protected UIRemoteImage m_uiImage;
	
	/**
	 * Constructor.
	 */
	public UIShowVideoNextItem(Context p_context) {
		this(p_context, null, 0);
	}
	
	/**
	 * Constructor.
	 */
	public UIShowVideoNextItem(Context p_context, AttributeSet p_attrs) {
		this(p_context, p_attrs, 0);
	}
	
	/**
	 * Constructor.
	 */
	public UIShowVideoNextItem(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
	}
	
	public Video getData () { 	return m_data; }
	/**
	 * Needs a non-null video and only works after init, because m_uiImage is assigned there and
	 * p_value.imageURL is read directly.
	 */
	public void setData (Video p_value) {
		m_data = p_value;
		m_uiImage.setURL(p_value.imageURL);
	}
	
	@Override
	protected void init () {
		super.init();
		
		setContentView(R.layout.show_video_next_item);
		m_uiImage = (UIRemoteImage)findViewById(R.id.image);
	}
	
}
