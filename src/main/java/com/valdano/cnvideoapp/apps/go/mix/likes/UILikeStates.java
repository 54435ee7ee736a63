/*
 * A component that shows one like-slate screen at a time for a video. start resets alpha and
 * colour, loads the character image, begins the looping slate sound and passes the LikeState to
 * setState. setState tears down the old screen view, and switchState builds the new one, plays the
 * entry flip once, sets up the progress bar and adds the view to the content container. close
 * fades the component out and then resets the animator, clears the state, may notify the
 * completion listener and stops the sound. Bus timer events move the progress bar, and lifecycle
 * names pause or resume the current screen.
 */
package com.valdano.cnvideoapp.apps.go.mix.likes;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.jalsator.animation.AnimatorListener;
import com.jalsator.app.ActivityLifeCycleState;
import com.jalsator.sound.SoundManager;
import com.jalsator.time.events.TimerUpdatedEvent;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIRemoteImage;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.common.utils.ColorGenerator;
import com.valdano.cnvideoapp.apps.go.mix.likes.animator.LikeStateAnimator;
import com.valdano.cnvideoapp.apps.go.mix.likes.delegate.LikeStateCompletedListener;
import com.valdano.cnvideoapp.apps.go.mix.likes.states.AbstractUILikeState;
import com.valdano.cnvideoapp.apps.go.mix.likes.states.UIChoice;
import com.valdano.cnvideoapp.apps.go.mix.likes.states.UIChoiceDislike;
import com.valdano.cnvideoapp.apps.go.mix.likes.states.UIChoiceRemove;
import com.valdano.cnvideoapp.apps.go.mix.likes.states.UIMessageKeep;
import com.valdano.cnvideoapp.apps.go.mix.likes.states.UIMessageLess;
import com.valdano.cnvideoapp.apps.go.mix.likes.states.UIMessageLiked;
import com.valdano.cnvideoapp.apps.go.mix.likes.states.UIMessageMore;
import com.valdano.cnvideoapp.apps.go.mix.likes.states.UIMessageRemoved;
import com.valdano.cnvideoapp.video.data.Video;

public class UILikeStates
extends UIComponent
{	
	protected ColorGenerator m_colorGenerator;
	protected LikeStateCompletedListener m_completedListener;
	protected UIComponent m_uiContent;
	protected UIRemoteImage m_uiImage;
	protected ProgressBar m_uiProgress;
	protected AbstractUILikeState m_uiState;
	@Inject protected SoundManager m_soundManager;
	protected View m_uiSkipBtn;	
	
	protected LikeState m_likeState;
	/**
	 * Keeps the last lifecycle name that was applied, so a repeated value is ignored.
	 */
	protected String m_lifeCycleState;
	protected LikeStateAnimator m_likeStateAnimator;
	
	protected Video m_video;
		
	public UILikeStates(Context p_context)
	{
		super(p_context);
	}
	
	public UILikeStates(Context p_context, AttributeSet p_attrs) 
	{
		super(p_context, p_attrs, 0);
	}

	public UILikeStates(Context p_context, AttributeSet p_attrs, int p_defStyle) 
	{
		super(p_context, p_attrs, p_defStyle);
	}
	
	public void setCompletedHandler(LikeStateCompletedListener p_value)
	{
		m_completedListener = p_value;
	}
	
	/**
	 * Returns false here, so every branch keyed on it takes the animated, sound-playing path
	 * unless an overriding class returns true.
	 */
	protected boolean isSqueezeCredit()
	{
		return false;
	}	

	public void setLifeCycleState(String p_value)
	{
		// A null value, or one equal to the stored one ignoring case, returns early, so pause and
		// resume run once per change. Names other than PAUSED and RESUMED are stored but trigger
		// nothing.
		if (p_value == null || p_value.equalsIgnoreCase(m_lifeCycleState))
			return;
		
		m_lifeCycleState = p_value;		
		
		if (p_value.equalsIgnoreCase(ActivityLifeCycleState.PAUSED.name()))
		{
			this.pause();			
		}
		else if (p_value.equalsIgnoreCase(ActivityLifeCycleState.RESUMED.name()))
		{
			this.resume();
		}
	}
	
	public void setVideo(Video p_value)
	{				
		m_video = p_value;
		// p_value must be non-null, since its character image URL is read at once.
		m_uiImage.setURL(p_value.collectionCharacterImageURL);
		
		if (!this.isSqueezeCredit())					
			m_soundManager.playFromResources(R.raw.sound_slate_loop, true, true);
	}
	
	public void pause()
	{
		if (m_uiState != null)
			m_uiState.pause();
	}
	
	public void close()
	{
		this.close(false, false);
	}
	
	/**
	 * p_dispatchCompleted decides whether the completion listener is called, and p_force is handed
	 * to it. The skip button passes true, true, and close() passes false, false.
	 */
	public void close(final boolean p_dispatchCompleted, final boolean p_force)
	{				
		if (this.isSqueezeCredit())
		{	
			this.onCloseAnimationComplete (p_dispatchCompleted, p_force);
		}
		else
		{
			// The fade lasts 500 ms, and the cleanup runs only in onAnimationEnd, after the
			// component has reached alpha 0.
			m_likeStateAnimator.animateOff(new AnimatorListener()
			{
				@Override
				public void onAnimationEnd (Animator animation)
				{
					super.onAnimationEnd (animation);
					
					UILikeStates.this.onCloseAnimationComplete (p_dispatchCompleted, p_force);
				}
			});		
		}		
	}	
	
	/**
	 * The reset lets the next start play the entry animation again. If no state is set, nothing is
	 * dispatched or stopped.
	 */
	protected void onCloseAnimationComplete (boolean p_dispatchCompleted, boolean p_force)
	{		
		m_likeStateAnimator.reset();
		
		if (m_likeState != null)
		{
			// With squeeze credit the screen view stays in place, but completion is still
			// dispatched and the sound still stopped.
			if (!this.isSqueezeCredit())					
				this.setState(null);
			
			if (p_dispatchCompleted && m_completedListener != null)
			{
				m_completedListener.onCompleted(p_force);
			}
			m_soundManager.stop(R.raw.sound_slate_loop);
		}				
	}
	
	public void resume()
	{
		if (m_uiState != null)
			m_uiState.resume();		
	}
	
	public void start(Video p_video, LikeState p_state)
	{		
		// Alpha returns to 1 because a previous close faded the whole component to 0.
		this.setAlpha(1);				
		m_uiImage.setBackgroundColor(m_colorGenerator.getColor());
				
		this.setVideo(p_video);
		// setState ignores a state equal to the current one. After a close the state is null, so
		// the next start always builds a new view.
		this.setState(p_state);
		
		if (!this.isSqueezeCredit())		
			this.resume();		
	}
	
	public void setState(LikeState p_value)
	{
		// Passing the current state does nothing, and passing null only removes the current view.
		if(p_value != m_likeState)
		{
			if (m_uiState != null)
			{				
				// The old view is detached as a listener before teardown and removal, so it stops
				// reporting to this component before it leaves the layout.
				m_uiState.removeListener(this);
				m_uiState.teardown();
				m_uiState.remove();
				m_uiState = null;
			}

			m_likeState = p_value;

			if(p_value != null)
				this.switchState();
		}
	}
	
	protected void setContentView()
	{
		this.setContentView(R.layout.like_states);
	}
	
	@Override
	protected void init() 
	{	
		super.init();
		
		this.setContentView();
		
		m_colorGenerator = new ColorGenerator();
		
		m_uiContent = (UIComponent)findViewById(R.id.content);		
		m_uiImage = (UIRemoteImage)findViewById(R.id.image);
		m_uiProgress = (ProgressBar)findViewById(R.id.progress);		
		m_uiSkipBtn = findViewById(R.id.skipBtn);
		
		m_uiSkipBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View p_view) 
			{
				UILikeStates.this.close(true, true);
			}
		});
		
		m_likeStateAnimator = new LikeStateAnimator(this);	
	}

	/**
	 * True while a removal or dislike choice is shown, or while the current view's progress timer
	 * is still running.
	 */
	public boolean isWaitForCompletion() 
	{
		return(
				m_likeState == LikeState.CHOICE_DISLIKE || 
				m_likeState == LikeState.CHOICE_REMOVE ||
 ( m_uiState.hasProgress() && m_uiState.isRunning() )
			  );
	}

	protected void setNewUIState()
	{
		Context ctx = this.getContext();
		
		// m_likeState is non-null here, because switchState runs only after a non-null state is
		// set.
		switch(m_likeState)
		{				
			case CHOICE_DISLIKE:
			{
				m_uiState = new UIChoiceDislike(ctx);
				break;
			}
				
			case CHOICE:
			{
				m_uiState = new UIChoice(ctx);
				break;
			}
				
			case CHOICE_REMOVE:
			{
				m_uiState = new UIChoiceRemove(ctx);
				// This animate call arms the entry flip, so the second call in switchState is a
				// no-op for CHOICE_REMOVE.
				m_likeStateAnimator.animate();
				break;
			}
				
			case MESSAGE_KEEP:
			{
				m_uiState = new UIMessageKeep(ctx);
				break;
			}
				
			case MESSAGE_LESS:
			{
				m_uiState = new UIMessageLess(ctx);
				break;
			}

			case MESSAGE_LIKED:
			{
				m_uiState = new UIMessageLiked(ctx);
				break;
			}
			
			case MESSAGE_MORE:
			{
				m_uiState = new UIMessageMore(ctx);
				break;
			}
			
			case MESSAGE_REMOVED:
			{
				m_uiState = new UIMessageRemoved(ctx);
				break;
			}
		}
	}
	
	protected void switchState()
	{		
		this.setNewUIState();		
		// The animator's flag lets the flip play only for the first state after construction or a
		// reset. Later switches just swap views.
		m_likeStateAnimator.animate();
		
		if(m_uiState != null)
		{
			// A timed screen resets the bar to 0 with its duration as the maximum. Other screens
			// hide the bar, and INVISIBLE keeps its layout space.
			if(m_uiState.hasProgress() && !this.isSqueezeCredit())
			{
				m_uiProgress.setVisibility(View.VISIBLE);
				m_uiProgress.setProgress(0);
				m_uiProgress.setMax(m_uiState.getDuration());
			}
			else
			{
				m_uiProgress.setVisibility(View.INVISIBLE);
			}

			// Controller, video and listener are all set on the view before it joins the content
			// container.
			m_uiState.setController(this);
			m_uiState.setup(m_video);
			m_uiState.addListener(this);

			m_uiContent.addView(m_uiState);
		}
		
	}

	/**
	 * Otto delivers timer events here, and the elapsed time is cut to an int for the bar, so
	 * 1234.7 becomes 1234.
	 */
	@Subscribe
	public void onTimerUpdated(TimerUpdatedEvent p_event) 
	{
		m_uiProgress.setProgress( (int)m_uiState.getTimeElapsed() );		
	}

}
