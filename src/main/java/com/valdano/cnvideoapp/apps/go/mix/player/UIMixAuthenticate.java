/*
 * Authentication panel for mix video playback. It keeps the base authentication behaviour and only
 * supplies the mix-specific layout when its UI is built.
 */
package com.valdano.cnvideoapp.apps.go.mix.player;

import android.content.Context;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.common.video.auth.AbstractUIVideoAuthenticate;

public class UIMixAuthenticate
extends AbstractUIVideoAuthenticate 
{
	
	public UIMixAuthenticate(Context p_context) 
	{
		super(p_context);
	}
	
	@Override
	protected void createUI()
	{
		setContentView( R.layout.mix_video_authenticate );
	}
	
	
}
