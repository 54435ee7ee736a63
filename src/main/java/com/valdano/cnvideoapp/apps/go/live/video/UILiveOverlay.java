/*
 * Draws the live-player overlay: a back button, the channel name, a provider co-branding image and
 * a UIVideoControls bar switched to live mode. Its setters pass the channel, channel-change
 * listener and player straight to the controls, so the overlay keeps no playback state of its own.
 * init must run before any setter, since every setter uses a view field that init looks up.
 */
package com.valdano.cnvideoapp.apps.go.live.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIRemoteImage;
import com.valdano.android.adobe.Provider;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.common.video.controls.SimpleVideoOverlayAnimator;
import com.valdano.cnvideoapp.apps.go.common.video.controls.UIVideoControls;
import com.valdano.cnvideoapp.simulcast.constants.Channel;
import com.valdano.cnvideoapp.simulcast.delegates.ChannelChangedListener;
import com.valdano.tve.ProviderUtil;
import com.valdano.video.cvp.UIVideo;

public class UILiveOverlay extends UIComponent
{
	////////////////////////////////////////
	// protected properties
	////////////////////////////////////////

	protected SimpleVideoOverlayAnimator m_animator;
	protected View m_uiBackBtn;
	protected TextView m_uiChannelTxt;
	protected UIVideoControls m_uiControls;
	protected View m_uiProviderContainer;
	protected UIRemoteImage m_uiProviderImage;

	////////////////////////////////////////
	// constructor
	////////////////////////////////////////

	public UILiveOverlay (Context p_context)
	{
		this(p_context, null);
	}

	public UILiveOverlay (Context p_context, AttributeSet p_attrs)
	{
		this(p_context, p_attrs, 0);
	}

	public UILiveOverlay (Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}

	////////////////////////////////////////
	// public methods
	////////////////////////////////////////

	public void setBackOnClickListener (View.OnClickListener p_value)
	{
		m_uiBackBtn.setOnClickListener(p_value);
	}

	public void setChannel (Channel p_value)
	{
		// The label is the enum constant's name forced to upper case, and the same channel is
		// handed to the controls so both stay in step.
		m_uiChannelTxt.setText(p_value.name().toUpperCase());
		m_uiControls.setChannel(p_value);
	}

	public void setChannelChangedListener (ChannelChangedListener p_value)
	{
		m_uiControls.setChannelChangedListener(p_value);
	}

	public void setPlayer (UIVideo p_value)
	{
		m_uiControls.setPlayer(p_value);
	}

	public void setProvider (Provider p_value)
	{
		// no provider selected
		if (p_value == null)
		{
			// With no provider the image is only hidden; its URL is not cleared here.
			m_uiProviderImage.setVisibility(View.GONE);
		}
		// provider selected
		else
		{
			m_uiProviderImage.setVisibility(View.VISIBLE);
			// The co-branding URL is resolved for the provider, using the current context, each
			// time a provider is set.
			m_uiProviderImage.setURL(ProviderUtil.getCoBrandingImageURL(p_value, getContext()));
		}
	}

	////////////////////////////////////////
	// protected methods
	////////////////////////////////////////

	@Override
	protected void init()
	{
		super.init();

		setContentView(R.layout.live_video_overlay);

		m_uiBackBtn = findViewById(R.id.backBtn);
		m_uiChannelTxt = (TextView)findViewById(R.id.channelTxt);
		m_uiControls = (UIVideoControls)findViewById(R.id.controller);
		// Live mode is set once here, before any player or channel reaches the controls.
		m_uiControls.setLiveMode(true);
		m_uiProviderImage = (UIRemoteImage)findViewById(R.id.providerImg);
		m_uiProviderContainer = findViewById(R.id.providerContainer);

		m_animator = new SimpleVideoOverlayAnimator(this);
	}

}
