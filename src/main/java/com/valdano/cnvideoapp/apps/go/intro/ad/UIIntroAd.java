/*
 * Wraps a banner ad for the intro screen. init inflates the layout and gives the banner a duration
 * of k_DURATION. It also installs an inner handler that passes each ad event on to the optional
 * handler set through setHandler. The ad container stays invisible until an ad starts, and the
 * label stays gone until a load reports ads. load and setLifeCycleState go straight to the banner,
 * so they depend on init having set m_uiAd.
 */
package com.valdano.cnvideoapp.apps.go.intro.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.ads.common.data.Ad;
import com.jalsator.ads.common.delegates.AdHandler;
import com.jalsator.ads.common.delegates.IAdHandler;
import com.jalsator.ads.google.dfp.UIBannerAd;
import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;

public class UIIntroAd extends UIComponent
{
	protected static final int k_DURATION = 5000;

	protected UIBannerAd m_uiAd;
	protected View m_uiAdContainer;
	protected View m_uiLabelTxt;

	protected IAdHandler m_handler;

	/**
	 * Set to true by the processed, loaded or started callbacks, whether or not the load
	 * succeeded; nothing in this class sets it back to false.
	 */
	protected boolean m_ready;

	public UIIntroAd(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}

	public UIIntroAd(Context p_context, AttributeSet p_attrs)
	{
		super(p_context, p_attrs, 0);
	}

	public UIIntroAd(Context p_context)
	{
		super(p_context);
	}

	public boolean isReady()
	{
		return m_ready;
	}

	public void setHandler(IAdHandler p_value)
	{
		m_handler = p_value;
	}

	public void setLifeCycleState(String p_value)
	{
		m_uiAd.setLifeCycleState(p_value);
	}

	public void load(Ad p_ad)
	{
		m_uiAd.load(p_ad);
	}

	@Override protected void init()
	{
		super.init();

		setContentView(R.layout.intro_ad);

		m_uiAd = (UIBannerAd) findViewById(R.id.adunit);
		m_uiAd.setDuration(k_DURATION);
		// Each callback updates local state first and then forwards the event, so the outer
		// handler already sees isReady() as true; with no handler set, events are only handled
		// locally.
		m_uiAd.setHandler(new AdHandler()
		{
			@Override public void onAdsProcessed()
			{
				m_ready = true;

				if (m_handler != null)
				{
					m_handler.onAdsProcessed();
				}
			}

			@Override public void onAdsLoaded(boolean p_succeeded, boolean p_hasAds)
			{
				m_ready = true;

				// The label appears whenever ads exist, even if p_succeeded is false.
				if (p_hasAds)
				{
					m_uiLabelTxt.setVisibility(View.VISIBLE);
				}

				if (m_handler != null)
				{
					m_handler.onAdsLoaded(p_succeeded, p_hasAds);
				}
			}

			@Override public void onAdStarted()
			{
				m_ready = true;

				m_uiAdContainer.setVisibility(View.VISIBLE);

				if (m_handler != null)
				{
					m_handler.onAdStarted();
				}
			}

			// Ending an ad hides nothing and leaves m_ready as it is.
			@Override public void onAdEnded()
			{
				if (m_handler != null)
				{
					m_handler.onAdEnded();
				}
			}
		});
		m_uiAdContainer = findViewById(R.id.adWrapper);
		m_uiAdContainer.setVisibility(View.INVISIBLE);
		m_uiLabelTxt = findViewById(R.id.labelTxt);
		m_uiLabelTxt.setVisibility(View.GONE);
	}
}
