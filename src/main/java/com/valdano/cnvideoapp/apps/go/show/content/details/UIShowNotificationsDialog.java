/*
 * A full-screen translucent dialog tells the user they liked a show and offers a push-notification
 * toggle. The caller builds it through create or the constructor with the show, a header text and
 * a listener. onCreate inflates the layout and replaces a placeholder in the message with the
 * show's title. It also loads the show's character image over a randomly chosen background colour.
 * When the close button is tapped, the dialog dismisses itself and passes the toggle's checked
 * state to the listener.
 */
package com.valdano.cnvideoapp.apps.go.show.content.details;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ToggleButton;

import com.jalsator.delegates.OnChangedListener;
import com.jalsator.widget.UIRemoteImage;
import com.jalsator.widget.UIText;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.common.utils.ColorGenerator;
import com.valdano.cnvideoapp.shows.data.Show;

import java.util.Random;

public class UIShowNotificationsDialog extends Dialog { 
	private OnChangedListener m_onChangedListener; 
	private Show m_show;
	private String m_headerText; 
	public UIShowNotificationsDialog(Context p_context, Show p_show, String p_headerText, OnChangedListener p_listener){
		// The translucent, no-title, full-screen theme lets the layout draw its own backdrop over
		// the screen behind it.
		super(p_context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		m_onChangedListener = p_listener; 
		m_show = p_show; 
		m_headerText = p_headerText;
	}	
	
	public static UIShowNotificationsDialog create(Context p_context, Show p_show, String p_headerText, OnChangedListener p_listener){ 
		return new UIShowNotificationsDialog(p_context, p_show, p_headerText, p_listener); 
	}
	
	@Override
	public void onCreate(Bundle p_state){ 
		// The window feature must be requested before setContentView, because Android rejects
		// feature requests once content has been added.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.show_liked_notification);			

		UIText message = (UIText) findViewById(R.id.you_liked_this_message);
		String txt = (String) message.getText();
		// Every occurrence of the literal token [CHARACTER] in the layout's message text becomes
		// the show's title.
		txt = txt.replace("[CHARACTER]", m_show.title);
		message.setText(txt);
		
		UIText header = (UIText) findViewById(R.id.header);
		header.setText(m_headerText);
				
		final ToggleButton notificationSwitch = (ToggleButton) findViewById(R.id.push_notifications_switch);  
		// Clearing the on, off and current labels leaves the toggle with no text, so only its
		// graphic shows; it always starts unchecked.
		notificationSwitch.setTextOff(null); 
		notificationSwitch.setTextOn(null);
		notificationSwitch.setText(null); 
		notificationSwitch.setChecked(false); 
		findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first and the listener is then told whether
				// notifications were switched on.
				dismiss();
				m_onChangedListener.onChanged(notificationSwitch.isChecked());
			}
		}); 
		
		((UIRemoteImage)findViewById(R.id.charactersImage)).setURL( this.m_show.characterImageURL );
		
		// nextInt(3) yields 0 to 2, so the colour index is 1, 2 or 3.
		findViewById(R.id.charactersImage).setBackgroundColor( ColorGenerator.getColorForIndex( new Random().nextInt( 3)+1 ) );
	}
}
