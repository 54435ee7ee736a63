/*
 * Sliding sponsorship panel that shows either a banner ad or a video ad inside an ad container.
 * init inflates the layout, parks the panel off-screen and hooks the banner's load callback. setAd
 * loads a banner, and setSponsorShipViewVisible starts or tears down the video ad. The flags
 * m_hasAd and m_hasVideoAd are set from ad callbacks and drive setState, which prefers the video
 * over the banner. peek and peekAnimate scale and move a loading animation while the panel is
 * dragged in.
 */
package com.valdano.cnvideoapp.apps.go.nav.sponsorship;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.jalsator.ads.common.data.Ad;
import com.jalsator.ads.common.delegates.AdHandler;
import com.jalsator.ads.common.delegates.IAdHandler;
import com.jalsator.ads.freewheel.FreeWheelAdManager;
import com.jalsator.ads.google.dfp.UIBannerAd;
import com.jalsator.app.ScreenType;
import com.jalsator.utils.AppUtil;
import com.jalsator.utils.ViewUtil;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.common.UILoadingAnimation;
import com.valdano.cnvideoapp.apps.go.common.video.ads.UIVideoAdClickable;
import com.valdano.cnvideoapp.video.data.Video;

public class UISponsorshipView extends UIComponent
{

	protected UIBannerAd m_uiAd;

	protected Ad m_ad;

	protected boolean m_hasAd;

	protected boolean m_hasVideoAd;

	protected View m_uiContainer;

	@Inject
	protected FreeWheelAdManager m_adMgr;

	protected UIVideoAdClickable m_uiAdVideo;

	protected FrameLayout m_adContainer;

	/**
	 * Float.MAX_VALUE means the banner scale is not yet computed. setContainerScale replaces it
	 * once the parent has been measured.
	 */
	protected float m_scaleHeight = Float.MAX_VALUE;

	protected IAdHandler m_adHandler;

	protected UILoadingAnimation m_customUiLoader;

	protected View m_uiHeader;

	public UISponsorshipView(Context context)
	{
		super(context);
	}

	public UISponsorshipView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public UISponsorshipView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setOnCloseClickListener(View.OnClickListener p_listener)
	{
		FrameLayout closeBtn = (FrameLayout) this.findViewById(R.id.closeBtn);
		closeBtn.setOnClickListener(p_listener);
	}

	/**
	 * True when either a banner or a video ad has been reported available.
	 */
	public boolean allowToSlide()
	{
		return m_hasAd || m_hasVideoAd;
	}

	public void setLifeCycleState(String p_value)
	{
		if (m_uiAdVideo != null)
		{
			m_uiAdVideo.setLifeCycleState(p_value);
		}

		if (m_uiAd != null)
		{
			m_uiAd.setLifeCycleState(p_value);
		}

	}

	/**
	 * Showing the panel prefers the video ad and otherwise fires the banner's manual impression.
	 * Hiding it removes the video view and clears the field, so the next show goes through
	 * setVideoAd and loads a fresh one.
	 */
	public void setSponsorShipViewVisible(boolean p_boolean)
	{
		if (p_boolean)
		{
			this.setHeaderVisibility(View.VISIBLE);

			if (m_hasVideoAd)
			{
				this.startVideoAd();
			}
			else if (m_hasAd)
			{
				m_uiAd.callManualImpression();
			}
		}
		else
		{
			if (m_uiAdVideo != null)
			{
				m_uiAdVideo.remove();
				m_uiAdVideo = null;
			}

			this.setHeaderVisibility(View.GONE);
		}
	}

	public void setAdHandler(IAdHandler p_handler)
	{
		m_adHandler = p_handler;
	}

	public void setHeaderVisibility(int p_visible)
	{
		if (m_uiHeader != null)
		{
			m_uiHeader.setVisibility(p_visible);
		}
	}

	public void setAd(Ad p_ad)
	{

		// A null ad or one equal to the current ad is ignored, so repeated calls do not reload the
		// banner. Its impression is fired later from setSponsorShipViewVisible through
		// callManualImpression.
		if (p_ad != null && !p_ad.equals(m_ad))
		{
			m_ad = p_ad;
			m_uiAd.setAd(m_ad);

			m_uiAd.enableManualImpression();

			m_uiAd.load();
		}
	}

	/**
	 * Builds the Video passed to each video-ad load, with a fixed ad ID and a duration of 100.
	 */
	protected Video getVideo()
	{
		Video video = new Video();
		video.adID = "8a250ab050fd428401513f7955b302ab";
		video.duration = 100;
		return video;
	}

	/**
	 * Creates the loading animation only once and keeps it above the ad views in the container.
	 */
	protected void createCustomUiLoader()
	{
		if (m_customUiLoader == null)
		{
			m_customUiLoader = new UILoadingAnimation(this.getContext());
			m_adContainer.addView(m_customUiLoader);
			m_customUiLoader.bringToFront();
		}
	}

	/**
	 * Slides the loader back to translation 0 at full scale over 500 ms. It moves along X for
	 * orientation 1 and along Y otherwise.
	 */
	public void peekAnimate(int p_scrollOrientation)
	{
		if (m_hasVideoAd)
		{
			this.createCustomUiLoader();
			m_customUiLoader.setVisibility(View.VISIBLE);

			m_customUiLoader.setScaleX(1);
			m_customUiLoader.setScaleY(1);

			// orientation 1 is a horizontal scroll
			String type = (p_scrollOrientation == 1) ? "translationX" : "translationY";

			Animator translateAnim = ObjectAnimator.ofFloat(m_customUiLoader, type, 0);
			translateAnim.setDuration(500);
			translateAnim.start();
		}
	}

	/**
	 * Acts only when a video ad is known. It grows the loader and slides it in step with the
	 * scrolled distance. Horizontal scrolls use the width and smaller thresholds.
	 */
	public void peek(int p_scrolled, int p_scrollOrientation)
	{
		/*
		 * Magic Numbers based on total scroll height
		 */
		if (m_hasVideoAd)
		{
			this.createCustomUiLoader();

			int totalScroll;
			double offsetPercentStart;
			double offsetPercentFullSize;

			if (p_scrollOrientation == 1)
			{
				totalScroll = this.getMeasuredWidth();
				offsetPercentStart = 0.03;
				offsetPercentFullSize = 0.35;
			}
			else
			{
				totalScroll = this.getMeasuredHeight() - (int) ViewUtil.getDimenAsFloat(R.dimen.nav_sponsorship_full_screen_header_height, getContext());
				offsetPercentStart = 0.08;
				offsetPercentFullSize = 0.6;
			}

			// Vertical example: a height of 1000 minus a header of 100 gives 900, and below 72
			// pixels the loader stays hidden. At 270 pixels the scale is (270 + 54) / 540 = 0.6
			// and translationY is 450 - 135 = 315. The scale reaches its cap of 1 at 486 pixels.
			// The two halves use integer division.
			if (p_scrolled < (totalScroll * offsetPercentStart))
			{
				m_customUiLoader.setVisibility(View.GONE);
			}
			else
			{
				float scale = (float) ((p_scrolled + (totalScroll * 0.06)) / (totalScroll * offsetPercentFullSize));

				if (scale > 1)
				{
					scale = 1;
				}

				m_customUiLoader.setVisibility(View.VISIBLE);

				if (p_scrollOrientation == 1)
				{
					m_customUiLoader.setTranslationX((totalScroll / 2) - (p_scrolled / 2));
				}
				else
				{
					m_customUiLoader.setTranslationY((totalScroll / 2) - (p_scrolled / 2));
				}

				m_customUiLoader.setScaleX(scale);
				m_customUiLoader.setScaleY(scale);
			}
		}
	}

	/**
	 * Replaces any existing video view with a new one, wires its callbacks and loads it. The two
	 * load calls differ only by a trailing false, which is passed while no video ad is known yet.
	 */
	public void setVideoAd()
	{
		if (m_uiAdVideo != null)
		{
			m_uiAdVideo.remove();
			m_uiAdVideo = null;
		}

		m_uiAdVideo = new UIVideoAdClickable(this.getContext());
		m_uiAdVideo.setBannerVisible(false);
		m_uiAdVideo.setLoaderVisibility(View.GONE);
		m_uiAdVideo.setAdManager(m_adMgr);

		m_uiAdVideo.setHandler(new AdHandler()
		{

			@Override
			public void onAdsProcessed()
			{
				UISponsorshipView.this.onAdCompleted();
			}

			@Override
			public void onAdsAvailable(boolean p_hasAds)
			{
				// Whether ads are available decides, through setState, if the video or the banner
				// is shown.
				m_hasVideoAd = p_hasAds;
				UISponsorshipView.this.setState();
			}

			@Override
			public void onAdPlayheadChanged(double p_playhead, double p_duration, double p_countdown)
			{
				// The loader is hidden as soon as playback progress is reported.
				m_customUiLoader.setVisibility(View.GONE);
			}
		});

		m_adContainer.addView(m_uiAdVideo);

		if (m_hasVideoAd == false)
		{
			m_uiAdVideo.load(this.getVideo(), this.getContext().getString(R.string.ad_preroll_sponsorship_context), false);
		}
		else
		{
			m_uiAdVideo.load(this.getVideo(), this.getContext().getString(R.string.ad_preroll_sponsorship_context));
		}
	}

	/**
	 * Resumes the existing video view, or builds and loads a new one when there is none.
	 */
	protected void startVideoAd()
	{
		if (m_uiAdVideo != null)
		{
			m_uiAdVideo.startAds();
		}
		else
		{
			this.setVideoAd();
		}
	}

	/**
	 * Removes the video view and forwards completion to the handler, so setAdHandler must have
	 * been called first.
	 */
	protected void onAdCompleted()
	{
		m_uiAdVideo.remove();

		m_adHandler.onAdsProcessed();
	}

	/**
	 * The video ad takes precedence over the banner. When neither is available, both are hidden.
	 */
	protected void setState()
	{
		if (m_hasVideoAd)
		{
			m_uiAd.setVisibility(View.GONE);

			if (m_uiAdVideo != null)
			{
				m_uiAdVideo.setVisibility(View.VISIBLE);
			}
		}
		else if (m_hasAd)
		{
			m_uiAd.setVisibility(View.VISIBLE);

			if (m_uiAdVideo != null)
			{
				m_uiAdVideo.setVisibility(View.GONE);
			}

			m_uiAd.bringToFront();
		}
		else
		{
			if (m_uiAdVideo != null)
			{
				m_uiAdVideo.setVisibility(View.GONE);
			}

			m_uiAd.setVisibility(View.GONE);
		}
	}

	/**
	 * The scale is computed once and cached. The method returns early while the parent is
	 * unmeasured, so a later call can retry. Example: a parent of 1100, header of 100, mini bar of
	 * 50 and ad of 250 gives (1100 - 100 + 50) / 250 = 4.2, applied to both axes.
	 */
	public void setContainerScale()
	{
		if (m_scaleHeight == Float.MAX_VALUE)
		{
			float parentHeight = ((FrameLayout) m_uiContainer.getParent()).getMeasuredHeight();

			if (parentHeight == 0)
			{
				return;
			}

			float absoluteParentHeight = parentHeight - ViewUtil.getDimenAsFloat(R.dimen.nav_sponsorship_full_screen_header_height, getContext()) + ViewUtil.getDimenAsFloat(R.dimen.mix_mini_bar_height, getContext());

			float adHeight = ViewUtil.getDimenAsFloat(R.dimen.nav_sponsorship_full_screen_ad_height, getContext());

			m_scaleHeight = absoluteParentHeight / adHeight;
		}

		ViewCompat.setScaleX(m_uiAd, m_scaleHeight);
		ViewCompat.setScaleY(m_uiAd, m_scaleHeight);

		this.setState();
	}

	/**
	 * Phones park the panel one window height above the screen, and other screens park it one
	 * window width to the left. The banner's load callback records whether ads exist and scales
	 * the banner when they do. The header starts hidden until the panel is shown.
	 */
	@Override
	protected void init()
	{
		super.init();
		
		this.setContentView(R.layout.nav_sponsorship_container);
		
		if (AppUtil.getScreenType(this.getContext()).equals(ScreenType.PHONE))
		{
			int winH = ViewUtil.getWindowSize(this.getContext()).y;
			this.setTranslationY(-winH);
		}
		else
		{
			int winW = ViewUtil.getWindowSize(this.getContext()).x;
			this.setTranslationX(-winW);
		}

		m_uiAd = (UIBannerAd) findViewById(R.id.adunit);
		m_uiAd.setHandler(new AdHandler()
		{

			@Override
			public void onAdsLoaded(boolean p_succeeded, boolean p_hasAds)
			{
				m_hasAd = p_hasAds;

				if (m_hasAd == true)
				{
					UISponsorshipView.this.setContainerScale();
				}
			}
		});

		m_adContainer = (FrameLayout) this.findViewById(R.id.adContainer);

		m_uiContainer = this.findViewById(R.id.sponsorshipContainer);

		m_uiHeader = this.findViewById(R.id.header);

		if (m_uiHeader != null)
		{
			m_uiHeader.setVisibility(View.GONE);
		}
	}
}
