/*
 * Drives the mix loading screen: a looping loading video with intro music, an optional run of
 * show-mixing animations, and voice-overs, ending with a call to the completed listener. Progress
 * is held in flags set by callbacks from the video, the mixer, the sound manager and a delay
 * timer. Each callback re-checks those flags, so the steps may finish in any order. A stage ends
 * when video looping is turned off: the current pass finishes and onVideoEnded picks the next
 * step. The starting voice-over waits for loaded data, a finished intro voice-over and mixed
 * shows. Pausing and resuming save and restore the video, timer and sound state.
 */
package com.valdano.cnvideoapp.apps.go.mix.loader;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jalsator.app.ActivityLifeCycleState;
import com.jalsator.delegates.CompletedListener;
import com.jalsator.sound.SoundManager;
import com.jalsator.time.Timer;
import com.jalsator.time.events.TimerCompletedEvent;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIVideo;
import com.jalsator.widget.UIVideoComponent;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.shows.data.Show;

import java.util.ArrayList;

public class UIMixLoader extends UIComponent {

	protected static final String k_TAG = UIMixLoader.class.getName();

	public UIMixLoader(Context context) {
		super(context);
	}

	public UIMixLoader(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public UIMixLoader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Delay in milliseconds before the starting voice-over plays.
	 */
	protected final static int k_START_DELAY = 2000;
	
	@Inject
	protected SoundManager m_sndMgr;
	
	protected CompletedListener m_completedListener;
	protected Timer m_startVODelay;
	protected UIMixShowMixer m_uiMixer;
	protected UIVideoComponent m_uiVideo;

	protected boolean m_dataLoaded;
	protected boolean m_mixIntroVOCompleted;
	protected boolean m_showingLoading;
	protected boolean m_showsLoaded;
	protected boolean m_showsMixed;
	protected boolean m_startVOCompleted;
	protected boolean m_startVOStarted;
	protected boolean m_wasTimerRunning;
	protected boolean m_wasVideoPlaying;
	protected String m_lifecycleState;
	protected int m_timesStartedWithShowsSelected;

	public void setCompletedListener(CompletedListener p_value) {

		m_completedListener = p_value;

	}
	
	public void setDataLoaded(boolean p_value) {
		
		Log.i(k_TAG, "set data loaded:" + p_value);
		
		// Only a change triggers a retry; playStartVO still checks its other flags.
		if (p_value != m_dataLoaded) {
			
			m_dataLoaded = p_value;
			
			playStartVO();
			
		}
	
	}

	public void setLifeCycleState(String p_state) {

		m_lifecycleState = p_state;

		// The state string is matched without regard to case against the enum names; any other
		// state is only stored.
		if (p_state.equalsIgnoreCase(ActivityLifeCycleState.RESUMED.name())) {

			// Only what was running at pause is restarted, so a timer that had already fired is
			// not started again.
			if (m_wasVideoPlaying) {

				m_uiVideo.play();

			}
			
			if (m_wasTimerRunning) {
				
				m_startVODelay.start();
				
			}

			m_sndMgr.resume(m_sndMgr.getActiveIDs(false, false, true, true)); 

		} else if (p_state.equalsIgnoreCase(ActivityLifeCycleState.PAUSED.name())) {

			m_wasVideoPlaying = m_uiVideo.isPlaying();

			if (m_wasVideoPlaying) {

				m_uiVideo.pause();

			}
			
			m_wasTimerRunning = m_startVODelay.getRunning();
			
			if (m_wasTimerRunning) {
				
				m_startVODelay.stop();
				
			}

			m_sndMgr.pause(m_sndMgr.getActiveIDs(false, false, true, true)); 

		}

	}

	/**
	 * Clears progress flags for a new run; the data-loaded flag, the counter and the listeners are
	 * kept.
	 */
	public void reset() {

		m_mixIntroVOCompleted = false;
		m_showsMixed = false;
		m_showsLoaded = false;
		m_showingLoading = false;
		m_startVOCompleted = false;
		m_startVOStarted = false;

	}

	public void start(int p_timesStartedWithShowsSelected, ArrayList<Show> p_shows) {
		
		// With no shows there is nothing to mix, so the mixed and loaded flags start true and the
		// intro voice-over starts at once.
		boolean selected = (p_shows.size() > 0);
		
		m_timesStartedWithShowsSelected = p_timesStartedWithShowsSelected;
		m_mixIntroVOCompleted = false;	
		m_showsMixed = !selected;
		m_showsLoaded = (selected == true) ? false : true;

		Log.i(k_TAG, "start");
		
		playLoadingAnimation();
		
		if (selected) {
			
			Log.i(k_TAG, "load mix items");
			
			// The mixer's load-completed callback later turns looping off, which ends the loading
			// loop and leads to the mix animations.
			m_uiMixer.load(p_shows);
			
		} else {
		
			playMixIntroVO();
			
		}
		
	}
	
	public void destroy() {
		
		m_uiVideo.destroy();
		
	}

	protected void complete() {

		Log.i(k_TAG, "complete");

		m_sndMgr.stop(m_sndMgr.getActiveIDs(false, false, true, true));
		m_uiVideo.close();
		
		if (m_completedListener != null) {

			m_completedListener.onCompleted();

		}

	}

	@Override
	protected void init() {

		super.init();

		setContentView(R.layout.mix_loader);
		
		m_startVODelay = new Timer(k_START_DELAY, 1);
		m_startVODelay.addListener(this);
		m_uiMixer = (UIMixShowMixer) findViewById(R.id.mixer);
		// Fires once every image request has reported; turning looping off lets the loading video
		// end after its current pass.
		m_uiMixer.setLoadCompletedListener(new CompletedListener() {
			
			@Override
			public void onCompleted() {

				Log.i(k_TAG, "mix items loaded");
				
				m_showsLoaded = true;
				m_uiVideo.setLooping(false);
				
				
			}
			
		});
		m_uiVideo = (UIVideoComponent) findViewById(R.id.video);
	
	}

	protected void playLoadingAnimation() {

		if (!m_showingLoading) {
			
			Log.i(k_TAG, "play loading animation");

			m_showingLoading = true;

			m_uiVideo.setDataSource(R.raw.video_mix_loader_progress);
			m_uiVideo.setLooping(true);
			m_uiVideo.setListener(new UIVideo.VideoListener() {

				@Override
				public void onVideoEnded() {

					// Cleared so playLoadingAnimation can start the loading video again later.
					m_showingLoading = false;
					
					Log.i(k_TAG, "loading anim finished (mixed:" + m_showsMixed + ") (start vo complete:" + m_startVOCompleted + ")");
					
					// Not yet mixed means the loop ended because the mixer finished loading; once
					// mixed, the screen completes only if the starting voice-over is done.
					if (!m_showsMixed) {
						
						playMixAnimations();
						
						playMixIntroVO();
						playStartVO();
						
					} else {
						
						if (m_startVOCompleted) {
						
							complete();
						
						}
						
					}
					
				}				
				
			});
			m_uiVideo.play();
			
			m_sndMgr.playFromResources(R.raw.sound_intro_music, true, true);
					
		}
		
	}
	
	protected void playMixAnimations() {
		
		Log.i(k_TAG, "playMixAnimations");
		
		// hasNext is false when no image loaded, so the mix is skipped and the loading loop comes
		// back.
		if (m_uiMixer.hasNext()) {
			
			Log.i(k_TAG, "play next mix animation");
			
			m_uiVideo.setDataSource(R.raw.video_mix_loader_selection);
			m_uiVideo.setLooping(false);
			m_uiVideo.setListener(new UIVideo.VideoListener() {

				@Override
				public void onVideoEnded() {

					// Each selection video pass reveals one tile; with three loaded tiles it plays
					// three times, and the third end finds no next tile and finishes the mixer.
					m_showsMixed = !m_uiMixer.hasNext();
						
					if (m_uiMixer.hasNext()) {
					
						Log.i(k_TAG, "play next mix animation");
						
						m_uiMixer.next();
						m_uiVideo.setDataSource(R.raw.video_mix_loader_selection);
						m_uiVideo.play();
						
					} else if (m_showsMixed){
					
						Log.i(k_TAG, "mix animation completed");
						
						// The mixer's final flip then fades it out while the loading loop
						// restarts.
						m_uiMixer.finish();
						
						playLoadingAnimation();
						playStartVO();
						
					}
					
				}
				
			});
			
			m_uiMixer.setVisibility(View.VISIBLE);
			m_uiMixer.next();
			m_uiVideo.play();
			
		} else {
		
			m_showsMixed = true; 
			
			playLoadingAnimation();
			playStartVO();
			
		}
				
	}
	
	protected void playMixIntroVO() {
		
		if (!m_mixIntroVOCompleted) {
			
			Log.i(k_TAG, "playMixIntroVO");
			
			// A count of 0 plays the mixing voice-over, 1 or 2 the reminder, and 3 or more skips
			// it and counts it as done at once.
			if (m_timesStartedWithShowsSelected > 2) {
				
				onMixIntroVOCompleted();
				
			} else {
			
				m_sndMgr.playFromResources((m_timesStartedWithShowsSelected == 0) ? R.raw.sound_mix_loader_mixing_vo : R.raw.sound_mix_loader_reminder_vo, false, true, new CompletedListener() {
					
					@Override
					public void onCompleted() {
	
						onMixIntroVOCompleted();
						
					}
					
				});
				
			}
			
		}
		
	}
	
	protected void playStartVO() {
		
		// m_startVOStarted makes the timer start at most once per run, though several callbacks
		// call this method.
		if (!m_startVOStarted && m_dataLoaded && m_mixIntroVOCompleted && m_showsMixed) {
			
			m_startVOStarted = true;
			
			Log.i(k_TAG, "playStartVO");
			
			m_startVODelay.start();
			
		}
		
	}
	
	protected void onMixIntroVOCompleted() {
		
		m_mixIntroVOCompleted = true;
		
		Log.i(k_TAG, "playMixIntroVO completed, shows mixed:" + m_showsMixed);
		
		// While mixing is still running, the end of the mix calls playStartVO instead.
		if (m_showsMixed) {
			
			playLoadingAnimation();
			playStartVO();
			
		}
		
	}
	
	/**
	 * Receives the completion event of the delay timer, which was given this object as a listener
	 * in init.
	 */
	@Subscribe
	public void onStartVODelayCompleted(TimerCompletedEvent p_event) {
		
		Log.i(k_TAG, "playStartVO after delay");
		
		m_sndMgr.playFromResources(R.raw.sound_mix_loader_starting_vo, false, true, new CompletedListener() {
			
			@Override
			public void onCompleted() {

				Log.i(k_TAG, "start vo completed");
				
				m_startVOCompleted = true;
				// Looping off lets the loading video end; onVideoEnded then completes, since the
				// shows are mixed.
				m_uiVideo.setLooping(false);
				
			}
			
		});
		
	}

}
