/*
 * Second choice after a dislike, offering less or more. Less moves the controller to MESSAGE_LESS;
 * more, or a completed timer, moves it to MESSAGE_MORE. Unlike the base class, this panel reports
 * no autoplay and ignores pause and resume.
 */
package com.valdano.cnvideoapp.apps.go.mix.likes.states;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.time.events.TimerCompletedEvent;
import com.squareup.otto.Subscribe;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.mix.likes.LikeState;
import com.valdano.cnvideoapp.apps.go.mix.likes.animator.ChoiceAnimator;
import com.valdano.cnvideoapp.video.data.Video;

public class UIChoiceDislike extends AbstractUILikeState
{
	//////////////////////
	// PROTECTED MEMBERS //
	//////////////////////
	protected ChoiceAnimator m_choiceAnimator;
	protected View	m_uiLessBtn;
	protected View	m_uiMoreBtn;

	public UIChoiceDislike( Context p_context ) { super( p_context ); }
	public UIChoiceDislike( Context p_context, AttributeSet p_attrs ) { super( p_context, p_attrs, 0 ); }
	public UIChoiceDislike( Context p_context, AttributeSet p_attrs, int p_defStyle ) { super( p_context, p_attrs, p_defStyle ); }

	@Override
	public boolean hasAutoPlay() { return false; }
	/**
	 * These are no-ops, so pause and resume requests from outside leave the timer as it is.
	 */
	public void pause() {}
	public void resume() {}
	/**
	 * Stores the video only. Because super.setup is skipped, the inherited timer is not started
	 * here.
	 */
	public void setup( Video p_video ) { m_video = p_video; }

	protected void setContentView() { setContentView( R.layout.like_choice_dislike ); }

	@Override
	protected void init()
	{
		super.init();

		setContentView();

		// Find Views
		m_uiLessBtn = findViewById( R.id.lessBtn );
		m_uiLessBtn.setOnClickListener( new OnClickListener()
		{
			public void onClick( View v )
			{
				m_controller.setState( LikeState.MESSAGE_LESS );
			}
		} );
		m_uiMoreBtn = findViewById( R.id.moreBtn );
		m_uiMoreBtn.setOnClickListener( new OnClickListener()
		{
			public void onClick( View v )
			{
				m_controller.setState( LikeState.MESSAGE_MORE );
			}
		} );

		// The more button takes the slot that UIChoice gives to like, and the less button takes
		// the dislike slot.
		m_choiceAnimator = new ChoiceAnimator( findViewById( R.id.likeChoiceText ), m_uiMoreBtn, m_uiLessBtn );
	}

	@Subscribe @Override
	public void onTimerCompleted( TimerCompletedEvent p_event ) { m_controller.setState( LikeState.MESSAGE_MORE ); }
}
