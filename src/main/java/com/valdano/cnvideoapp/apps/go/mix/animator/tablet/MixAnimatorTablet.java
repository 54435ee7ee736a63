/*
 * Animates the tablet mix screen: a list panel that slides up from the bottom of the mix view,
 * grows to an expanded height once dragged, and can be dragged or flung off the top (routing to
 * "nav") or off the bottom (hiding everything). Touches reach onInterceptTouchEvent first, which
 * claims vertical gestures; onListTouch then feeds drag on each move, and on release chooses a
 * fling, driven by m_flingTimer ticks into onFlingTimer, or a snap back. Every list move also
 * resizes m_slateContainer so it ends where the list begins. The m_listShowing and
 * m_mixList_expanded flags gate each show, hide, expand and contract, and the expanded state is
 * mirrored into three item animator classes through static setExpanded calls. The video display
 * can separately be shrunk for squeezed credits and restored.
 */
package com.valdano.cnvideoapp.apps.go.mix.animator.tablet;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import com.jalsator.ads.common.events.AdStartedEvent;
import com.jalsator.animation.AnimatorListener;
import com.jalsator.delegates.TouchInterceptHandler;
import com.jalsator.routing.Router;
import com.jalsator.time.Timer;
import com.jalsator.time.events.TimerCompletedEvent;
import com.jalsator.time.events.TimerUpdatedEvent;
import com.jalsator.utils.ViewUtil;
import com.jalsator.widget.UIComponent;
import com.squareup.otto.Subscribe;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.common.AbstractUISectionTransition;
import com.valdano.cnvideoapp.apps.go.mix.UIMix;
import com.valdano.cnvideoapp.apps.go.mix.animator.AbstractMixAnimator;
import com.valdano.cnvideoapp.apps.go.mix.animator.MixListEditMixBtnAnimator;
import com.valdano.cnvideoapp.apps.go.mix.animator.MixListItemAnimator;
import com.valdano.cnvideoapp.apps.go.mix.animator.MixListRefreshItemAnimator;
import com.valdano.cnvideoapp.apps.go.mix.animator.UICubeAnimationListener;
import com.valdano.cnvideoapp.apps.go.mix.animator.UITransitionCubeAnimation;
import com.valdano.cnvideoapp.apps.go.mix.list.IAnimatableMixListItem;
import com.valdano.cnvideoapp.apps.go.mix.list.UIMixList;
import com.valdano.cnvideoapp.apps.go.mix.player.UIMixVideoDisplay;
import com.valdano.cnvideoapp.apps.go.mix.player.UIMixVideoOverlay;
import com.valdano.cnvideoapp.apps.go.mix.squeeze.UISqueezeCredits;

public class MixAnimatorTablet extends AbstractMixAnimator implements TouchInterceptHandler
{
	protected final String TAG = "MixAnimatorTablet";
	
	protected int m_mixHeightSmall;
	protected int m_mixHeightExpanded;
	/**
	 * Extra height gained when expanding; tweened heights are small + range * value + margin.
	 */
	protected int m_mixHeightRange;
	/**
	 * Raw Y of the previous list touch, or null when no move or down has set it since the last
	 * release.
	 */
	protected Float m_lastY;
	protected Boolean m_mixList_expanded = false;
	protected Boolean m_mixListInitialized = false;
	protected UISqueezeCredits m_uiSqueezeCredits;
	
	protected float m_startX;
	protected float m_startY;
	protected boolean m_draggingHorizontally = false;
	/**
	 * Mirrors the list's translationY during drags and flings; it is re-read from the view on each
	 * ACTION_DOWN so drags continue from where the list actually sits.
	 */
	protected int m_listTransitionOffset;
	
	/**
	 * While true, onTouch hides the overlay instead of showing it.
	 */
	protected boolean isMinimizedToSqueezeCredits = false;
	
	protected AbstractUISectionTransition m_mixTransition;
	protected View m_slateContainer;
	
	public MixAnimatorTablet(UIMix p_mix, UIMixList p_list, UIMixVideoOverlay p_videoOverlay, UIMixVideoDisplay p_videoDisplay, Router p_router)
	{
		super(p_mix, p_list, p_videoOverlay, p_videoDisplay, p_router);
		
		Context context = m_uiMix.getContext();
		
		m_mixHeightSmall = (int)context.getResources().getDimension(R.dimen.mix_list_height_small);
		m_mixHeightExpanded = (int)context.getResources().getDimension(R.dimen.mix_list_height_expanded);
		m_mixHeightRange = m_mixHeightExpanded - m_mixHeightSmall;
		
		m_mixTransition = (AbstractUISectionTransition)m_uiMix.findViewById(R.id.mixAllShowsTransition);
		
		m_slateContainer = m_uiMix.findViewById(R.id.slateContainer);
		
		UITransitionCubeAnimation cube = (UITransitionCubeAnimation)m_mixTransition.findViewById(R.id.cube);
		
		cube.setSize(ViewUtil.getDimenAsInt(R.dimen.mix_list_transition_cube_size, context));
	
		// List touches go through onListTouch, which always consumes them.
		m_uiList.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return onListTouch(event);
			}
		});
		
		// Each fling timer tick advances the list by m_dragVelocity.
		m_flingTimer.addListener(new Object()
		{
			@Subscribe
			public void onTimer(TimerUpdatedEvent p_event)
			{
				onFlingTimer(p_event);
			}
		});
		
		m_uiList.setTouchInterceptHandler(this);
		
		m_uiSqueezeCredits = (UISqueezeCredits)p_mix.findViewById(R.id.squeezeCredits);
	}
	

	@Override
	protected void initLayout()
	{
		super.initLayout();
		
		m_uiList.setVisibility(View.VISIBLE);
		// Starts fully below the mix view, so the first showMixList can slide it in.
		m_uiList.setY(m_uiMix.getHeight());
		
		ViewGroup.LayoutParams params = m_uiList.getLayoutParams();
		params.height = m_mixHeightSmall + m_mixMargin;
		m_uiList.setLayoutParams(params);
	}
	

	@Override
	protected void hideMixList()
	{
		if (m_listShowing)
		{
			final ViewGroup.LayoutParams params = m_slateContainer.getLayoutParams();
			
			float mixHeight = m_uiMix.getHeight();
			
			// Slides to one pixel above the bottom edge while the slate grows back to the full mix
			// height.
			ObjectAnimator mixSlide = ObjectAnimator.ofFloat(m_uiList, "y", new float[]{ m_uiList.getY(), mixHeight - 1 });
			ValueAnimator slateSize = ValueAnimator.ofInt(params.height, (int)mixHeight);
			
			
			slateSize.addUpdateListener
			(
				new ValueAnimator.AnimatorUpdateListener()
				{
					@Override
					public void onAnimationUpdate(ValueAnimator animation)
					{
						params.height = (Integer)(animation.getAnimatedValue());
						m_slateContainer.setLayoutParams(params);
					}
				}
			);
			
			
			AnimatorSet anim = new AnimatorSet();
			anim.playTogether(mixSlide, slateSize);
			
			
			
			anim.addListener(new AnimatorListener()
			{
				@Override
				public void onAnimationEnd(Animator animator)
				{
					// The list height is reset only after the slide, so its size does not change
					// while it is visible.
					super.onAnimationEnd(animator);
					
					ViewGroup.LayoutParams params = m_uiList.getLayoutParams();
					params.height = m_mixHeightSmall + m_mixMargin;
					m_uiList.setLayoutParams(params);
				}
			});
			
			
			anim.setDuration(150);
			anim.start();
			
			// Cleared at once, not on animation end, so a showMixList during the slide starts a
			// new show animation.
			m_listShowing = false;
		}
	}
	

	@Override
	public void showMixList()
	{
		m_uiList.bringToFront();

        m_uiList.hidePreviousItem();
		
		float mixHeight = m_uiMix.getHeight();
		
		int duration = 400;
		
		// The first call refreshes the list and jumps it into place with a zero duration, while
		// still playing the swipe sound.
		if( !m_mixListInitialized )
		{
			// first load, no animation
			duration = 0;

			refresh();
			
			m_mixListInitialized = true;
		}
		
		if( !m_listShowing )
		{
			final ViewGroup.LayoutParams params = m_slateContainer.getLayoutParams();
			
			
			// Slides from below the view to its collapsed spot; e.g. mix height 800, small 120,
			// margin 10 gives y 670, and the slate animates from 800 to the same 670 so the two
			// stay flush.
			ObjectAnimator slideMix = ObjectAnimator.ofFloat(m_uiList, "y", new float[]{  mixHeight, mixHeight - m_mixHeightSmall - m_mixMargin } );
			slideMix.setInterpolator( new OvershootInterpolator() );
			
			
			ValueAnimator slateSize = ValueAnimator.ofInt((int)mixHeight, (int)(mixHeight - m_mixHeightSmall - m_mixMargin));
			
			
			slateSize.addUpdateListener
			(
				new ValueAnimator.AnimatorUpdateListener()
				{
					@Override
					public void onAnimationUpdate(ValueAnimator animation)
					{
						params.height = (Integer)(animation.getAnimatedValue());
						m_slateContainer.setLayoutParams(params);
					}
				}
			);
			
			
			AnimatorSet anim = new AnimatorSet();
			anim.playTogether(slideMix, slateSize);
			
			
			
			anim.setDuration(duration);
			anim.start();
			
			m_soundMgr.playFromResources(R.raw.sound_mix_swipe);
		}
		
		// Set even when already showing, and resetHideListTimer restarts the auto-hide countdown
		// on every call.
		m_listShowing = true;
		
		resetHideListTimer();
	}
	

	@Override
	@Subscribe
	public void onListHide(TimerCompletedEvent p_event)
	{
		// if the mix list is expanded, hide and collapse, otherwise just hide
		if( m_mixList_expanded )
		{
			// contract the list (collapse all items, hide all buttons)
			// drop it down 
			// and then collapse the list to small
			contractAndHideMixList();
		}
		else
		{
			super.onListHide(p_event);
			
			// make sure our previous item is hidden too
			m_uiList.hidePreviousItem();
		}
	}
	

	@Override
	protected void showOverlay()
	{
		super.showOverlay();
		
		// Showing the overlay always shrinks an expanded list back to its small size first.
		contractMixList();
	}
	

	@Subscribe
	public void onVideoAdStarted(AdStartedEvent p_event)
	{
		hideOverlay();
	}
	

	@Override
	public void onScrollStateChanged(int state)
	{
		super.onScrollStateChanged(state);
		
		// expand the list to larger size when the user starts dragging it
		if( state == RecyclerView.SCROLL_STATE_DRAGGING && !m_mixList_expanded )
		{
			// Only the drag state triggers this; settling or idle scroll states never expand the
			// list.
			expandMixList();
		}
	}
	

	protected void expandMixList()
	{
		if( !m_mixList_expanded )
		{
			// Hides the overlay before the list grows over the area beneath it.
			hideOverlay();
			
			float mixHeight = m_uiMix.getHeight();
			// Mix height and layout params are captured once; each update mutates the same params
			// object.
			final ViewGroup.LayoutParams params = m_uiList.getLayoutParams();
			
			ValueAnimator anim = ValueAnimator.ofFloat(0,1);
			anim.setDuration(150);
			
			anim.addUpdateListener
			(
				new ValueAnimator.AnimatorUpdateListener()
				{
					@Override
					public void onAnimationUpdate(ValueAnimator animation)
					{
						float value = (Float)animation.getAnimatedValue();

						tweenItems(value);
						
						// Example: small 120, expanded 300 (range 180), margin 10, value 0.5 gives
						// height 220; with mix height 800 the list's Y becomes 580, keeping its
						// bottom pinned to the mix view's bottom.
						int height = (int)(m_mixHeightSmall + (m_mixHeightRange * value) + m_mixMargin);
						params.height = height;
						
						m_uiList.setLayoutParams(params);
						
						m_uiList.setY(mixHeight - height);
					}
				}
			);
			
			anim.start();
		}
		
		// The static flags and the field are set even when no animation ran, so repeated calls are
		// harmless.
		MixListItemAnimator.setExpanded(true);
		MixListRefreshItemAnimator.setExpanded(true);
		MixListEditMixBtnAnimator.setExpanded(true);

		m_mixList_expanded = true;
	}
	


	protected void contractMixList()
	{
		if( m_mixList_expanded )
		{
			float mixHeight = m_uiMix.getHeight();
			final ViewGroup.LayoutParams params = m_uiList.getLayoutParams();
			
			// Runs the expand tween in reverse, from 1 down to 0, over the same 150 ms.
			ValueAnimator contract = ValueAnimator.ofFloat(1,0);
			
			contract.addUpdateListener
			(
				new ValueAnimator.AnimatorUpdateListener()
				{
					@Override
					public void onAnimationUpdate(ValueAnimator animation)
					{
						float value = (Float)animation.getAnimatedValue();
						
						tweenItems(value);
						
						int height = (int)(m_mixHeightSmall + (m_mixHeightRange * value) + m_mixMargin);
						
						params.height = height;
						
						m_uiList.setLayoutParams(params);
						m_uiList.setY(mixHeight - height);
					}
				}
			);
			
			
			contract.addListener
			(
				new AnimatorListener()
				{
					@Override
					public void onAnimationEnd(Animator animator)
					{
						super.onAnimationEnd(animator);
						
						// Re-applies the exact small height so float truncation in the tween
						// cannot leave it a pixel off.
						ViewGroup.LayoutParams params = m_uiList.getLayoutParams();
						params.height = m_mixHeightSmall + m_mixMargin;
						m_uiList.setLayoutParams(params);
						
						m_uiList.hidePreviousItem();
					}
				}
			);
			
			
			contract.setDuration(150);
			contract.start();
		}
		
		MixListItemAnimator.setExpanded(false);
		MixListRefreshItemAnimator.setExpanded(false);
		MixListEditMixBtnAnimator.setExpanded(false);
		
		m_mixList_expanded = false;
	}
	
	
	protected void contractAndHideMixList()
	{
		if( m_mixList_expanded )
		{
			float mixHeight = m_uiMix.getHeight();
			
			// A single target value makes the animator start from the list's current Y and end one
			// pixel above the bottom.
			ObjectAnimator contract = ObjectAnimator.ofFloat(m_uiList, "y", new float[] { mixHeight - 1 } );
			
			contract.addListener(new AnimatorListener()
			{
				@Override
				public void onAnimationEnd(Animator animator)
				{
					super.onAnimationEnd(animator);
					
					tweenItems( 0 );
					
					ViewGroup.LayoutParams listParams = m_uiList.getLayoutParams();
					listParams.height = m_mixHeightSmall;
					m_uiList.setLayoutParams(listParams);
				}
			});
			
	
			
			// Listeners run in the order added, so this one runs after the first and the final
			// height is small plus margin, not small alone.
			contract.addListener(new AnimatorListener()
			{
				@Override
				public void onAnimationEnd(Animator animator)
				{
					super.onAnimationEnd(animator);
					
					ViewGroup.LayoutParams params = m_uiList.getLayoutParams();
					params.height = m_mixHeightSmall + m_mixMargin;
					m_uiList.setLayoutParams(params);
					
					m_uiList.hidePreviousItem();
				}
			});
			
			
			final ViewGroup.LayoutParams params = m_slateContainer.getLayoutParams();
			
			// The slate grows back to the full mix height alongside the slide.
			ValueAnimator slateSize = ValueAnimator.ofInt(params.height, (int)mixHeight);
			
			slateSize.addUpdateListener
			(
				new ValueAnimator.AnimatorUpdateListener()
				{
					@Override
					public void onAnimationUpdate(ValueAnimator animation)
					{
						params.height = (Integer)(animation.getAnimatedValue());
						m_slateContainer.setLayoutParams(params);
					}
				}
			);
			
			
			AnimatorSet anim = new AnimatorSet();
			anim.playTogether(contract, slateSize);
			anim.setDuration(150);
			anim.start();
			
			MixListItemAnimator.setExpanded(false);
			MixListRefreshItemAnimator.setExpanded(false);
			MixListEditMixBtnAnimator.setExpanded(false);
		}
		
		// Both flags are cleared even when the list was not expanded, so a collapsed list is
		// marked hidden without animation.
		m_mixList_expanded = false;
		m_listShowing = false;
	}
	
	
	protected void tweenItems(float p_value)
	{
		// getChildCount covers only the item views currently attached to the RecyclerView, so
		// off-screen items are not tweened here.
		RecyclerView list = (RecyclerView)m_uiList.findViewById(R.id.list);

		int itemCount = list.getChildCount();
		
		for( int ii=0; ii < itemCount; ii++ )
		{
			View item = list.getChildAt(ii);
			
			if( item instanceof IAnimatableMixListItem )
			{
				((IAnimatableMixListItem)item).getAnimator().tween( p_value );
			}
		}
	}
	

	@Override
	public void hideAll()
	{
		// Resetting the timer first keeps it from firing onListHide while the hide animations run.
		m_listHideTimer.reset();
		
		hideOverlay();

		if(m_mixList_expanded)
		{
			contractAndHideMixList();
		}
		else
		{
			hideMixList();
		}
	}
	

	protected void drag(int p_distance)
	{
		// The doubled step becomes the per-tick fling speed if the finger lifts now; e.g. a 20 px
		// move gives a velocity of 40, past the fling threshold of 30.
		m_dragVelocity = p_distance*2;
		
		m_listTransitionOffset += p_distance;
		// Clamps upward travel to one list height above its layout position.
		m_listTransitionOffset = Math.max(m_listTransitionOffset, -m_uiList.getHeight());
		m_uiList.setTranslationY(m_listTransitionOffset);

		// Keeps the transition view's top at the list's bottom edge.
		m_mixTransition.setTranslationY( m_uiList.getY()+m_uiList.getHeight() );
		// Tween progress grows as the transition rises; e.g. translationY 200 on an 800 px view
		// gives 0.75.
		m_mixTransition.tween( 1 - m_mixTransition.getTranslationY() / m_mixTransition.getHeight() );
		
		ViewGroup.LayoutParams params = m_slateContainer.getLayoutParams();
		// The slate follows the list's top but never drops below its collapsed-list height.
		params.height = (int)Math.max(m_uiList.getY(), m_uiMix.getHeight() - m_mixHeightSmall - m_mixMargin);
		m_slateContainer.setLayoutParams(params);
	}
	

	public void fling()
	{
		// The timer only moves the list; onFlingTimer stops it once the list leaves either end.
		m_flingTimer.start();
	}
	

	public void onFlingTimer(TimerUpdatedEvent p_event)
	{
		Context context = m_uiList.getContext();
		Point winSize = ViewUtil.getWindowSize(context);
		float winH = winSize.y;
		
		// used to hold the point of the list transition. otherwise, scrolling the recycler view would offset the position
		m_listTransitionOffset = (int)(m_listTransitionOffset + m_dragVelocity);
		m_uiList.setTranslationY(m_listTransitionOffset);

		m_mixTransition.setTranslationY( m_uiList.getY()+m_uiList.getHeight() );
		
		ViewGroup.LayoutParams params = m_slateContainer.getLayoutParams();
		params.height = (int)Math.max(m_uiList.getY(), m_uiMix.getHeight() - m_mixHeightSmall - m_mixMargin);
		m_slateContainer.setLayoutParams(params);
		
		// Once the list is more than its full height above the top, the fling ends and the "nav"
		// route opens; any failure is only printed.
		if( m_uiList.getY() < -m_uiList.getMeasuredHeight() )
		{
			m_dragVelocity = 0;
			m_flingTimer.stop();
			
			try
			{
				m_router.open("nav");
			}
			catch (Throwable t)
			{
				t.printStackTrace();
			}
		}
		else if( m_uiList.getY() > winH )
		{
			m_dragVelocity = 0;
			m_flingTimer.stop();

			hideAll();
		}
	}
	

	@Override
	public void refresh()
	{
		resetHideListTimer();

		// An expanded list is contracted first, and the rollout waits until that 150 ms
		// contraction has had time to finish.
		if( m_mixList_expanded )
		{
			contractMixList();
		
			// Created with 150, the same figure as the contract animation's duration.
			Timer timer = new Timer(150, 1);
			timer.addListener
			(
				new Object()
				{
					@SuppressWarnings("unused")
					@Subscribe
					public void onTimerComplete(TimerCompletedEvent p_event)
					{
						doRefreshAnimation();
					}
				}
			);
			
			timer.start();
		}
		else
		{
			doRefreshAnimation();
		}
	}
	

	protected void doRefreshAnimation()
	{
		// A black mask covers the list plus its margin and slides right, revealing items as it
		// goes, then removes itself when the slide ends.
		final UIComponent mask = new UIComponent( m_uiList.getContext() );
		
		mask.setLayoutParams(new ViewGroup.LayoutParams( m_uiList.getWidth(), m_uiList.getHeight()+m_mixMargin ));
		mask.setBackgroundColor(Color.BLACK);
		
		m_uiList.addView(mask);
		
		// Travels the list width plus 100 px so the mask clears the right edge completely.
		ObjectAnimator maskSlide = ObjectAnimator.ofFloat(mask, "translationX", new float[] { 0, m_uiList.getWidth() + 100 });
		maskSlide.setDuration(1250);
		maskSlide.addListener(new AnimatorListener()
		{
			@Override
			public void onAnimationEnd(Animator animator)
			{
				super.onAnimationEnd(animator);
				
				mask.remove();
			}
		});
		
		// The cube is square with the RecyclerView's height, starts at the left edge on the list's
		// Y, spins and slides the same distance and duration as the mask so it leads the reveal,
		// then removes itself.
		final UICubeRolloutAnimationTablet cube = new UICubeRolloutAnimationTablet( m_uiVideoOverlay.getContext() );
		
		m_uiList.addView(cube);
		
		RecyclerView list = (RecyclerView)m_uiList.findViewById( R.id.list );
		
		cube.setSize(list.getHeight(), list.getHeight());
		cube.setDuration(250);
		cube.setX(0);
		cube.setY(list.getY());
		
		cube.addCompletionListener(new UICubeAnimationListener()
		{
			@Override
			public void onAnimationComplete()
			{
				cube.remove();
			}
		});
		
		cube.spin(5);
		
		cube.slideX(0, m_uiList.getWidth()+100, 1250);
		
		maskSlide.start();
		
		m_soundMgr.playFromResources(R.raw.sound_mix_rollout);
	}
	

	@Override
	public boolean onTouch(View p_view, MotionEvent p_event)
	{
		// Cycles state per tap: hidden list shows it; shown list with overlay hidden shows the
		// overlay unless credits are squeezed; anything else hides the overlay.
		if( !m_listShowing )
		{
			// if fully collapsed, expand the mix list. otherwise, maximize/minimize our overlay
			showMixList();
		}
		else if( !m_overlayShowing && !isMinimizedToSqueezeCredits )
		{
			showOverlay();
		}
		else
		{
			hideOverlay();
		}
		
		resetHideListTimer();
		
		// Returns false so the touch is not consumed here.
		return false;
	}
	
	
	/** intercepts the gesture once it moves vertically past the threshold **/
	@Override
	public boolean onInterceptTouchEvent(MotionEvent p_event)
	{
		boolean handled = false;
		
		switch (p_event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				
				// Raw screen coordinates are used so the thresholds are unaffected by the list
				// moving under the finger.
				m_startX = p_event.getRawX();
				m_startY = p_event.getRawY();
				
				m_draggingHorizontally = false;
			
				// A new touch stops any running fling and re-syncs the offset with the list's real
				// translation, so the drag resumes from where the fling left it.
				m_flingTimer.stop();
				m_dragVelocity = 0;
				m_listTransitionOffset = (int)m_uiList.getTranslationY();

				// m_mixTransition is setVisibility when MOTION_DOWN to see doodle behind it on slow drag
				m_mixTransition.setVisibility(View.VISIBLE);
				// Parked at the mix view's bottom until drag moves it up behind the list.
				m_mixTransition.setTranslationY( m_uiMix.getHeight() );
				
			break;
			
			case MotionEvent.ACTION_MOVE:
				
				// a move past the 10px vertical threshold is intercepted; past the horizontal one, the list keeps it
				if( !m_draggingHorizontally )
				{
					float dist = m_startY - p_event.getRawY();
					
					if( Math.abs(dist) > 10 )
					{
						handled = true;
					}
					else if( Math.abs( m_startX - p_event.getRawX() ) > 10 )
					{
						// Once marked horizontal, the gesture is never intercepted until the next
						// ACTION_DOWN clears the flag.
						m_draggingHorizontally = true;
					}
				}

			break;
		}
		
		return handled;
	}


	protected boolean onListTouch(MotionEvent p_event)
	{
		// after flinging, the cube could become top-most view
		m_mixTransition.bringToFront();
		
		switch (p_event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				
				// Records the start point so the first move has a reference.
				m_lastY = p_event.getRawY();
				
				break;
				
			case MotionEvent.ACTION_UP:

				Context cnt = m_uiList.getContext();
				Point winsize = ViewUtil.getWindowSize( cnt );
				float winH = winsize.y;
				
				// position of the list's middle as a fraction of the window height
				float listDelta = (m_uiList.getTranslationY() + m_uiList.getMeasuredHeight()/2) / winH;
				
				// A fast drag keeps its own direction and speed; a slow release with the middle in
				// the upper half is flung upward at 30 px per tick, toward the "nav" route.
				if( Math.abs(m_dragVelocity) > 30 )
				{
					fling();
				}
				else if( listDelta > 0.5 )
				{
					moveMixListToPosition();
				}
				else
				{
					m_dragVelocity = -30;
					fling();
				}
				
				// Cleared so the next gesture's first move cannot jump by the distance between
				// gestures.
				m_lastY = null;
				
				break;
				
			case MotionEvent.ACTION_MOVE:

				if( m_lastY != null )
				{
					// When no earlier event set m_lastY, the move only records its position, so
					// the list does not jump.
					drag((int)(p_event.getRawY() - m_lastY));
				}
				
				m_lastY = p_event.getRawY();
				
				break;
		}

		resetHideListTimer();
		
		// Always consumes the event, so the list receives the rest of the gesture.
		return true;
	}
	

	protected void moveMixListToPosition()
	{
		Context cnt = m_uiList.getContext();
		
		final ViewGroup.LayoutParams params = m_slateContainer.getLayoutParams();
		
		Point winsize = ViewUtil.getWindowSize( cnt );
		float winH = winsize.y;
		float listH;
		
		if( m_mixList_expanded )
		{
			// Target height is chosen from the current expanded flag, margin included.
			listH = ViewUtil.getDimenAsFloat(R.dimen.mix_list_height_expanded, m_uiList.getContext()) + m_mixMargin;
		}
		else
		{
			listH = ViewUtil.getDimenAsFloat(R.dimen.mix_list_height_small, m_uiList.getContext()) + m_mixMargin;
		}
		
		// Parks the list's bottom at the window's bottom and the transition view just below the
		// window.
		ObjectAnimator mixSlide = ObjectAnimator.ofFloat(m_uiList, "translationY", new float[]{ winH - listH } );
		ObjectAnimator transitionSlide = ObjectAnimator.ofFloat(m_mixTransition, "translationY", new float[]{ winH } );
		
		// Example: window 1000, small 120, margin 10, collapsed list 130 gives max(870, 880) - 10
		// = 870; an expanded list of 310 gives max(690, 880) - 10, also 870.
		int h = (int)Math.max( winH - listH, winH - ViewUtil.getDimenAsFloat(R.dimen.mix_list_height_small, m_uiList.getContext()) ) - m_mixMargin;
		ValueAnimator slateHeight = ValueAnimator.ofInt(params.height, h);
		
		slateHeight.addUpdateListener
		(
			new ValueAnimator.AnimatorUpdateListener()
			{
				@Override
				public void onAnimationUpdate(ValueAnimator animation)
				{
					params.height = (Integer)(animation.getAnimatedValue());
					m_slateContainer.setLayoutParams(params);
				}
			}
		);
		
		
		AnimatorSet anim = new AnimatorSet();
		anim.playTogether( mixSlide, transitionSlide, slateHeight );
		anim.setDuration(500);
		anim.start();
	}
	

	@Override
	public boolean isInteractiveInInterstitial()
	{
		// Lets the list stay interactive during interstitials.
		return true;
	}
	

	@Override
	public void squeezeCredits()
	{
		// Runs only once until unSqueezeCredits clears the flag, so repeated calls do not restart
		// the animation.
		if( !isMinimizedToSqueezeCredits )

		{
			// fixed layout values, scaled by the squeeze credits ratio
			float ratio = m_uiSqueezeCredits.getRatio();
			// Example: ratio 0.5 gives offsets 78 and 149 with a size of 348 by 203, since the int
			// casts truncate 348.5 and 203.5.
			ObjectAnimator moveX = ObjectAnimator.ofFloat(m_uiVideoDisplay, "translationX", new float[] { 156*ratio });
			ObjectAnimator moveY = ObjectAnimator.ofFloat(m_uiVideoDisplay, "translationY", new float[] { 298*ratio });
			ObjectAnimator translateWidth = ObjectAnimator.ofInt(m_uiVideoDisplay, "width", new int[]{ (int)(697*ratio) } );
			ObjectAnimator translateHeight = ObjectAnimator.ofInt(m_uiVideoDisplay, "height", new int[] { (int)(407*ratio) } );
			
			AnimatorSet set = new AnimatorSet();
			set.playTogether(moveX, moveY, translateWidth, translateHeight);
			set.setDuration(500);
			set.start();
			
			isMinimizedToSqueezeCredits = true;
		}
	}

	
	@Override
	public void unSqueezeCredits()
	{
		if( isMinimizedToSqueezeCredits )
		{
			// Restores instantly with no animation, then clears the flag so onTouch can show the
			// overlay again.
			m_uiVideoDisplay.setTranslationX( 0 );
			m_uiVideoDisplay.setTranslationY( 0 );
			m_uiVideoDisplay.setSize(-1, -1);
			isMinimizedToSqueezeCredits = false;
		}
	}
}
