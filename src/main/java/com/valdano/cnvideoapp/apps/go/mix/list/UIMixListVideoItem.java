/*
 * A row view for one video in the mix list. init inflates a layout through the overridable
 * createContentView, caches the subviews, and wires image-load callbacks that show or hide the
 * loading spinners. setData then fills the subviews from a Video. Title, duration, flag, icon and
 * icon image are null-checked because a subclass layout may omit them, while the container and
 * main image must exist. The MixListItemAnimator is reset on each new binding and on each attach
 * to a window. The enabled state dims the container to half alpha and switches clickability.
 */
package com.valdano.cnvideoapp.apps.go.mix.list;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIRemoteImage;
import com.jalsator.widget.UIText;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.common.UILoadingAnimation;
import com.valdano.cnvideoapp.apps.go.mix.animator.MixListItemAnimator;
import com.valdano.cnvideoapp.apps.go.mix.animator.TweenableMixListItemAnimator;
import com.valdano.cnvideoapp.video.data.Video;

public class UIMixListVideoItem extends UIComponent implements IAnimatableMixListItem
{
	protected MixListItemAnimator m_animator;
	protected boolean m_authenticated;
	protected int m_color;
	protected Video m_data;
    protected boolean m_enabled;

    protected View m_uiContainer;
	protected TextView m_uiDurationTxt;
	protected View m_uiFlag;
	protected UIText m_uiFlagTxt;
	protected View m_uiIcon;
	protected UIRemoteImage m_uiIconImage;
	protected UILoadingAnimation m_uiIconLoader;
	protected UILoadingAnimation m_uiImageLoader;
	protected UIRemoteImage m_uiImg;
	protected UIText m_uiTitleTxt;
	
	public UIMixListVideoItem(Context p_context)
	{
		super(p_context, null, 0);
	}
	
    public UIMixListVideoItem(Context p_context, AttributeSet p_attrs)
    {
        super(p_context, p_attrs, 0);
    }
    public UIMixListVideoItem(Context p_context, AttributeSet p_attrs, int p_defStyle)
    {
        super(p_context, p_attrs, p_defStyle);
    }
    
    @Override
	public TweenableMixListItemAnimator getAnimator()
	{
		return m_animator;
	}
    
    /**
     * Calls the drawAuthState hook only when the value changes. That hook does nothing here.
     */
    public void setAuthenticated(boolean p_value)
    {
    	if (p_value != m_authenticated)
    	{
    		m_authenticated = p_value;
    		drawAuthState();
    	}
    }
    
    public void setColor(int p_color)
    {
    	// The color is stored even when the layout has no icon to paint.
    	m_color = p_color;
    	
    	if (m_uiIcon != null)
    		m_uiIcon.setBackgroundColor(m_color);
    }
    
    public void setData(Video p_value)
    {
    	// This is an identity check: re-binding the same Video instance skips all work, animator
    	// reset included. A different Video must be non-null, since its imageURL is read.
    	if (p_value != m_data) {
			m_data = p_value;
			
			m_uiImg.setURL(p_value.imageURL);

			if (m_uiTitleTxt != null)
				m_uiTitleTxt.setText(p_value.title);
			
			if (m_uiDurationTxt != null)
				m_uiDurationTxt.setText(DateUtils.formatElapsedTime(p_value.duration));

			if (m_uiFlag != null)
				drawFlag(p_value);
			
			if (m_uiIconImage != null)
				m_uiIconImage.setURL(p_value.collectionCharacterImageURL);

			// Resets the animator because a recycled row may now show a different video.
			m_animator.init();
    	}
    }
    
    public Video getData()
    {
    	return m_data;
    }
    
    @Override
    public void setEnabled(boolean p_value)
    {
        super.setEnabled(p_value);

        m_enabled = p_value;
        // View.setEnabled leaves clickability alone, so it is set here to stop a disabled row from
        // taking clicks.
        setClickable(p_value);
        m_uiContainer.setAlpha((p_value ? 1 : 0.5f));
    }
    
    protected void drawAuthState() {}
    
    /**
     * The flag is shown only when bannerText is non-empty, uppercased in the default locale. For
     * example, "new" becomes "NEW".
     */
    protected void drawFlag(Video p_value)
	{
        getContext();
		String msg = "";

		if (p_value.bannerText != null && p_value.bannerText.length() > 0) {
			msg += p_value.bannerText;
		}

		if (msg.length() == 0) {
			m_uiFlag.setVisibility(GONE);
		}
		else {
			m_uiFlag.setVisibility(VISIBLE);
			m_uiFlagTxt.setText(msg.toUpperCase());
		}
	}
	
	/**
	 * A hook that subclasses override to supply their own layout.
	 */
	protected void createContentView()
	{
		setContentView(R.layout.mix_list_video_item);
	}
	
	@Override
	protected void init()
	{ 
		super.init();
		
		// Must come before the findViewById calls so the subviews exist.
		createContentView();
		
		m_uiContainer = findViewById(R.id.mix_item);
        m_uiFlag = findViewById(R.id.flag);
        m_uiFlagTxt = (UIText)findViewById(R.id.flagTxt);
        m_uiDurationTxt = (TextView)findViewById(R.id.durationTxt);
        m_uiImg = (UIRemoteImage)findViewById(R.id.image);

		// The listener is set before m_uiImageLoader is assigned below, so these callbacks check
		// for null and do nothing until the loader is found.
		m_uiImg.setImageLoadListener(new UIRemoteImage.ImageLoadListener()
		{
			@Override
			public void onImageLoadFailed(UIRemoteImage p_target)
			{
				if (m_uiImageLoader != null)
					m_uiImageLoader.setVisibility(GONE);
			}
			@Override
			public void onImageLoadStarted(UIRemoteImage p_target)
			{
				if (m_uiImageLoader != null)
					m_uiImageLoader.setVisibility(VISIBLE);
			}
			@Override
			public void onImageLoadSucceeded(UIRemoteImage p_target)
			{
				if (m_uiImageLoader != null)
					m_uiImageLoader.setVisibility(GONE);
			}
		});

		m_uiImageLoader = (UILoadingAnimation)findViewById(R.id.imageLoader);
        m_uiIcon = findViewById(R.id.icon);
        m_uiIconLoader = (UILoadingAnimation)findViewById(R.id.iconLoader);
        m_uiIconImage = (UIRemoteImage)findViewById(R.id.iconImage);

        // Only wired when the icon image exists. These callbacks expect the icon loader to exist
        // as well.
        if (m_uiIconImage != null) {
			m_uiIconImage.setImageLoadListener(new UIRemoteImage.ImageLoadListener()
			{
				@Override
				public void onImageLoadFailed(UIRemoteImage p_target)
				{
					m_uiIconLoader.setVisibility(GONE);
				}
				@Override
				public void onImageLoadStarted(UIRemoteImage p_target)
				{
					m_uiIconLoader.setVisibility(VISIBLE);
				}
				@Override
				public void onImageLoadSucceeded(UIRemoteImage p_target)
				{
					m_uiIconLoader.setVisibility(GONE);
				}
			});
        }
        
        m_uiTitleTxt = (UIText)findViewById(R.id.titleTxt);
		
		// Created last, once all subviews are cached.
		m_animator = new MixListItemAnimator(this);
	}

	@Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

		// The animator is reset each time the row attaches to a window.
		m_animator.init();
    }
}
