/*
 * A credits variant of the remove choice view that reuses UIChoiceRemove entirely and supplies a
 * different layout. All three constructors delegate unchanged to the matching parent constructors.
 */
package com.valdano.cnvideoapp.apps.go.mix.squeeze.states;

import android.content.Context;
import android.util.AttributeSet;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.mix.likes.states.UIChoiceRemove;

public class SqueezeCreditsUIChoiceRemove extends UIChoiceRemove {

	public SqueezeCreditsUIChoiceRemove(Context context) {
		super(context);
	}

	public SqueezeCreditsUIChoiceRemove(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SqueezeCreditsUIChoiceRemove(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Overriding this hook is what makes the class a credits variant, since nothing else departs
	 * from UIChoiceRemove.
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.like_choice_remove_credits);
	}

}
