/*
 * Choice panel asking whether to keep or remove the video. Keep moves the controller to
 * MESSAGE_KEEP and remove moves it to MESSAGE_REMOVED. A completed timer also leads to
 * MESSAGE_KEEP, so this panel never picks removal without a tap. Autoplay is reported as off, and
 * pause and resume do nothing.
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

public class UIChoiceRemove extends AbstractUILikeState
{
	//////////////////////
	// PROTECTED MEMBERS //
	//////////////////////
	protected ChoiceAnimator m_choiceAnimator;
	protected View	m_uiKeepBtn;
	protected View	m_uiRemoveBtn;

	public UIChoiceRemove( Context p_context ) { super( p_context ); }
	public UIChoiceRemove( Context p_context, AttributeSet p_attrs ) { super( p_context, p_attrs, 0 ); }
	public UIChoiceRemove( Context p_context, AttributeSet p_attrs, int p_defStyle ) { super( p_context, p_attrs, p_defStyle ); }

	@Override
	public boolean hasAutoPlay() { return false; }
	public void pause() {}
	public void resume() {}
	/**
	 * Keeps the video for later use but skips super.setup, so the timer is not started here.
	 */
	public void setup( Video p_video ) { m_video = p_video; }

	protected void setContentView() { setContentView( R.layout.like_choice_remove ); }

	@Override
	protected void init()
	{
		super.init();

		setContentView();

		// Find Views
		m_uiKeepBtn = findViewById( R.id.keepBtn );
		m_uiKeepBtn.setOnClickListener( new OnClickListener()
		{
			public void onClick( View v ) { m_controller.setState( LikeState.MESSAGE_KEEP ); }
		} );
		m_uiRemoveBtn = findViewById( R.id.removeBtn );
		m_uiRemoveBtn.setOnClickListener( new OnClickListener()
		{
			public void onClick( View v ) { m_controller.setState( LikeState.MESSAGE_REMOVED ); }
		} );

		// Keep takes the slot UIChoice gives to like, and remove takes the dislike slot.
		m_choiceAnimator = new ChoiceAnimator( findViewById( R.id.likeChoiceText ), m_uiKeepBtn, m_uiRemoveBtn );
	}

	@Subscribe @Override
	public void onTimerCompleted( TimerCompletedEvent p_event ) { m_controller.setState( LikeState.MESSAGE_KEEP ); }
}
