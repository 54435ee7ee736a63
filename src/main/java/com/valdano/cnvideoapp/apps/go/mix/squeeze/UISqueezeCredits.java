/*
 * Credits panel holding one image whose height is derived from its width on the first measure
 * pass.
 */
package com.valdano.cnvideoapp.apps.go.mix.squeeze;

import android.content.Context;
import android.util.AttributeSet;

import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIImage;
import com.valdano.cnvideoapp.R;

public class UISqueezeCredits 
extends UIComponent 
{
	protected UIImage	m_image;
	protected boolean	m_measured = false;

	public UISqueezeCredits(Context p_context) {
		super(p_context);
	}

	public UISqueezeCredits(Context p_context, AttributeSet p_attrs) {
		super(p_context, p_attrs);
	}

	public UISqueezeCredits(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
	} 
	
	@Override
	protected void init()
	{
		super.init();
		
		setContentView( R.layout.mix_squeeze_credits );
		
		m_image = (UIImage) findViewById(R.id.image);
		
	}
	
	public float getRatio()
	{
		// The ratio is the image width divided by this fixed width; for example, a 1762 px wide
		// image gives 2.0.
		final float labelWidth = 881;
		
		return (float)m_image.getWidth() / labelWidth;
	}
	
	@Override
	protected void onMeasure(int p_width, int p_height) 
	{
		super.onMeasure(p_width, p_height);
		
		// The flag limits the resize to the first pass, so later measures keep that height even if
		// the width changes. For example, a width of 574 gives a height near 1000 after truncation
		// to int.
		if( !m_measured )
		{
			final int imageWidth = m_image.getMeasuredWidth();
			final float labelRatio = 0.574f;
			
			m_image.setHeight( (int)(imageWidth / labelRatio) );
			
			m_measured = true;
		}
	}
}
