/*
 * A credits variant of the "keep" message view that takes all of its behaviour from UIMessageKeep
 * and changes only the layout resource. Its constructors pass straight through to the parent.
 */
package com.valdano.cnvideoapp.apps.go.mix.squeeze.states;

import android.content.Context;
import android.util.AttributeSet;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.mix.likes.states.UIMessageKeep;

public class SqueezeCreditsUIMessageKeep extends UIMessageKeep {

	public SqueezeCreditsUIMessageKeep(Context context) {
		super(context);
	}

	public SqueezeCreditsUIMessageKeep(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SqueezeCreditsUIMessageKeep(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Redirects the parent's layout hook to the credits version of the keep message layout; no
	 * other behaviour is changed.
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.like_message_keep_credits);
	}

}
