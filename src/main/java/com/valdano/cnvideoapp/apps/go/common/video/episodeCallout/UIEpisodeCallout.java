/*
 * Shows a callout whose button text, label and arrow or key icon depend on whether the video needs
 * auth and whether the user is authenticated, then flies it in through EpisodeCalloutAnimator.
 * m_showing stops repeated show or hide calls, and pause, resume and hide reach the animator only
 * while showing. init inflates the layout and wires the action button to log a click and forward
 * it to an outside listener.
 */
package com.valdano.cnvideoapp.apps.go.common.video.episodeCallout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.analytics.TrackingManager;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIText;
import com.google.inject.Inject;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.analytics.tracks.VideoCalloutClickedTrack;
import com.valdano.cnvideoapp.video.data.Video;

public class UIEpisodeCallout extends UIComponent
{
	
	public static final long DURATION = 8000;
	
	@Inject protected TrackingManager m_trackingMgr;
	
	/**
	 * Guards show against re-entry and limits hide, pause and resume to a visible callout.
	 */
	protected boolean m_showing;
			
	protected EpisodeCalloutAnimator m_animator;
	protected OnClickListener m_actionOnClickListener;
	
	protected Video m_video;
	
	protected View m_uiActionBtn;
	
	protected View m_uiArrow;
	protected View m_uiKey;
	
	protected UIText m_uiLabelTxt;
	protected UIText m_uiActionBtnText;
	
	public UIEpisodeCallout(Context context)
	{
		super(context);
	}
	public UIEpisodeCallout(Context context, AttributeSet attrs)
	{
		super(context, attrs, 0);
	}
	public UIEpisodeCallout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public void setActionOnClickListener(OnClickListener p_value)
	{
		m_actionOnClickListener = p_value;
	}
	
	public UIEpisodeCallout hide(boolean p_immediately)
	{
		if(m_showing == true)
		{
			m_showing = false;
			
			m_animator.hide(p_immediately);
		}
		
		return(this);
	}
	
	public UIEpisodeCallout pause()
	{
		if(m_showing == true)
		{
			m_animator.pause();
		}
		
		return(this);
	}
	
	public UIEpisodeCallout show(Video p_video, boolean p_authenticated)
	{								
		if(m_showing == false)
		{
			
			m_video = p_video;
			
			m_showing = true;
			
			setVisibility(View.VISIBLE);

			// Example: not authenticated with a video needing auth shows the log-in text; a null
			// video counts as needing auth.
			m_uiActionBtnText.setText((p_authenticated == false && (p_video == null || p_video.requiresAuth)) ? getContext().getText(R.string.flyout_log_in_btn) : getContext().getText(R.string.flyout_watch_now_btn));
			
			// && binds tighter than ||: the full-episode label shows when the video needs auth or
			// the user is authenticated. A null video for a guest gets the unlocked label.
			m_uiLabelTxt.setText((p_video != null && p_video.requiresAuth || p_authenticated) ? getContext().getText(R.string.flyout_full_episode_available) : getContext().getText(R.string.flyout_unlocked_episode_available));
			
			// The key icon marks a login step, and the arrow marks direct viewing.
			if(p_authenticated == false && (p_video == null || p_video.requiresAuth))
			{
				m_uiArrow.setVisibility(View.GONE);
				m_uiKey.setVisibility(View.VISIBLE);
			}
			else
			{
				m_uiArrow.setVisibility(View.VISIBLE);
				m_uiKey.setVisibility(View.GONE);
			}
			
			m_animator.flyIn();
			
		}
		
		return(this);
	}
	
	public UIEpisodeCallout resume()
	{
		if(m_showing == true)
		{
			m_animator.resume();
		}
		
		return(this);
	}
	
	@Override protected void init()
	{
		super.init();
		
		// Must run before any show or hide, since it inflates the layout and creates the animator.
		setContentView(R.layout.common_video_episodeflyout);
		
		m_animator = new EpisodeCalloutAnimator(this);
		
		m_uiActionBtn = findViewById(R.id.actionBtn);
		m_uiActionBtn.setOnClickListener(new OnClickListener()
		{
			
			@Override public void onClick(View v)
			{
				// Logs the click with the button's current text, then calls the outside listener
				// if one is set.
				m_trackingMgr.track(new VideoCalloutClickedTrack(m_video, m_uiActionBtnText.getText().toString()));
				
				if(m_actionOnClickListener != null) m_actionOnClickListener.onClick(v);
			}
			
		});

		m_uiLabelTxt = (UIText)findViewById(R.id.labelTxt);
		m_uiActionBtnText = (UIText)findViewById(R.id.actionBtnText);
		
		m_uiArrow = findViewById(R.id.arrow);
		m_uiKey = findViewById(R.id.key);
		
	}

	
}
