/*
 * Mix video display that puts its own layout and authentication panel on top of the base display
 * setup. It routes the panel's login button to the auth manager and relabels the status button.
 */
package com.valdano.cnvideoapp.apps.go.mix.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.common.video.display.AbstractUIVideoDisplay;
import com.valdano.tve.AuthStateEvent;

public class UIMixVideoDisplay 
extends AbstractUIVideoDisplay 
{
	public UIMixVideoDisplay(Context p_context) {
		super(p_context);
	}
	
	public UIMixVideoDisplay(Context p_context, AttributeSet p_attrs) {
		super(p_context, p_attrs, 0);
	}

	public UIMixVideoDisplay(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
	}
	
	@Override
	protected void createUI() 
	{
		Context ctx = getContext();
		
		setContentView( R.layout.mix_video_display );
		
		super.createUI();
		
		m_uiAuthenticate = new UIMixAuthenticate( ctx );
		
		m_uiAuthenticate.setLoginOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				m_authMgr.login(m_activity, UIMixVideoDisplay.this );
				
			}
		});
		
		m_uiStatus.setButtonLabel( "NEXT VIDEO" );
		
	}
	
	@Override
	@Subscribe
	public void onAuthStateChanged( AuthStateEvent p_event )
	{
		super.onAuthStateChanged(p_event);
		
	}

}
