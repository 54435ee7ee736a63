/*
 * Base for the device-specific mix animators: it holds the mix view, list, overlay and video
 * display, and owns the list-hide timer and the overlay fades. When the mix view inflates,
 * initLayout shows the list and starts that timer. Touch-scrolling restarts the timer, and
 * onListHide, which takes its completion event, hides everything. showOverlay and hideOverlay fade
 * the overlay's alpha and track a showing flag, so repeated calls do nothing. Subclasses supply
 * touch handling, list show and hide, and the other layout hooks.
 */
package com.valdano.cnvideoapp.apps.go.mix.animator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.jalsator.animation.AnimatorListener;
import com.jalsator.delegates.InflatedHandler;
import com.jalsator.delegates.ScrollHandler;
import com.jalsator.routing.Router;
import com.jalsator.sound.SoundManager;
import com.jalsator.time.Timer;
import com.jalsator.time.events.TimerCompletedEvent;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.mix.UIMix;
import com.valdano.cnvideoapp.apps.go.mix.list.UIMixList;
import com.valdano.cnvideoapp.apps.go.mix.player.UIMixLikeControls;
import com.valdano.cnvideoapp.apps.go.mix.player.UIMixVideoDisplay;
import com.valdano.cnvideoapp.apps.go.mix.player.UIMixVideoOverlay;

public abstract class AbstractMixAnimator implements ScrollHandler, View.OnTouchListener {
	protected Router m_router;
	protected SoundManager m_soundMgr;
	protected final int k_DRAG_THRESHOLD = 30;
	protected UIMixList m_uiList;
	protected UIMix m_uiMix;
	protected UIMixVideoOverlay m_uiVideoOverlay;
	protected UIMixVideoDisplay m_uiVideoDisplay;
	protected Timer m_listHideTimer;
	protected Timer m_flingTimer;
	protected Boolean m_listShowing = false;
	protected Boolean m_overlayShowing = false;
	protected Boolean m_isLiked;
	protected boolean m_showOverlayEnabled;

    protected final int LIST_OPEN_TIME = 5000;
	protected final int LIST_SHOW_DURATION = 400;
	protected final int LIST_HIDE_DURATION = 150;
	protected final int OVERLAY_FADE_DURATION = 250;
			
	protected float m_dragVelocity;
	protected int m_mixMargin;
	protected ObjectAnimator m_overlayFadeOut;

	public AbstractMixAnimator(UIMix p_mix, UIMixList p_list, UIMixVideoOverlay p_videoOverlay, UIMixVideoDisplay p_videoDisplay, Router p_router) {
		m_uiMix = p_mix;
		m_uiList = p_list;
		m_uiVideoDisplay = p_videoDisplay;
		m_uiVideoOverlay = p_videoOverlay;
		m_router = p_router;
		
		// Built with LIST_OPEN_TIME (5000) and 1, with this object registered as its listener.
		m_listHideTimer = new Timer(LIST_OPEN_TIME, 1);
		m_listHideTimer.addListener(this);

		// initLayout runs when the mix view reports inflation, not in this constructor.
		m_uiMix.setInflatedHandler(new InflatedHandler()
		{
			@Override
			public void onInflated(View p_view)
			{
				initLayout();
			}
		});

		m_uiVideoDisplay.addListener(this);
		m_isLiked = false;
		
		// The dimension is truncated to whole pixels.
		m_mixMargin = (int) m_uiMix.getContext().getResources().getDimension(R.dimen.mix_list_margin);
		
		m_flingTimer = new Timer(16);
		// The overlay starts disabled; showOverlay returns early until
		// setShowOverlayEnabled(true).
		m_showOverlayEnabled = false;
	}

	public void setShowOverlayEnabled(boolean p_value)
	{
	    m_showOverlayEnabled = p_value;
	}
	
	public abstract boolean onTouch(View v, MotionEvent event);

	public abstract void showMixList();
	abstract protected void hideMixList();
	public abstract void refresh();
	public abstract boolean isInteractiveInInterstitial();
	public abstract void squeezeCredits();
	public abstract void unSqueezeCredits();
	
	protected void initLayout(){
		showMixList();
		resetHideListTimer();
	}
	
	public void hideOverlay() {
		// The flag is cleared at once, not when the fade ends, so a showOverlay during the fade
		// goes ahead and cancels it.
		if (!m_overlayShowing) return;
		
		m_overlayFadeOut = ObjectAnimator.ofFloat(m_uiVideoOverlay, "alpha", new float[] { m_uiVideoOverlay.getAlpha(), 0 });
		m_overlayFadeOut.setDuration(OVERLAY_FADE_DURATION);
		m_overlayFadeOut.addListener(new AnimatorListener()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				// GONE is set only after the fade finishes, so the fade stays visible while it
				// runs.
				m_uiVideoOverlay.setVisibility(View.GONE);
				m_overlayFadeOut = null;
			}
		});
		m_overlayFadeOut.start();

		m_overlayShowing = false;
	}
	
	/**
	 * Reset before start, so each call restarts the full countdown instead of continuing it.
	 */
	public void resetHideListTimer(){
		m_listHideTimer.reset();
		m_listHideTimer.start();
	}

	protected void showOverlay() {

		if (!m_showOverlayEnabled) return;
		if (m_overlayShowing) return;
		
		//if overlay is already fading out, stop the fade
		if (m_overlayFadeOut != null) {
			m_overlayFadeOut.cancel();
			m_overlayFadeOut = null;
		}
		
		UIMixLikeControls likeControls = (UIMixLikeControls) m_uiVideoOverlay.findViewById(R.id.likeControls);
		// When liked, the controls become INVISIBLE rather than GONE, so they keep their layout
		// space; likeDisplay may be missing from the layout, but likeControls is assumed present.
		likeControls.setVisibility(m_isLiked ? View.INVISIBLE : View.VISIBLE);
		
		View likeDisplay = m_uiVideoOverlay.findViewById(R.id.likeDisplay);
		if (likeDisplay != null){
			likeDisplay.setVisibility(m_isLiked ? View.INVISIBLE : View.VISIBLE);
		}
		
		// VISIBLE comes after the cancel because a cancelled ObjectAnimator still fires
		// onAnimationEnd, whose listener sets GONE. The fade starts from the current alpha, so a
		// half-faded overlay resumes, e.g. from 0.4 to 1 over 250 ms.
		m_uiVideoOverlay.setVisibility(View.VISIBLE);
		ObjectAnimator fadeIn = ObjectAnimator.ofFloat(m_uiVideoOverlay, "alpha", new float[] {m_uiVideoOverlay.getAlpha(), 1});
		fadeIn.setDuration(OVERLAY_FADE_DURATION);
		fadeIn.start();

		m_overlayShowing = true;
	}

	public void onListHide(TimerCompletedEvent p_event) {
		hideAll();
	}

	@Override
	public void onScrollStateChanged(int p_state) {
		if(p_state == 1){ //SCROLL_STATE_TOUCH_SCROLL
			// Touch scrolling restarts the countdown so the list is not hidden while being
			// scrolled.
			resetHideListTimer();
		}
	}
	
	public void hideAll(){
		hideOverlay();
		hideMixList();
		// Reset without start leaves the timer stopped until resetHideListTimer runs again.
		m_listHideTimer.reset();
	}

	public void setLiked(Boolean p_liked){
		m_isLiked = p_liked;
	}
	
	public void setSoundManager(SoundManager p_soundMgr){
		m_soundMgr = p_soundMgr;
	}
}
