/*
 * A credits variant of the "more" message view that keeps all the logic of UIMessageMore and
 * substitutes a different layout. Its constructors forward their arguments directly to the parent.
 */
package com.valdano.cnvideoapp.apps.go.mix.squeeze.states;

import android.content.Context;
import android.util.AttributeSet;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.mix.likes.states.UIMessageMore;

public class SqueezeCreditsUIMessageMore extends UIMessageMore {

	public SqueezeCreditsUIMessageMore(Context context) {
		super(context);
	}

	public SqueezeCreditsUIMessageMore(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SqueezeCreditsUIMessageMore(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * This override is the class's whole difference from UIMessageMore: it points the layout hook
	 * at the credits more-message layout.
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.like_message_more_credits);
	}

}
