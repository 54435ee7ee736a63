/*
 * Phone layout for the mix screen: the player fills the screen until a tap brings up the list, the
 * overlay and a smaller player. A horizontal drag on the list is caught in onInterceptTouchEvent
 * and fed through onListTouch into drag, which slides the list and tweens the cube transition
 * docked to its right edge. On release the list either animates back or is flung by a timer whose
 * ticks move it. Passing the left edge opens the nav route, and passing the stage width hides
 * everything. m_dragVelocity, m_listTransitionOffset and m_listShowing are shared across these
 * paths.
 */
package com.valdano.cnvideoapp.apps.go.mix.animator.phone;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalsator.ads.common.events.AdStartedEvent;
import com.jalsator.animation.AnimatorListener;
import com.jalsator.delegates.TouchInterceptHandler;
import com.jalsator.routing.Router;
import com.jalsator.time.events.TimerCompletedEvent;
import com.jalsator.time.events.TimerUpdatedEvent;
import com.jalsator.utils.ViewUtil;
import com.squareup.otto.Subscribe;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.common.AbstractUISectionTransition;
import com.valdano.cnvideoapp.apps.go.mix.UIMix;
import com.valdano.cnvideoapp.apps.go.mix.animator.AbstractMixAnimator;
import com.valdano.cnvideoapp.apps.go.mix.list.UIMixList;
import com.valdano.cnvideoapp.apps.go.mix.player.UIMixVideoDisplay;
import com.valdano.cnvideoapp.apps.go.mix.player.UIMixVideoOverlay;

public class MixAnimatorPhone extends AbstractMixAnimator implements TouchInterceptHandler
{

	protected UIMixVideoDisplay m_uiPlayer;
	protected AbstractUISectionTransition m_uiTransition;
	protected View m_uiDragArrow;

	/**
	 * Set when a gesture moves over 10 px vertically before it moves 10 px horizontally; the
	 * gesture is then never intercepted until the next down.
	 */
	protected boolean m_draggingVertically;
	protected float m_startX;
	protected float m_startY;
	/**
	 * Null means no start x has been recorded for the current gesture.
	 */
	protected Float m_lastX;
	protected int m_listTransitionOffset;
	protected ObjectAnimator m_hideMixAnimation;

	public MixAnimatorPhone(UIMix p_mix, UIMixList p_list, UIMixVideoOverlay p_videoOverlay, UIMixVideoDisplay p_videoDisplay, Router p_router)
	{
		super(p_mix, p_list, p_videoOverlay, p_videoDisplay, p_router);

		Context context = p_mix.getContext();

		// init list drag handling
		m_flingTimer.addListener(new Object()
		{
			@Subscribe
			public void onTimer(TimerUpdatedEvent p_event)
			{
				onFlingTimerUpdated(p_event);
			}
		});
		m_uiList.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				MixAnimatorPhone.this.onListTouch(event);
				// Returning true keeps the list receiving the rest of the gesture.
				return true;
			}
		});
		m_uiList.setTouchInterceptHandler(this);

		m_uiPlayer = (UIMixVideoDisplay) m_uiMix.findViewById(R.id.player);
		m_uiTransition = (AbstractUISectionTransition) m_uiMix.findViewById(R.id.mixAllShowsTransition);
		m_uiTransition.setAnimationSize(ViewUtil.getDimenAsInt(R.dimen.mix_list_transition_cube_size, context));

		m_uiDragArrow = m_uiList.findViewById(R.id.dragArrow);
		m_uiDragArrow.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// A fling left at 90 px per tick carries the list past its own width, which opens
				// nav.
				m_dragVelocity = -90;
				fling();
			}
		});

	}

	@Override
	public boolean isInteractiveInInterstitial()
	{
		return false;
	}

	@Override
	public void hideAll()
	{
		super.hideAll();
		maximizePlayer();
	}

	// phone does not refresh
	@Override
	public void refresh()
	{

	}

	protected void drag(int p_distance)
	{
		// Doubling the step makes a quick swipe exceed the 30 threshold that onListTouch uses on
		// release to choose a fling.
		m_dragVelocity = p_distance * 2;
		// Clamped so the list never moves further left than its own width.
		m_listTransitionOffset = Math.max(m_listTransitionOffset + p_distance, -m_uiList.getWidth());

		// Example: mix 1000, list 300, transition 100 gives min 600, max 700 and range 100, so an
		// offset of 650 tweens at 0.5.
		float min = m_uiMix.getWidth() - m_uiList.getWidth() - m_uiTransition.getWidth();
		float max = m_uiMix.getWidth() - m_uiList.getWidth();
		float range = max - min;

		m_uiList.setTranslationX(m_listTransitionOffset);
		m_uiTransition.setTranslationX((m_uiList.getX() + m_uiList.getWidth()));
		m_uiTransition.tween((m_listTransitionOffset - min) / range);
	}

	@Override
	protected void hideMixList()
	{
		if(m_listShowing)
		{
			// Kept in a field so showMixList can cancel a fade still in progress. Cancelling also
			// fires onAnimationEnd, which sets GONE, so showMixList sets VISIBLE only after
			// cancelling.
			m_hideMixAnimation = ObjectAnimator.ofFloat(m_uiList, "alpha", 1, 0);
			m_hideMixAnimation.setDuration(250);
			m_hideMixAnimation.addListener(new AnimatorListener()
			{
				@Override
				public void onAnimationEnd(Animator animator)
				{
					super.onAnimationEnd(animator);
					m_uiList.setVisibility(View.GONE);
					m_hideMixAnimation = null;
				}
			});
			m_hideMixAnimation.start();

			// Cleared at once rather than at the end of the fade, so a tap during the fade takes
			// the show path.
			m_listShowing = false;
		}
	}

	@Override
	protected void initLayout()
	{
		super.initLayout();

		// list
		m_uiList.setVisibility(View.GONE);
		m_listShowing = false;

		// maximize player
		maximizePlayer();
	}

	@Override
	public void showMixList()
	{
		if(!m_listShowing)
		{
			if(m_hideMixAnimation != null)
			{
				m_hideMixAnimation.cancel();
				m_hideMixAnimation = null;
			}

			final float mixListWidth = m_uiList.getWidth();
			final float mixWidth = m_uiMix.getWidth();

			m_uiList.setVisibility(View.VISIBLE);
			m_uiList.setX(mixWidth - mixListWidth);
			m_uiList.hidePreviousItem();

			ObjectAnimator anim = ObjectAnimator.ofFloat(m_uiList, "alpha", 0, 1);
			anim.setDuration(250);
			anim.start();

			m_listShowing = true;

			m_soundMgr.playFromResources(R.raw.sound_mix_swipe);
		}

	}

	public void fling()
	{

		m_flingTimer.start();

	}

	public void onFlingTimerUpdated(TimerUpdatedEvent p_event)
	{

		Context context = m_uiList.getContext();
		// The exit bound uses the window width, and the list width comes from a dimension resource
		// rather than the measured view.
		float stageWidth = ViewUtil.getWindowSize(context).x;
		float mixListWidth = ViewUtil.getDimenAsFloat(R.dimen.mix_list_width, m_uiList.getContext());

		// modify mix list translation
		m_uiList.setTranslationX(m_uiList.getTranslationX() + m_dragVelocity);

		// modify transition tween
		m_uiTransition.setTranslationX(m_uiList.getTranslationX() + mixListWidth);

		// if we get hit x width of list than open nav
		if(m_uiList.getTranslationX() < -mixListWidth)
		{
			// Zeroing the velocity and stopping the timer first stops any further tick while nav
			// opens; a routing failure is only printed.
			m_dragVelocity = 0;
			m_flingTimer.stop();

			try
			{
				m_router.open("nav");
			}
			catch(Throwable e)
			{
				e.printStackTrace();
			}

		}
		// if we get hit stage width than kill all
		else if(m_uiList.getTranslationX() > stageWidth)
		{
			// The transition is hidden and parked at the mix width, the same spot a touch-down
			// starts it from, before hideAll restores the full player.
			m_dragVelocity = 0;
			m_flingTimer.stop();

			m_uiTransition.setVisibility(View.GONE);
			m_uiTransition.setTranslationX(m_uiMix.getWidth());
			hideAll();
		}

	}

	protected void maximizePlayer()
	{
		// hideAll and initLayout both call this, so hiding the list always brings back the
		// full-screen player.
		ViewGroup.LayoutParams params = m_uiPlayer.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;

		m_uiPlayer.setLayoutParams(params);
		m_uiPlayer.setX(0);
		m_uiPlayer.setY(0);
	}

	protected void minimizePlayer()
	{
		ViewGroup.LayoutParams params = m_uiPlayer.getLayoutParams();
		// Fits the player to the area left of the list and above the bottom panel.
		params.width = m_uiMix.getWidth() - m_uiList.getWidth();
		params.height = m_uiMix.getHeight() - (int) m_uiList.getContext().getResources().getDimension(R.dimen.bottom_panel_height);

		m_uiPlayer.setLayoutParams(params);
		m_uiPlayer.setX(0);
		m_uiPlayer.setY(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent p_event)
	{
		boolean intercepting = false;

		switch(p_event.getAction())
		{

			case MotionEvent.ACTION_DOWN:

				// A down resets the gesture state and starts the offset from the list's current
				// translation, so drag adds to where the list actually sits.
				m_draggingVertically = false;
				m_dragVelocity = 0;
				m_listTransitionOffset = (int) m_uiList.getTranslationX();
				m_startX = p_event.getRawX();
				m_startY = p_event.getRawY();

				m_flingTimer.stop();
				m_uiTransition.setVisibility(View.VISIBLE);
				m_uiTransition.setTranslationX(m_uiMix.getWidth());

				break;
			case MotionEvent.ACTION_MOVE:

				if(!m_draggingVertically)
				{

					// Horizontal travel is tested first, so a diagonal move past 10 px on both
					// axes counts as a horizontal drag.
					if(Math.abs(m_startX - p_event.getRawX()) > 10)
					{
						intercepting = true;
					}
					else if(Math.abs(m_startY - p_event.getRawY()) > 10)
					{
						m_draggingVertically = true;
					}

				}

				break;

		}

		return intercepting;
	}

	@Subscribe
	public void onListHideDelayCompleted(TimerCompletedEvent p_event)
	{
		super.onListHide(p_event);
	}

	protected boolean onListTouch(MotionEvent p_event)
	{

		switch(p_event.getAction())
		{

			case MotionEvent.ACTION_DOWN:
				m_lastX = p_event.getRawX();
				break;
			case MotionEvent.ACTION_MOVE:
				// With no recorded start, a move only records its x, and dragging begins on the
				// next move.
				if(m_lastX != null)
					drag((int) (p_event.getRawX() - m_lastX));
				m_lastX = p_event.getRawX();
				break;
			case MotionEvent.ACTION_UP:

				Context context = m_uiList.getContext();
				float stageWidth = ViewUtil.getWindowSize(context).x;
				float mixListWidth = ViewUtil.getDimenAsFloat(R.dimen.mix_list_width, m_uiList.getContext());

				// Example: stage 1000, list 300, offset 350 gives 1 - 350 / 700 = 0.5. An offset
				// above 350 animates the list back; otherwise the list flings left at 30 per tick.
				float percent = 1 - (m_listTransitionOffset / (stageWidth - mixListWidth));

				// A fast release keeps its own sign: positive heads toward hiding everything,
				// negative toward nav.
				if(Math.abs(m_dragVelocity) > 30)
					fling();
				else if(percent < .5)
					moveMixListToPosition();
				else
				{
					m_dragVelocity = -30;
					fling();
				}

				m_lastX = null;
				break;
		}

		resetHideListTimer();

		return true;
	}

	protected void moveMixListToPosition()
	{
		Context context = m_uiList.getContext();
		float stageWidth = ViewUtil.getWindowSize(context).x;
		float mixListWidth = ViewUtil.getDimenAsFloat(R.dimen.mix_list_width, m_uiList.getContext());

		// Both animations run together over 500 ms, putting the list at stage width minus list
		// width and the transition at stage width.
		ObjectAnimator aList = ObjectAnimator.ofFloat(m_uiList, "translationX", stageWidth - mixListWidth);
		ObjectAnimator aTransition = ObjectAnimator.ofFloat(m_uiTransition, "translationX", stageWidth);

		AnimatorSet set = new AnimatorSet();
		set.playTogether(aList, aTransition);
		set.setDuration(500);
		set.start();

	}

	@Override
	public boolean onTouch(View p_view, MotionEvent p_event)
	{
		// Tapping toggles between states. Returning false leaves the event unconsumed.
		if(!m_listShowing)
		{
			showMixList();
			showOverlay();
			minimizePlayer();
		}
		else
		{
			hideAll();
		}

		resetHideListTimer();

		return false;
	}

	@Subscribe
	public void onVideoAdStarted(AdStartedEvent p_event)
	{
		hideOverlay();
	}

	@Override
	public void squeezeCredits()
	{
		// Reset even when the list already shows, so squeezing delays its hiding.
		m_listHideTimer.reset();

		if(!m_listShowing)
		{
			showMixList();
			showOverlay();
			minimizePlayer();
		}
	}

	@Override
	public void unSqueezeCredits()
	{
		hideAll();
	}

}
