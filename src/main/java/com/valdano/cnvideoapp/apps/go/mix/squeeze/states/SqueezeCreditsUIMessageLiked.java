/*
 * A credits variant of the "liked" message view that inherits everything from UIMessageLiked
 * except the layout resource. The three constructors simply delegate to the parent.
 */
package com.valdano.cnvideoapp.apps.go.mix.squeeze.states;

import android.content.Context;
import android.util.AttributeSet;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.mix.likes.states.UIMessageLiked;

public class SqueezeCreditsUIMessageLiked extends UIMessageLiked {

	public SqueezeCreditsUIMessageLiked(Context context) {
		super(context);
	}

	public SqueezeCreditsUIMessageLiked(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SqueezeCreditsUIMessageLiked(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Swaps in the credits liked-message layout through the parent's hook; the rest of
	 * UIMessageLiked is used unchanged.
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.like_message_liked_credits);
	}

}
