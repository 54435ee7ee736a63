/*
 * Show-video player overlay that reacts to player events through its @Subscribe methods and
 * switches its child views between three visibility states. On start it picks PREVIEW when the
 * video requires authentication and the user is not authenticated, and DEFAULT otherwise, then
 * enables the animator and shows the controls. On failure it picks PREVIEW or ERROR, hides the
 * controls and disables the animator. The video, auth manager, controls, texts, login button and
 * episode callout are fields of the base overlay.
 */
package com.valdano.cnvideoapp.apps.go.show.video.player.overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.common.video.controls.AbstractUIVideoOverlay;
import com.valdano.cnvideoapp.apps.go.common.video.controls.SimpleVideoOverlayAnimator;
import com.valdano.cnvideoapp.video.data.Video;
import com.valdano.video.cvp.events.PlayerUnloadedEvent;
import com.valdano.video.cvp.events.VideoFailedEvent;
import com.valdano.video.cvp.events.VideoPlayheadChangedEvent;
import com.valdano.video.cvp.events.VideoStartedEvent;

public class UIShowVideoOverlay extends AbstractUIVideoOverlay {
	
	/**
	 * PREVIEW covers auth-gated videos watched without login, ERROR covers failed playback.
	 */
	protected enum State { DEFAULT, ERROR, PREVIEW }
	
	protected View m_uiBackBtn;
	protected View m_uiInfo;
	protected UIShowVideoNextItem m_uiNext;
	
	protected SimpleVideoOverlayAnimator m_animator;
	
	/**
	 * Constructor.
	 */
	public UIShowVideoOverlay(Context p_context) {
		this(p_context, null, 0);
	}
	
	/**
	 * Constructor.
	 */
	public UIShowVideoOverlay(Context p_context, AttributeSet p_attrs) {
		this(p_context, p_attrs, 0);
	}
	
	/**
	 * Constructor.
	 */
	public UIShowVideoOverlay(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
	}
	
	public void setBackOnClickListener (View.OnClickListener p_value) {
		m_uiBackBtn.setOnClickListener(p_value);
	}
	
	public void setNextOnClickListener (View.OnClickListener p_value) {
		m_uiNext.setOnClickListener(p_value);
	}
	
	public void setNextVideo (Video p_value) {
		// A null video hides the next tile, so no earlier thumbnail stays on screen.
		if (p_value == null) m_uiNext.setVisibility(GONE);
		else {
			m_uiNext.setData(p_value);
			m_uiNext.setVisibility(VISIBLE);
		}
	}
	
	/**
	 * Each state sets only the views it lists: DEFAULT leaves the login button as it was, and
	 * PREVIEW leaves the title and collection texts as they were.
	 */
	protected void setState (State p_value) {
		switch (p_value) {
			case DEFAULT:
				m_uiBackBtn.setVisibility(VISIBLE);
				m_uiNext.setVisibility(VISIBLE);
				m_uiVideoCollectionTxt.setVisibility(VISIBLE);
				m_uiVideoTitleTxt.setVisibility(VISIBLE);
				m_uiInfo.setVisibility(VISIBLE);
				m_uiControls.setVisibility(VISIBLE);
			break;
			case ERROR:
				m_uiBackBtn.setVisibility(VISIBLE);
				m_uiNext.setVisibility(GONE);
				m_uiVideoCollectionTxt.setVisibility(GONE);
				m_uiVideoTitleTxt.setVisibility(GONE);
				m_uiInfo.setVisibility(VISIBLE);
				m_uiControls.setVisibility(GONE);
				m_uiLoginBtn.setVisibility(GONE);
			break;
			case PREVIEW:
				m_uiBackBtn.setVisibility(GONE);
				m_uiNext.setVisibility(GONE);
				m_uiInfo.setVisibility(GONE);
				m_uiControls.setVisibility(VISIBLE);
				m_uiLoginBtn.setVisibility(GONE);
			break;
		}
	}
	
	@Override
	protected void createContentView() {
		setContentView(R.layout.show_video_overlay);
	}
	
	@Override
	protected void init() {
		super.init();
		
		m_uiBackBtn = findViewById(R.id.backBtn);
		m_uiInfo = findViewById(R.id.info);
		m_uiNext = (UIShowVideoNextItem)findViewById(R.id.nextItem);
		
		// Created in init, so the detach and event handlers that use it depend on init having run.
		m_animator = new SimpleVideoOverlayAnimator(this);
		
		setVisibility(VISIBLE);
	}
	
	@Override
	protected void onDetachedFromWindow () {
		super.onDetachedFromWindow();
		
		// reset animator
		m_animator.reset();
	}
	
	@Subscribe
	public void onVideoFailed (VideoFailedEvent p_event) {
		// update state
		setState((m_video.requiresAuth && !m_authMgr.isAuthenticated()) ? State.PREVIEW : State.ERROR);
		
		// hide controls
		m_uiControls.setVisibility(GONE);
		
		// disable animator
		m_animator.setEnabled(false);
		m_animator.show(false);
	}
	

	/**
	 * Resets the animator and hides the episode callout without calling the base handler.
	 */
	@Override
	@Subscribe
	public void onVideoPlayerUnloaded (PlayerUnloadedEvent p_event) {
		// reset animator
		m_animator.reset();
		
		// hide episode callout
		m_uiEpisodeCallout.hide(true);
	}
	
	@Override
	@Subscribe
	public void onVideoPlayheadChanged (VideoPlayheadChangedEvent p_event) {
		// Overridden only to carry @Subscribe on this class; all the work is in the base handler.
		super.onVideoPlayheadChanged(p_event);
	}
	
	/**
	 * State, animator and controls are set before the base handler runs at the end. The PREVIEW
	 * choice matches onVideoFailed, with DEFAULT in place of ERROR.
	 */
	@Override
	@Subscribe
	public void onVideoStarted (VideoStartedEvent p_event) {
		// update state
		setState((m_video.requiresAuth && !m_authMgr.isAuthenticated()) ? State.PREVIEW : State.DEFAULT);
		
		// enable animator
		m_animator.setEnabled(true);
		
		// show controls
		m_uiControls.setVisibility(VISIBLE);
		
		super.onVideoStarted(p_event);
	}
	
}
