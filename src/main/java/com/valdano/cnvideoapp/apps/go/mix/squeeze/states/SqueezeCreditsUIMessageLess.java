/*
 * A credits variant of the "less" message view that reuses UIMessageLess as is and supplies its
 * own layout. Each constructor forwards its arguments unchanged to the parent.
 */
package com.valdano.cnvideoapp.apps.go.mix.squeeze.states;

import android.content.Context;
import android.util.AttributeSet;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.mix.likes.states.UIMessageLess;

public class SqueezeCreditsUIMessageLess extends UIMessageLess {

	public SqueezeCreditsUIMessageLess(Context context) {
		super(context);
	}

	public SqueezeCreditsUIMessageLess(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SqueezeCreditsUIMessageLess(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The only override: the parent's layout hook is pointed at the credits version of the less
	 * message layout.
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.like_message_less_credits);
	}

}
