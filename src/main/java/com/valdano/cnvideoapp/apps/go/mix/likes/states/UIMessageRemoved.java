/*
 * Message shown after remove is chosen. Unlike the liked and less messages, setup saves a DEADZONE
 * content state change for every video, sponsored or not, after starting the base timer. The
 * controller is closed once the 3000 ms timer completes.
 */
package com.valdano.cnvideoapp.apps.go.mix.likes.states;

import android.content.Context;
import android.util.AttributeSet;

import com.jalsator.time.events.TimerCompletedEvent;
import com.squareup.otto.Subscribe;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.mix.likes.animator.MessageAnimator;
import com.valdano.cnvideoapp.mix.constants.ContentState;
import com.valdano.cnvideoapp.mix.data.ContentStateChange;
import com.valdano.cnvideoapp.video.data.Video;

public class UIMessageRemoved extends AbstractUILikeState
{
	//////////////////////
	// PROTECTED MEMBERS //
	//////////////////////
	protected MessageAnimator m_messageAnimator;

	public UIMessageRemoved( Context p_context ) { super( p_context ); }
	public UIMessageRemoved( Context p_context, AttributeSet p_attrs ) { super( p_context, p_attrs, 0 ); }
	public UIMessageRemoved( Context p_context, AttributeSet p_attrs, int p_defStyle ) { super( p_context, p_attrs, p_defStyle ); }

	@Override
	public void setup( Video p_video )
	{
		super.setup( p_video );
		// Uses m_video, which super.setup sets just above, so the order of these two calls
		// matters.
		m_contentStateMgr.save( ContentStateChange.create( null, ContentState.DEADZONE, m_video ) );
	}

	protected void setContentView() { setContentView( R.layout.like_message_removed ); }

	@Override
	protected void init()
	{
		super.init();
		setContentView();
		m_messageAnimator = new MessageAnimator( this );
	}

	@Override
	public int getDuration() { return k_MESSAGE_DURATION; }

	@Subscribe @Override
	public void onTimerCompleted( TimerCompletedEvent p_event ) { m_controller.close( true, false ); }
}
