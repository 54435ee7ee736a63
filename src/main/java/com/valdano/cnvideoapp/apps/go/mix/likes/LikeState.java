/*
 * Lists the like-slate screens, which are choices and messages, and maps a content state to the
 * screen shown when a dislike is made.
 */
package com.valdano.cnvideoapp.apps.go.mix.likes;

import com.valdano.cnvideoapp.mix.constants.ContentState;

public enum LikeState
{		
	CHOICE,
	CHOICE_DISLIKE,
	CHOICE_REMOVE,
	MESSAGE_KEEP,
	MESSAGE_LESS,
	MESSAGE_LIKED,
	MESSAGE_MORE,	
	MESSAGE_REMOVED;	
	
	public static LikeState getStateForContentDislike(ContentState p_state)
	{
		LikeState state;
		switch(p_state)
		{
			// NEUTRAL goes straight to a message, DISLIKE and DEADZONE offer removal, and any
			// other value gets CHOICE_DISLIKE.
			case NEUTRAL:
				state = MESSAGE_LESS;	
				break;
				
			case DISLIKE:				
			case DEADZONE:
				state = LikeState.CHOICE_REMOVE;
				break;
				
			default:
				state = LikeState.CHOICE_DISLIKE;
				break;
		}
			
		return state; 	
	}
}
