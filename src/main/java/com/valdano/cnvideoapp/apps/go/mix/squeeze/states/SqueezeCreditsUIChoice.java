/*
 * A credits-flavoured version of the choice view that keeps every behaviour of UIChoice and
 * changes only the layout resource. Its three constructors pass their arguments unchanged to the
 * matching parent constructors.
 */
package com.valdano.cnvideoapp.apps.go.mix.squeeze.states;

import android.content.Context;
import android.util.AttributeSet;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.mix.likes.states.UIChoice;

public class SqueezeCreditsUIChoice extends UIChoice {

	public SqueezeCreditsUIChoice(Context context) {
		super(context);
	}

	public SqueezeCreditsUIChoice(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SqueezeCreditsUIChoice(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Overrides the parent's layout hook so that whatever UIChoice builds is drawn from the
	 * credits layout instead.
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.like_choice_like_credits);
	}

}
