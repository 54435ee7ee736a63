/*
 * A credits variant of the dislike choice view: it inherits all logic from UIChoiceDislike and
 * differs only in the layout it supplies. Each constructor forwards directly to the parent's
 * matching constructor.
 */
package com.valdano.cnvideoapp.apps.go.mix.squeeze.states;

import android.content.Context;
import android.util.AttributeSet;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.mix.likes.states.UIChoiceDislike;

public class SqueezeCreditsUIChoiceDislike extends UIChoiceDislike {

	public SqueezeCreditsUIChoiceDislike(Context context) {
		super(context);
	}

	public SqueezeCreditsUIChoiceDislike(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SqueezeCreditsUIChoiceDislike(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The only customisation here: the parent's layout hook points at the credits version of the
	 * dislike layout.
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.like_choice_dislike_credits);
	}

}
