/*
 * Message shown after less is chosen. setup starts the 3000 ms timer through the base class. For a
 * video not marked sponsored it shows the sub text and saves a DISLIKE content state change. For a
 * sponsored video it only hides the sub text. The controller is closed when the timer completes.
 */
package com.valdano.cnvideoapp.apps.go.mix.likes.states;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.time.events.TimerCompletedEvent;
import com.squareup.otto.Subscribe;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.mix.likes.animator.MessageAnimator;
import com.valdano.cnvideoapp.mix.constants.ContentState;
import com.valdano.cnvideoapp.mix.data.ContentStateChange;
import com.valdano.cnvideoapp.video.data.Video;

public class UIMessageLess extends AbstractUILikeState
{
	//////////////////////
	// PROTECTED MEMBERS //
	//////////////////////
	protected MessageAnimator m_messageAnimator;
	protected View m_uiSubTxt;

	public UIMessageLess( Context p_context ) { super( p_context ); }
	public UIMessageLess( Context p_context, AttributeSet p_attrs ) { super( p_context, p_attrs, 0 ); }
	public UIMessageLess( Context p_context, AttributeSet p_attrs, int p_defStyle ) { super( p_context, p_attrs, p_defStyle ); }

	@Override
	public void setup( Video p_video )
	{
		// The timer starts before the branch. m_uiSubTxt, used below, is found in init, so setup
		// must come after init.
		super.setup( p_video );

		if( p_video.sponsored )
		{
			// INVISIBLE, unlike GONE, keeps the sub text's space in the layout. Sponsored videos
			// get no saved state.
			m_uiSubTxt.setVisibility( INVISIBLE );
		}
		else
		{
			m_uiSubTxt.setVisibility( VISIBLE );
			m_contentStateMgr.save( ContentStateChange.create( null, ContentState.DISLIKE, m_video ) );
		}
	}

	protected void setContentView() { setContentView( R.layout.like_message_less ); }

	@Override
	protected void init()
	{
		super.init();
		setContentView();
		m_uiSubTxt = findViewById( R.id.subTxt );
		m_messageAnimator = new MessageAnimator( this );
	}

	@Override
	public int getDuration() { return k_MESSAGE_DURATION; }

	@Subscribe @Override
	public void onTimerCompleted( TimerCompletedEvent p_event ) { m_controller.close( true, false ); }
}
