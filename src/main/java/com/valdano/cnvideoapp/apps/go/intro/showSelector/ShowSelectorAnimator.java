/*
 * Fades in the selector's title and start button. The constructor sets both alphas to 0, and
 * animate fades the title over 750 ms while the button waits 1500 ms and then fades over 500 ms.
 */
package com.valdano.cnvideoapp.apps.go.intro.showSelector;

import android.animation.ObjectAnimator;
import android.view.View;

import com.valdano.cnvideoapp.R;

public class ShowSelectorAnimator
{
	protected View m_startBtn;
	protected View m_title;

	public ShowSelectorAnimator(UIShowSelector p_uiShowSelector)
	{
		m_startBtn = p_uiShowSelector.findViewById(R.id.startBtn);
		m_title = p_uiShowSelector.findViewById(R.id.title);

		m_startBtn.setAlpha(0.0F);
		m_title.setAlpha(0.0F);
	}

	public void animate()
	{
		ObjectAnimator titleFade = ObjectAnimator.ofFloat(m_title, "alpha", 1.0f);

		titleFade.setDuration(750);
		titleFade.start();

		ObjectAnimator startFade = ObjectAnimator.ofFloat(m_startBtn, "alpha", 1.0f);

		startFade.setDuration(500);
		startFade.setStartDelay(1500);
		startFade.start();
	}
}
