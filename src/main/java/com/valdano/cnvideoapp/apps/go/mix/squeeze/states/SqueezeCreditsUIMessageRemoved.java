/*
 * A credits variant of the "removed" message view that takes all of its behaviour from
 * UIMessageRemoved and supplies a different layout resource. Each constructor passes its arguments
 * through unchanged to the parent.
 */
package com.valdano.cnvideoapp.apps.go.mix.squeeze.states;

import android.content.Context;
import android.util.AttributeSet;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.mix.likes.states.UIMessageRemoved;

public class SqueezeCreditsUIMessageRemoved extends UIMessageRemoved {

	public SqueezeCreditsUIMessageRemoved(Context context) {
		super(context);
	}

	public SqueezeCreditsUIMessageRemoved(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SqueezeCreditsUIMessageRemoved(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Redirects the parent's layout hook to the credits version of the removed-message layout;
	 * nothing else is overridden.
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.like_message_removed_credits);
	}

}
