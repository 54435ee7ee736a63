/*
 * Live-video sign-in screen that keeps the behaviour of AbstractUIVideoAuthenticate and only
 * supplies the live_video_authenticate layout whenever createUI is invoked.
 */
package com.valdano.cnvideoapp.apps.go.live.video;

import android.content.Context;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.common.video.auth.AbstractUIVideoAuthenticate;

/**
 * Custom authentication screen for Live video.
 */
public class UILiveAuthenticate extends AbstractUIVideoAuthenticate
{
	/**
	 * @see AbstractUIVideoAuthenticate#AbstractUIVideoAuthenticate(Context).
	 *
	 * @param p_context
	 */
	public UILiveAuthenticate (Context p_context)
	{
		super(p_context);
	}

	/**
	 * @see AbstractUIVideoAuthenticate#createUI().
	 */
	@Override protected void createUI()
	{
		setContentView(R.layout.live_video_authenticate);
	}
}
