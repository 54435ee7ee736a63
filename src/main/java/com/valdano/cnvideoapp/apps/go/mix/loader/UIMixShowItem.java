/*
 * A mixer tile for one show: a remote image loaded from a URL, with the load outcome sent to a
 * listener that the mixer sets.
 */
package com.valdano.cnvideoapp.apps.go.mix.loader;

import android.content.Context;
import android.util.AttributeSet;

import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIRemoteImage;
import com.valdano.cnvideoapp.R;

public class UIMixShowItem extends UIComponent {

	public UIMixShowItem(Context context) {
		super(context);
	}

	public UIMixShowItem(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public UIMixShowItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	protected UIRemoteImage m_uiImage;
	
	/**
	 * Must be set before load so the result reaches the listener.
	 */
	public void setImageLoadListener(UIRemoteImage.IImageLoadListener p_value) {
		
		m_uiImage.setImageLoadListener(p_value);
		
	}
	
	public void load(String p_value) {
		
		m_uiImage.setURL(p_value);
		
	}
	
	public void show () {
		
		
		
	}
	
	@Override
	protected void init() {

		super.init();
		
		setContentView(R.layout.mix_loader_show_item);
		
		// m_uiImage exists only after this layout is inflated; the mixer compares it against load
		// callbacks to find the tile.
		m_uiImage = (UIRemoteImage) findViewById(R.id.image);
		
	}

}
