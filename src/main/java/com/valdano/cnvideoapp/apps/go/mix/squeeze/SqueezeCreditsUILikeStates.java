/*
 * Like-state view for the squeeze credits screen. It reports itself as a squeeze credit, uses the
 * credits layout, and builds a squeeze-credits state view for each like state. setNewUIState
 * switches on m_likeState and replaces m_uiState with a fresh view for that state, so every state
 * change creates a new object instead of reusing one.
 */
package com.valdano.cnvideoapp.apps.go.mix.squeeze;

import android.content.Context;
import android.util.AttributeSet;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.mix.likes.UILikeStates;
import com.valdano.cnvideoapp.apps.go.mix.squeeze.states.SqueezeCreditsUIChoice;
import com.valdano.cnvideoapp.apps.go.mix.squeeze.states.SqueezeCreditsUIChoiceDislike;
import com.valdano.cnvideoapp.apps.go.mix.squeeze.states.SqueezeCreditsUIChoiceRemove;
import com.valdano.cnvideoapp.apps.go.mix.squeeze.states.SqueezeCreditsUIMessageKeep;
import com.valdano.cnvideoapp.apps.go.mix.squeeze.states.SqueezeCreditsUIMessageLess;
import com.valdano.cnvideoapp.apps.go.mix.squeeze.states.SqueezeCreditsUIMessageLiked;
import com.valdano.cnvideoapp.apps.go.mix.squeeze.states.SqueezeCreditsUIMessageMore;
import com.valdano.cnvideoapp.apps.go.mix.squeeze.states.SqueezeCreditsUIMessageRemoved;

public class SqueezeCreditsUILikeStates 
extends UILikeStates 
{

	public SqueezeCreditsUILikeStates(Context p_context) 
	{
		super(p_context);
	}

	public SqueezeCreditsUILikeStates(Context p_context, AttributeSet p_attrs) 
	{
		super(p_context, p_attrs);
	}

	public SqueezeCreditsUILikeStates(Context p_context, AttributeSet p_attrs,
			int p_defStyle) 
	{
		super(p_context, p_attrs, p_defStyle);
	}
	
	@Override
	protected boolean isSqueezeCredit()
	{
		// Always true here, so code that checks this flag takes its squeeze-credits path.
		return true;
	}
	
	@Override
	protected void setContentView()
	{
		setContentView( R.layout.like_states_credits );
	}
	
	
	@Override
	protected void setNewUIState()
	{
		Context ctx = getContext();
		
		switch( m_likeState  )
		{
			case CHOICE_DISLIKE :
				m_uiState = new SqueezeCreditsUIChoiceDislike( ctx );
				break;
			
			case CHOICE :
				m_uiState = new SqueezeCreditsUIChoice( ctx );
				break;
			
			case CHOICE_REMOVE :
				m_uiState = new SqueezeCreditsUIChoiceRemove( ctx );
				// Only the remove choice starts the state animator; the other states just swap the
				// view.
				m_likeStateAnimator.animate();
				break;
			
			case MESSAGE_KEEP :
				m_uiState = new SqueezeCreditsUIMessageKeep( ctx );
				break;
			
			case MESSAGE_LESS :
				m_uiState = new SqueezeCreditsUIMessageLess( ctx );
				break;
			
			case MESSAGE_LIKED:
				m_uiState = new SqueezeCreditsUIMessageLiked( ctx );
				break;
			
			case MESSAGE_MORE:
				m_uiState = new SqueezeCreditsUIMessageMore( ctx );
				break;
				
			case MESSAGE_REMOVED:
				m_uiState = new SqueezeCreditsUIMessageRemoved( ctx );
				break;

			// A state not listed above leaves m_uiState as it was.
			default:

				break;
		}
		
	}

}
