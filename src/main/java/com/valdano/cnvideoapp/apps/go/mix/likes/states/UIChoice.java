/*
 * Shows the like or dislike choice for the current video, running on the inherited 8000 ms timer.
 * A like tap records a VideoLikedTrack and moves the controller to MESSAGE_LIKED. A dislike tap
 * records a VideoDislikedTrack and lets LikeState pick the next state from the content state of
 * the video's collection. If neither button is tapped before the timer completes, the controller
 * is closed.
 */
package com.valdano.cnvideoapp.apps.go.mix.likes.states;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.analytics.TrackingManager;
import com.jalsator.time.events.TimerCompletedEvent;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.analytics.tracks.VideoDislikedTrack;
import com.valdano.cnvideoapp.apps.go.analytics.tracks.VideoLikedTrack;
import com.valdano.cnvideoapp.apps.go.mix.likes.LikeState;
import com.valdano.cnvideoapp.apps.go.mix.likes.animator.ChoiceAnimator;

public class UIChoice extends AbstractUILikeState
{
	//////////////////////
	// PROTECTED MEMBERS //
	//////////////////////
	protected ChoiceAnimator m_choiceAnimator;
	protected View m_uiDislikeBtn;
	protected View m_uiLikeBtn;

	@Inject
	protected TrackingManager m_trackingMgr;

	public UIChoice( Context p_context ) { super( p_context ); }
	public UIChoice( Context p_context, AttributeSet p_attrs ) { super( p_context, p_attrs, 0 ); }
	public UIChoice( Context p_context, AttributeSet p_attrs, int p_defStyle ) { super( p_context, p_attrs, p_defStyle ); }

	public boolean hasProgress() { return true; }

	protected void setContentView() { setContentView( R.layout.like_choice_like ); }

	@Override
	protected void init()
	{
		super.init();

		// The layout must be inflated before the findViewById calls below, which would otherwise
		// return null.
		setContentView();

		// Find Views
		m_uiDislikeBtn = findViewById( R.id.dislikeBtn );
		m_uiDislikeBtn.setOnClickListener( new OnClickListener()
		{
			public void onClick( View v )
			{
				// Both handlers read m_video, so they rely on setup having stored it. In each
				// handler the tracking event is sent before the state change.
				m_trackingMgr.track( new VideoDislikedTrack( m_video, m_contentStateMgr.get( m_video.collectionID ) ) );
				m_controller.setState( LikeState.getStateForContentDislike( m_contentStateMgr.get( m_video.collectionID ) ) );
			}
		} );
		m_uiLikeBtn = findViewById( R.id.likeBtn );
		m_uiLikeBtn.setOnClickListener( new OnClickListener()
		{
			public void onClick( View v )
			{
				m_trackingMgr.track( new VideoLikedTrack( m_video, m_contentStateMgr.get( m_video.collectionID ) ) );
				m_controller.setState( LikeState.MESSAGE_LIKED );
			}
		} );

		m_choiceAnimator = new ChoiceAnimator( findViewById( R.id.likeChoiceText ), m_uiLikeBtn, m_uiDislikeBtn );
	}

	@Subscribe @Override
	public void onTimerCompleted( TimerCompletedEvent p_event )
	{
		// On timeout the controller is closed with the same arguments the message panels pass.
		m_controller.close( true, false );
	}
}
