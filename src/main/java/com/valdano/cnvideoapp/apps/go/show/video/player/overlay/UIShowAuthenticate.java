/*
 * Authentication overlay for show videos; it only supplies the show_video_authenticate layout
 * through the createUI hook of its authentication base class.
 */
package com.valdano.cnvideoapp.apps.go.show.video.player.overlay;

import android.content.Context;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.common.video.auth.AbstractUIVideoAuthenticate;

public class UIShowAuthenticate extends AbstractUIVideoAuthenticate {
	
	public UIShowAuthenticate (Context p_context) {
		super(p_context);
	}

	@Override
	protected void createUI() {
		setContentView(R.layout.show_video_authenticate);
	}
	
}
