/*
 * Shows up to six follow-on video tiles beside a countdown progress bar. init creates the timer,
 * inflates the layout and gives every tile a click handler. setData resets the countdown and fills
 * the tiles in order. The countdown begins through start or a RESUMED lifecycle state and stops on
 * PAUSED. The timer has this component as its listener: each TimerUpdatedEvent moves the bar, a
 * TimerCompletedEvent calls the completed listener, and a tile tap passes that tile's video to the
 * video-selected listener.
 */
package com.valdano.cnvideoapp.apps.go.show.video.player.endslate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.jalsator.app.FragmentLifeCycleState;
import com.jalsator.delegates.CompletedListener;
import com.jalsator.time.StopWatchTimer;
import com.jalsator.time.events.TimerCompletedEvent;
import com.jalsator.time.events.TimerUpdatedEvent;
import com.jalsator.widget.UIComponent;
import com.squareup.otto.Subscribe;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.video.data.Video;
import com.valdano.cnvideoapp.video.listeners.VideoSelectedListener;

import java.util.ArrayList;

public class UIShowVideoEndSlate extends UIComponent
{
	/**
	 * Countdown length, also used as the progress bar maximum, so the bar is full when the elapsed
	 * time reaches this value.
	 */
	protected static final long k_TIMER_DURATION 	= 5000L;
	public static long getTimerDuration() { return k_TIMER_DURATION; }
	
	/**
	 * Filled in init from the six layout tiles video0 to video5, in that order. setData relies on
	 * this order, and only the first tile gets the selected outline.
	 */
	protected ArrayList<UIShowVideoEndslateItem>	m_buttons;
	
	protected CompletedListener 				m_completedListener;	
	protected VideoSelectedListener				m_videoSelectedListener;
	
	/**
	 * Created in init, which setData, remove and the lifecycle calls depend on having run.
	 */
	protected StopWatchTimer					m_timer;
	
	protected View								m_uiBackBtn;
	protected ProgressBar						m_uiProgress;			
	
	protected ArrayList<Video>					m_videos;
	
	/**
	 * constructor
	 * @param	Context p_context
	 */
	public UIShowVideoEndSlate(Context p_context)
	{
		this(p_context, null, 0);
	}
	
	/**
	 * constructor
	 * @param	Context p_context
	 * @param	AttributeSet p_attrs
	 */
	public UIShowVideoEndSlate(Context p_context, AttributeSet p_attrs)
	{
		this(p_context, p_attrs, 0);
	}
	
	/**
	 * constructor
	 * @param	Context p_context
	 * @param	AttributeSet p_attrs
	 * @param	defStyle
	 */
	public UIShowVideoEndSlate(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}
	
	/**
	 * setter for back button 
	 * @param onClickListener p_value
	 */
	public void setBackOnClickListener(View.OnClickListener p_value){m_uiBackBtn.setOnClickListener(p_value);}
	
	/**
	 * setCompletedHandler
	 * @param CompletedListener p_value
	 */
	public void setCompletedHandler(CompletedListener p_value){m_completedListener = p_value;}
	
	/**
	 * setData
	 * @param	ArrayList<Video> p_value
	 */
	public void setData(ArrayList<Video> p_value)
	{
		// Reset only; the countdown runs again only after start or a RESUMED state.
		m_timer.reset();
		
		// Example: with three videos, tiles 0 to 2 show videos 0 to 2 with tile 0 outlined, and
		// tiles 3 to 5 are GONE. A seventh video or later gets no tile.
		int i = 0, len = p_value.size();
		for(UIShowVideoEndslateItem button : m_buttons)
		{
			if(i < len)
			{
				button.setData(p_value.get(i),(i == 0) ? true : false);
				button.setVisibility(View.VISIBLE);
				i++;
			}
			else
				button.setVisibility(View.GONE);
		}
		
		// The list reference itself is stored, not a copy.
		m_videos = p_value;
	}
	
	public void setLifeCycleState(FragmentLifeCycleState p_state)
	{
		// States other than RESUMED and PAUSED leave the timer unchanged.
		if(p_state == FragmentLifeCycleState.RESUMED)
			start();
		else if(p_state == FragmentLifeCycleState.PAUSED)
			m_timer.stop();		
	}	
	
	/**
	 * setVideoSelectedListener
	 * @param	VideoSelectedListener p_value
	 */
	public void setVideoSelectedListener(VideoSelectedListener p_value){m_videoSelectedListener = p_value;}
	
	/**
	 * remove
	 * @override UIComponent.remove
	 */
	@Override
	public UIComponent remove()
	{
		m_timer.reset();
		return super.remove();			
	}
	
	/**
	 * start
	 * starts the end slate timer;
	 */
	public void start(){m_timer.start();}
	
	/**
	 * init
	 * class's factory method init's classes components
	 * @see com.jalsator.widget.UIComponent#init
	 */
	@Override
	protected void init()
	{
		super.init();
		
		// Registering this component lets the two @Subscribe handlers below get this timer's
		// events.
		m_timer = new StopWatchTimer(k_TIMER_DURATION);
		m_timer.addListener(this);		
		
		//SETUP UI
		setContentView(R.layout.show_video_endslate);
		
		m_uiBackBtn = findViewById(R.id.backBtn);
		
		m_uiProgress = (ProgressBar)findViewById(R.id.progress);
		m_uiProgress.setMax((int)k_TIMER_DURATION);
		
		m_buttons = new ArrayList<UIShowVideoEndslateItem>();
		m_buttons.add((UIShowVideoEndslateItem)findViewById(R.id.video0));
		m_buttons.add((UIShowVideoEndslateItem)findViewById(R.id.video1));
		m_buttons.add((UIShowVideoEndslateItem)findViewById(R.id.video2));
		m_buttons.add((UIShowVideoEndslateItem)findViewById(R.id.video3));
		m_buttons.add((UIShowVideoEndslateItem)findViewById(R.id.video4));
		m_buttons.add((UIShowVideoEndslateItem)findViewById(R.id.video5));
		
		for(UIShowVideoEndslateItem button : m_buttons)
		{
			button.setOnClickListener(new View.OnClickListener()
			{
				// The video is read from the clicked tile when the tap happens, so it follows the
				// latest setData.
				@Override public void onClick(View v){onItemClicked(((UIShowVideoEndslateItem)v).getData());}
			});
		}
	}
	
	/**
	 * onItemClicked
	 * @param	Video p_video
	 */
	protected void onItemClicked(Video p_video)
	{
		// With no listener set, taps are ignored.
		if(m_videoSelectedListener != null)
			m_videoSelectedListener.onVideoSelected(p_video);
	}
	
	/**
	 * onTimerUpdated 
	 * @param p_event
	 */
	@Subscribe
	public void onTimerUpdated(TimerUpdatedEvent p_event)
	{		
		// Elapsed time is cast to int to match the int maximum set in init.
		m_uiProgress.setProgress((int)m_timer.getTimeElapsed());
	}
	
	/**
	 * onTimerCompleted
	 * @param p_event
	 */
	@Subscribe
	public void onTimerCompleted(TimerCompletedEvent p_event)
	{
		// Nothing happens at the end of the countdown unless a completed handler was set.
		if(m_completedListener != null)
			m_completedListener.onCompleted();
	}	
	
	protected boolean isSqueezeCredits(){return false;}
}
