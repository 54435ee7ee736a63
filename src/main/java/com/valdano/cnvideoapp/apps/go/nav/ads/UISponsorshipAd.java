/*
 * Shows a banner ad in a container that stays hidden until the ad has loaded and been scaled to
 * fit its parent. setAd configures the banner, and load hides the container and clears the scaled
 * flag. The banner's load callback records m_hasAd, sets this view's visibility and calls scaleAd,
 * and onAttachedToWindow calls it again for a parent that was not measured yet. scaleAd derives
 * one scale factor from the parent's measured height (non-phone) or width (phone), applies it,
 * reveals the container and reports the scaled size. After that, onMeasure forces the matching
 * exact dimension. Touches go to an optional outside listener.
 */
package com.valdano.cnvideoapp.apps.go.nav.ads;

import android.content.Context;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.jalsator.ads.common.data.Ad;
import com.jalsator.ads.common.delegates.AdHandler;
import com.jalsator.ads.google.dfp.UIBannerAd;
import com.jalsator.app.ScreenType;
import com.jalsator.data.Size;
import com.jalsator.utils.AppUtil;
import com.jalsator.utils.ViewUtil;
import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;

public class UISponsorshipAd extends UIComponent
{
	/**
	 * Set only in callManualImpression and not cleared by load, so each instance fires at most one
	 * manual impression.
	 */
	protected boolean m_impressionFired;
	/**
	 * Cleared by load and set by scaleAd after a nonzero measurement. onMeasure only resizes when
	 * this is true.
	 */
	protected boolean m_isScaled;
	protected SponsorshipAdHandler m_hasAdHandler;
	protected View.OnTouchListener m_listener;
	
	//	VARIABLES===========================================================================
	protected float m_scale = 1;
	
	/**
	 * True only when the last load both succeeded and returned ads.
	 */
	protected boolean m_hasAd;
	protected UIBannerAd m_uiAd;
	/**
	 * Holds the banner; the scale and translation are applied to this container and not to the ad
	 * view itself.
	 */
	protected View m_uiContainer;
	
	//	PUBLIC CONSTRUCTOR==================================================================
	public UISponsorshipAd(Context p_context)
	{
		super(p_context, null, 0);
		
		m_impressionFired = false;
	}
	
	//	PUBLIC CONSTRUCTOR==================================================================
	public UISponsorshipAd(Context p_context, AttributeSet p_attrs)
	{
		super(p_context, p_attrs, 0);
		
		m_impressionFired = false;
	}
	
	//	PUBLIC CONSTRUCTOR==================================================================
	public UISponsorshipAd(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
		
		m_impressionFired = false;
	}
	
	//	PUBLIC FUNCTIONS================================================================
	public void setAd(Ad p_value)
	{
		// m_uiAd comes from init, so this must run after init.
		m_uiAd.setAdSizes(p_value.sizes);
		m_uiAd.setParams(p_value.params);
		m_uiAd.setPlacementID(p_value.ID);
		
		//	Only enable manual impressions on non-phone sizes
		if (! AppUtil.getScreenType(getContext()).equals(ScreenType.PHONE))
			m_uiAd.enableManualImpression();
	}
	
	//	PUBLIC FUNCTIONS================================================================
	public void setLifeCycleState(String p_value)
	{
		m_uiAd.setLifeCycleState(p_value);
	}
	
	//	PUBLIC FUNCTIONS================================================================
	public void destroy()
	{
		m_uiAd.destroy();
	}
	
	//	PUBLIC FUNCTIONS================================================================
	public void load()
	{
		// Keeps the container hidden until scaleAd reveals it, and lets scaleAd run again for the
		// new ad.
		m_uiContainer.setVisibility(View.GONE);
		m_isScaled = false;
		
		m_uiAd.load();
	}
	
	//	PUBLIC FUNCTIONS================================================================
	public void callManualImpression()
	{
		if (! m_impressionFired)
		{
			m_uiAd.callManualImpression();
			
			m_impressionFired = true;
		}
	}
	
	//	HELPERS=============================================================================
	protected void scaleAd()
	{
		// This runs at most once per load. m_isScaled is set only after a nonzero measurement, so a
		// zero-sized parent leaves scaling to a later attach or load callback.
		if (! m_isScaled)
		{
			if (! AppUtil.getScreenType(getContext()).equals(ScreenType.PHONE))
			{
				FrameLayout parent = (FrameLayout)m_uiContainer.getParent();
				
				int height = parent.getMeasuredHeight();
				
				if (height == 0)
					return;
				
//				Extend the available height by the mini bar height
				height = (int)(height + ViewUtil.getDimenAsFloat(R.dimen.mix_mini_bar_height, getContext()));
				
				// The banner height is added to the indicator height because the scaled block
				// holds both.
				float adHeight = ViewUtil.getDimenAsFloat(R.dimen.nav_sponsorship_banner_ad_height, getContext()) +
								ViewUtil.getDimenAsFloat(R.dimen.nav_sponsorship_banner_ad_indicator_height, getContext());
				
				// Worked example: a parent 600 px tall plus a 50 px mini bar gives 650; with a 90
				// px ad and a 10 px indicator the scale is 650 / 100 = 6.5.
				m_scale = height / adHeight;
			}
			
			else
			{
				FrameLayout parent = (FrameLayout)m_uiContainer.getParent();
				
				int width = parent.getMeasuredWidth();
				
				if (width == 0)
					return;
				
				float adWidth = ViewUtil.getDimenAsFloat(R.dimen.nav_sponsorship_banner_ad_width, getContext()) +
								ViewUtil.getDimenAsFloat(R.dimen.nav_sponsorship_banner_ad_indicator_width, getContext());
				
				// Worked example: a parent 1080 px wide with a 320 px ad and a 40 px indicator
				// gives 1080 / 360 = 3.0.
				m_scale = width / adWidth;
			}
			
			ViewCompat.setScaleX(m_uiContainer, m_scale);
			ViewCompat.setScaleY(m_uiContainer, m_scale);
			
			m_uiContainer.setVisibility(View.VISIBLE);
			
			// The handler receives the banner width and height times the scale; the indicator is
			// left out of this size.
			if (m_hasAdHandler != null)
				onAdCompleted(m_scale);
			
			m_isScaled = true;
		}
	}

	public void setAdTouchListener(OnTouchListener p_listener)
	{
		m_listener = p_listener;
	}
	
	//	HELPERS=============================================================================
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int _widthMeasureSpec = widthMeasureSpec;
		int _heightMeasureSpec = heightMeasureSpec;
		
		// At scale 1 or before scaling, the parent's specs pass through unchanged. Otherwise one
		// side is pinned: width on non-phones and height on phones, for example a 300 px ad width
		// times 6.5 gives an exact 1950 px.
		if (m_isScaled && m_scale != 1)
		{
			if (! AppUtil.getScreenType(getContext()).equals(ScreenType.PHONE))
			{
				int width = (int)(ViewUtil.getDimenAsFloat(R.dimen.nav_sponsorship_banner_ad_width, getContext()) * m_scale);
				
				_widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
			}
			
			else
			{
				int height = (int)(ViewUtil.getDimenAsFloat(R.dimen.nav_sponsorship_banner_ad_height, getContext()) * m_scale);
				
				_heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
			}
		}
		
		super.onMeasure(_widthMeasureSpec, _heightMeasureSpec);
	}
	
	//	HELPERS=============================================================================
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		
		// Retries scaling for an ad that loaded while the parent still measured zero.
		if (m_hasAd)
			scaleAd();
	}
	
	public void setHasAdHandler(SponsorshipAdHandler p_hasAdHandler)
	{
		m_hasAdHandler = p_hasAdHandler;
	}
	
	protected void onAdCompleted(float scale)
	{
		m_hasAdHandler.onAdCompleted(new Size(
				(int)(ViewUtil.getDimenAsFloat(R.dimen.nav_sponsorship_banner_ad_width, getContext()) * scale),
				(int)(ViewUtil.getDimenAsFloat(R.dimen.nav_sponsorship_banner_ad_height, getContext()) * scale)));
	}
	
	//	HELPERS=============================================================================
	@Override
	protected void init()
	{
		super.init();
		
		setContentView(R.layout.nav_sponsorship_ad);
		
		m_uiAd = (UIBannerAd)findViewById(R.id.adunit);
		m_uiAd.setHandler(new AdHandler()
		{
			//	EVENT HANDLERS==============================================================
			@Override
			public void onAdsLoaded(boolean p_succeeded, boolean p_hasAds)
			{
				// A failed load and an empty result both hide this whole view.
				m_hasAd = p_succeeded && p_hasAds;
				
				if (! m_hasAd)
					setVisibility(View.GONE);
				else
				{
					setVisibility(View.VISIBLE);
					scaleAd();
				}
			}
		});
		
		m_uiContainer = findViewById(R.id.adContainer);
		// Shifts the container up by the mini bar height, the same amount scaleAd adds to the
		// available height on non-phones.
		m_uiContainer.setTranslationY(-ViewUtil.getDimenAsFloat(R.dimen.mix_mini_bar_height, getContext()));
		m_uiContainer.setVisibility(View.GONE);
	}
	


	@Override
	public boolean onTouchEvent(MotionEvent p_event)
	{
		// Without a listener, touches are not consumed.
		return m_listener != null && m_listener.onTouch(this, p_event);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent p_event)
	{
		// When the listener returns true, the gesture is taken from child views such as the ad
		// itself.
		return m_listener != null && m_listener.onTouch(this, p_event);
	}
}
