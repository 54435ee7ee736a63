/*
 * Frame around a preview clip, with header and footer text, back and login buttons, and a content
 * area that can host an end-slate video. The login button logs a tracking event, pauses the player
 * from setPlayer and opens login through the AuthManager from setAuthManager, so both setters must
 * be called before it is tapped. A successful login removes the wrapper; a cancelled one resumes
 * playback only if it was playing. showEndSlate and remove pair up to start and stop the end-slate
 * video and its intro music.
 */
package com.valdano.cnvideoapp.apps.go.show.video.player.preview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.analytics.TrackingManager;
import com.jalsator.layout.ScaleMode;
import com.jalsator.sound.SoundManager;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIText;
import com.jalsator.widget.UIVideoComponent;
import com.google.inject.Inject;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.analytics.tracks.FullEpisodeLoginTrack;
import com.valdano.cnvideoapp.video.data.Video;
import com.valdano.tve.AuthLoginHandler;
import com.valdano.tve.AuthManager;
import com.valdano.video.cvp.UIVideo;

public class UIShowVideoPreviewWrapper extends UIComponent {
	
	@Inject protected SoundManager m_soundMgr;
	@Inject protected TrackingManager m_trackingMgr;
	
	protected AuthManager m_authMgr;
	protected Video m_video;
	
	/**
	 * One Rect is reused, so getContentRect returns the same instance on every call, and a
	 * reference held by a caller changes with the next call.
	 */
	protected Rect m_contentRect;
	
	protected UIComponent m_uiContent;
	protected UIText m_uiFooterText;
	protected UIText m_uiHeaderText;
	protected UIVideoComponent m_uiEndSlate;
	protected UIVideo m_uiPlayer;
	
	protected View m_uiBackBtn;
	protected View m_uiFooter;
	protected View m_uiHeader;
	protected View m_uiLoginBtn;
	
	/**
	 * Constructor.
	 */
	public UIShowVideoPreviewWrapper(Context p_context) {
		this(p_context, null, 0);
	}
	
	/**
	 * Constructor.
	 */
	public UIShowVideoPreviewWrapper(Context p_context, AttributeSet p_attrs) {
		this(p_context, p_attrs, 0);
	}
	
	/**
	 * Constructor.
	 */
	public UIShowVideoPreviewWrapper(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
	}
	
	public void setAuthManager (AuthManager p_value) { m_authMgr = p_value; }
	public void setBackOnClickListener (View.OnClickListener p_value) { m_uiBackBtn.setOnClickListener(p_value); }
	public Rect getContentRect () {
		// Full width between header and footer: with header bottom 120, footer top 900 and right
		// 1080 the result is (0, 120, 1080, 900).
		m_contentRect.set(0, m_uiHeader.getBottom(), getRight(), m_uiFooter.getTop());
		return m_contentRect;
	}
	public void setPlayer (UIVideo p_value) { m_uiPlayer = p_value; }
	public void setText (String p_headerText, String p_footerText) {
		m_uiHeaderText.setText(p_headerText);
		m_uiFooterText.setText(p_footerText);
	}
	
	@Override
	public UIComponent remove () {
		super.remove();
		// The end slate is destroyed and the intro music stopped only when an end slate exists,
		// matching what showEndSlate started.
		if (m_uiEndSlate != null) {
			m_uiEndSlate.destroy();
			m_uiEndSlate.remove();
			// Cleared so that a later showEndSlate can build a new one.
			m_uiEndSlate = null;
			
			m_soundMgr.stop(R.raw.sound_intro_music);
		}
		return this;
	}
	
	public void showEndSlate (boolean p_isEpisode) {
		// Repeated calls do nothing while an end slate exists; p_isEpisode only picks which clip
		// plays.
		if (m_uiEndSlate == null) {
			// create video
			m_uiEndSlate = new UIVideoComponent(getContext());
			m_uiEndSlate.setScaleMode(ScaleMode.UNIFORM_FILL);
			if (p_isEpisode) m_uiEndSlate.setDataSource(R.raw.video_preview_endslate_episodes);
			else m_uiEndSlate.setDataSource(R.raw.video_preview_endslate_movie);
			
			m_uiEndSlate.play();
			m_uiContent.addView(m_uiEndSlate);
			
			m_soundMgr.playFromResources(R.raw.sound_intro_music, true, true);
		}
	}
	
	protected void authenticate () {
		// pause
		final boolean wasPlaying = m_uiPlayer.isPlaying();
		m_uiPlayer.pause();
		
		// display login screen
		m_authMgr.login(getContext(), new AuthLoginHandler() {
			@Override
            public void onAuthLoginCancelled() {
				if (wasPlaying) m_uiPlayer.play();
            }

			@Override
            public void onAuthLoginSucceeded() {
				// Removing the wrapper also tears down any end slate and its music.
				remove();
            }
			
        });
	}
	
	@Override
	protected void init () {
		super.init();
		
		// create instances
		m_contentRect = new Rect();
		
		// set content view
		setContentView(R.layout.show_video_preview_wrapper);
		
		// get views
		m_uiBackBtn = findViewById(R.id.backBtn);
		m_uiContent = (UIComponent)findViewById(R.id.content);
		m_uiFooter = findViewById(R.id.footer);
		m_uiHeader = findViewById(R.id.header);
		m_uiLoginBtn = findViewById(R.id.loginBtn);
		
		m_uiHeaderText = (UIText)findViewById(R.id.headerText);
		m_uiFooterText = (UIText)findViewById(R.id.footerText);
		
		// add listeners
		m_uiLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// track
				m_trackingMgr.track(new FullEpisodeLoginTrack());
				
				// authenticate user
				authenticate();
			}
        });
	}
	
}
