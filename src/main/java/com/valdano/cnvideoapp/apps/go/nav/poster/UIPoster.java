/*
 * Shows a poster image, choosing the phone or the top image URL by a screen type fixed at
 * construction. A loader view is shown while the image loads, and on success the image slides in:
 * down on phones, from the left elsewhere. On failure the image is hidden and the optional spacer
 * is shown instead. A click opens the poster's destination through the injected router. The view
 * also holds the four show item views from its layout, reached by index.
 */
package com.valdano.cnvideoapp.apps.go.nav.poster;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jalsator.app.ScreenType;
import com.jalsator.routing.Router;
import com.jalsator.utils.AppUtil;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIRemoteImage;
import com.google.inject.Inject;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.nav.shows.UIShowListItem;
import com.valdano.cnvideoapp.poster.data.Poster;

import java.util.ArrayList;

public class UIPoster extends UIComponent
{
	public View.OnClickListener m_clickListener;
	
	@Inject
	protected Router m_router;

	private View m_uiImageLoader;
	/**
	 * It may be missing from the layout, which is why the failure handler checks it for null.
	 */
	private UIComponent m_spacer;

    protected ArrayList<UIShowListItem> m_items;
    
	//	variables	===========================================================================
	private UIRemoteImage m_uiFrontImage;
	/**
	 * The last URL passed to the image, used to skip reloading the same poster.
	 */
	private String m_posterUrl;
	private boolean isPhone;
	
	//	PUBLIC CONSTRUCTOR	========================================================================
	public UIPoster(Context p_context)
	{
		this(p_context, null, 0);
	}
	
	//	PUBLIC CONSTRUCTOR	========================================================================
	public UIPoster(Context p_context, AttributeSet p_attrs)
	{
		this(p_context, p_attrs, 0);
	}
	
	//	PUBLIC CONSTRUCTOR	========================================================================
	public UIPoster(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
		// Checked once, so the image variant and animation follow the screen type seen at
		// construction.
		isPhone = AppUtil.getScreenType(getContext()) == ScreenType.PHONE;
	}
	
	//	PUBLIC FUNCTIONS================================================================
	public void setData(final Poster p_poster)
	{

		// Reloads only when the URL changes: calling setData twice with the same poster loads the
		// image once.
		if(isPhone && (m_posterUrl == null || ! m_posterUrl.equals(p_poster.phoneImageURL)))
		{
			m_posterUrl = p_poster.phoneImageURL;
			
			m_uiFrontImage.setURL(p_poster.phoneImageURL);
			
		}
		else if( !isPhone && (m_posterUrl == null || ! m_posterUrl.equals(p_poster.topImageURL)))
		{
			m_posterUrl = p_poster.topImageURL;
			m_uiFrontImage.setURL(p_poster.topImageURL);
		}

		// destination must be non-null. When it is empty no listener is set, and one set by an
		// earlier poster stays.
		if(!p_poster.destination.isEmpty())
		{
			m_uiFrontImage.setOnClickListener(new View.OnClickListener()
	        {
	        	//	EVENT HANDLERS==============================================================
			    public void onClick(View v)
			    {
			    	m_router.open(p_poster.destination.replaceFirst("cartoonnetwork://\\**", ""));
			    }
	        });
		}
	}
	
	//	HELPERS=============================================================================
	@Override
	protected void init()
	{
		super.init();
		setContentView(R.layout.nav_poster_item);
		
		m_spacer = (UIComponent)findViewById(R.id.spacer_no_poster);
		
		m_uiFrontImage = (UIRemoteImage)findViewById(R.id.front_image);
		m_uiImageLoader = findViewById(R.id.imageLoader);
		
		m_uiFrontImage.setImageLoadListener(new UIRemoteImage.ImageLoadListener()
		{
			@Override
			public void onImageLoadFailed(UIRemoteImage p_target)
			{
				m_uiImageLoader.setVisibility(View.GONE);
				Log.e(getClass().getName(), "Unable to load the poster");
				m_uiFrontImage.setVisibility(GONE);
				
				if(m_spacer != null)
					m_spacer.setVisibility(VISIBLE);
			}
			
			@Override
			public void onImageLoadStarted(UIRemoteImage p_target)
			{
				m_uiImageLoader.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onImageLoadSucceeded(UIRemoteImage p_target)
			{
				m_uiImageLoader.setVisibility(View.GONE);
				animatePoster();
			}
		});
		
		m_items = new ArrayList<UIShowListItem>();
        // The list order fixes the index: 0 to 3 map to items 1 to 4, and any other index makes
        // ArrayList.get throw.
        m_items.add((UIShowListItem)findViewById(R.id.ui_show_item_1));
        m_items.add((UIShowListItem)findViewById(R.id.ui_show_item_2));
        m_items.add((UIShowListItem)findViewById(R.id.ui_show_item_3));
        m_items.add((UIShowListItem)findViewById(R.id.ui_show_item_4));

	}
	public UIShowListItem getUIShowItemView(int p_index){
		return m_items.get(p_index);
	}
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}
	
	private void animatePoster()
	{
		if (isPhone)
		{
			slideDown();
		}
		else
		{
			slideRight();
		}
	}
	//	HELPERS=============================================================================
	private void slideRight()
	{
		// The image starts one full measured width to the left and moves to its resting position
		// in 500 ms.
		ObjectAnimator translationX = ObjectAnimator.ofFloat(m_uiFrontImage, "translationX", -m_uiFrontImage.getMeasuredWidth(), 0);
		
		AnimatorSet anim = new AnimatorSet();
		anim.setDuration(500);
		anim.play(translationX);
		anim.start();
	}
	
	//	HELPERS=============================================================================
	private void slideDown()
	{
		// The image starts one full measured height above and moves down into place in 500 ms.
		ObjectAnimator translationY = ObjectAnimator.ofFloat(m_uiFrontImage, "translationY", -m_uiFrontImage.getMeasuredHeight(), 0);
		
		AnimatorSet anim = new AnimatorSet();
		anim.setDuration(500);
		anim.play(translationY);
		anim.start();
	}
}
