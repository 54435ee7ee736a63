/*
 * Short message panel shown after keep is chosen. It inflates its layout, attaches a
 * MessageAnimator to itself and closes the controller once its shorter timer completes.
 */
package com.valdano.cnvideoapp.apps.go.mix.likes.states;

import android.content.Context;
import android.util.AttributeSet;

import com.jalsator.time.events.TimerCompletedEvent;
import com.squareup.otto.Subscribe;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.mix.likes.animator.MessageAnimator;

public class UIMessageKeep extends AbstractUILikeState
{
	//////////////////////
	// PROTECTED MEMBERS //
	//////////////////////
	protected MessageAnimator m_messageAnimator;

	public UIMessageKeep( Context p_context ) { super( p_context ); }
	public UIMessageKeep( Context p_context, AttributeSet p_attrs ) { super( p_context, p_attrs, 0 ); }
	public UIMessageKeep( Context p_context, AttributeSet p_attrs, int p_defStyle ) { super( p_context, p_attrs, p_defStyle ); }

	protected void setContentView() { setContentView( R.layout.like_message_keep ); }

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
