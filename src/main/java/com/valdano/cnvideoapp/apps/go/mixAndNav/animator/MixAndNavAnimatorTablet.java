/*
 * Tablet layout animator that stacks the mix view above the navigation view and moves both along
 * Y, by tween or by following the user's finger. Touches on the navigation view, and later on the
 * mix mini bar, go through onInterceptTouchEvent and onBarTouch. These share the start position,
 * tap flag, drag velocity and transition offset fields. Dragging moves both views through drag().
 * On release, the gesture either starts the fling timer, whose updates keep moving the views in
 * onFlingCheckUpdated, or hands off to the controller's gotoMix or gotoNav. At rest in the nav
 * state, the navigation view sits at a Y of one mini-bar height and the mix view at that height
 * minus the window height.
 */
package com.valdano.cnvideoapp.apps.go.mixAndNav.animator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.jalsator.animation.AnimatorListener;
import com.jalsator.delegates.TouchInterceptHandler;
import com.jalsator.time.Timer;
import com.jalsator.time.events.TimerCompletedEvent;
import com.jalsator.time.events.TimerUpdatedEvent;
import com.jalsator.utils.ViewUtil;
import com.squareup.otto.Subscribe;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.mix.MixController;
import com.valdano.cnvideoapp.apps.go.mix.MixMode;
import com.valdano.cnvideoapp.apps.go.mixAndNav.AbstractMixAndNavController;
import com.valdano.cnvideoapp.apps.go.nav.UINavController;

public class MixAndNavAnimatorTablet extends AbstractMixAndNavAnimator implements TouchInterceptHandler
{
    /**
     * Used as the fling threshold on drag velocity, and divided by three (10 with integer
     * division) as the slop that decides drag direction.
     */
    protected final int     k_DRAG_THRESHOLD = 30;
    protected final int     k_TWEEN_DURATION = 350;
    /**
     * Distance dragged down from the nav resting state, clamped by drag() to the range 0 to winH -
     * barH.
     */
    protected      int      m_transitionOffset;
    /**
     * Twice the last move distance. onFlingCheckUpdated adds it to both views' Y on each fling
     * update, so its sign sets the fling direction.
     */
    protected      int      m_dragVelocity;
    protected      float    m_startX;
    protected      float    m_startY;
    protected      boolean  m_draggingHorizontally;
    protected      View     m_uiMiniBar;
    protected      View     m_uiMiniBarBgrnd;
    protected      View     m_uiMixTransition;
    protected      View     m_uiMixList;
    protected      Timer    m_tapTimer;
    /**
     * Stays true from a touch down until the tap timer completes, so a quick release counts as a
     * tap.
     */
    protected      Boolean  m_isTap;

	public MixAndNavAnimatorTablet(UINavController p_uiNavController, MixController p_uiMixController, AbstractMixAndNavController p_mixAndNavController)
    {
        super(p_uiNavController, p_uiMixController, p_mixAndNavController);

        // Registers this object with the fling timer so onFlingCheckUpdated receives its update
        // events.
        m_flingTimer.addListener(this);
        m_tapTimer = new Timer(250, 1);
        m_tapTimer.addListener(new Object()
        {
            @Subscribe
            public void onTapTimer(TimerCompletedEvent p_event)
            {
                m_isTap = false;
            }
        });

        m_isTap = true;
        // Touch handling is installed right away, so drags work without first calling
        // enableTouchEvents.
        setTouchEvents();
	}

    @Override
    public void enableTouchEvents()
    {
        setTouchEvents();
    }

    @Override
    public void disableTouchEvents()
    {
	    // Clears both the intercept handler and the touch listener; enableTouchEvents installs new
	    // ones through setTouchEvents.
	    m_uiNavController.setTouchInterceptHandler(null);
	    m_uiNavController.setOnTouchListener(null);
    }

    protected void setTouchEvents()
    {
        m_uiNavController.setTouchInterceptHandler(this);
        m_uiNavController.setOnTouchListener(new View.OnTouchListener()
        {
	        @Override
	        public boolean onTouch(View v, MotionEvent p_event)
	        {
		        onBarTouch(p_event);
                // Always consumes the event so the navigation view keeps receiving the rest of the
                // gesture.
                return true;
	        }
        });
    }

    @Override
    public void doMixTransition()
    {
        float barH = ViewUtil.getDimenAsFloat(R.dimen.mix_mini_bar_height, m_context);
        float winH = ViewUtil.getWindowSize(m_context).y;

        // Mix view moves to the top of the window and navigation moves below the bottom edge, one
        // bar height past it. The mix list is shown only after both have arrived.
        ObjectAnimator mixSlide = ObjectAnimator.ofFloat(m_uiMixController, "y", 0);
        ObjectAnimator navSlide = ObjectAnimator.ofFloat(m_uiNavController, "y", winH + barH);

        AnimatorSet animator = new AnimatorSet();
        animator.setDuration(k_TWEEN_DURATION);
        animator.playTogether(mixSlide, navSlide);

        animator.addListener(new AnimatorListener()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                m_uiMixController.showMixList();
            }
        });
        animator.start();
    }

	@Override
	public void doNavTransition(Boolean p_animate)
	{
        float barH = ViewUtil.getDimenAsFloat(R.dimen.mix_mini_bar_height, m_context);
        float winH = ViewUtil.getWindowSize(m_context).y;

        m_uiNavController.setVisibility(View.VISIBLE);  //HACK OMG!
        // MINI mode is set before either path runs, so the mix view is in its mini form before it
        // moves.
        m_uiMixController.setMode(MixMode.MINI);


        if(p_animate)
        {
            //do animation
            ObjectAnimator mixSlide = ObjectAnimator.ofFloat(m_uiMixController, "y", barH - winH);
            ObjectAnimator navSlide = ObjectAnimator.ofFloat(m_uiNavController, "y", barH);

            AnimatorSet animator = new AnimatorSet();
            animator.setDuration(k_TWEEN_DURATION);
            animator.addListener(new AnimatorListener()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    m_uiNavController.update();
                    onTransitionToNavEnded();
                }
            });
            animator.playTogether(mixSlide, navSlide);
            animator.start();
        }
        else
        {
            //don't animate
            m_uiMixController.setY(barH - winH);
            m_uiNavController.setY(barH);
            m_uiNavController.update();
            setMiniBarHandler();
        }
	}

    /**
     * Moves both views by 1.5 times the finger distance, keeping them a fixed window height apart.
     */
    protected void drag(int p_distance)
    {
        m_dragVelocity                    = 2 * p_distance;
        float barH                        = ViewUtil.getDimenAsFloat(R.dimen.mix_mini_bar_height, m_context);
        float winH                        = ViewUtil.getWindowSize(m_context).y;
        // The compound assignment truncates toward zero. For example, offset 0 plus a distance of
        // 3 gives 4, not 4.5.
        m_transitionOffset += 1.5 * p_distance;
        m_transitionOffset                = Math.max(m_transitionOffset, 0);
        // With winH 1000 and barH 100, the offset stays within 0 to 900. Offset 0 puts nav at 100
        // and mix at -900, and offset 900 puts nav at 1000 and mix at 0.
        m_transitionOffset                = (int) Math.min(m_transitionOffset, winH - barH);

        m_uiNavController.setY(m_transitionOffset + barH);
        m_uiMixController.setY(m_transitionOffset - winH + barH);
    }

    /**
     * Looks up the mini-bar views lazily, caches them, and guards each lookup against null. The
     * mini bar then routes touches to onBarTouch just like the navigation view does.
     */
    protected void setMiniBarHandler()
    {
        //add touch events to mini bar
        if(m_uiMiniBar == null)
        {
            m_uiMiniBar = m_uiMixController.findViewById(R.id.mixMiniBar);
        }

        if(m_uiMiniBar != null && m_uiMiniBarBgrnd == null)
        {
            m_uiMiniBarBgrnd = m_uiMiniBar.findViewById(R.id.mixMiniBar);
        }

        if(m_uiMiniBarBgrnd != null)
        {
            m_uiMiniBarBgrnd.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent p_event)
                {
                    onBarTouch(p_event);
                    return true;
                }
            });
        }
    }

    protected void onBarTouch(MotionEvent p_event)
    {
        switch(p_event.getAction())
        {
            case MotionEvent.ACTION_DOWN:

                m_isTap = true;
                m_tapTimer.reset();
                m_tapTimer.start();
                m_startY = p_event.getRawY();
                break;

            // The distance is measured from the previous event, not from the touch down, because
            // m_startY is updated on every move.
            case MotionEvent.ACTION_MOVE:

                float distY = p_event.getRawY() - m_startY;
                m_startY = p_event.getRawY();

                drag((int) distY);
                m_uiMixController.setMode(MixMode.DRAG);

                break;

            // Decides the outcome of the gesture. A velocity above 30 flings. Otherwise, a tap or
            // an offset past half the window opens the mix, and anything else returns to nav. For
            // example, with winH 1000, offset 600 and velocity 20, percent is 0.6, so the mix
            // opens.
            case MotionEvent.ACTION_UP:

                float winH = ViewUtil.getWindowSize(m_context).y;
                float percent = ((float) m_transitionOffset / winH);

                if(Math.abs(m_dragVelocity) > k_DRAG_THRESHOLD)
                {
                    m_flingTimer.start();
                }
                else if(m_isTap || percent > 0.5)
                {
                    m_uiMixController.setMode(MixMode.MINI);
                    m_dragVelocity = 0;
                    m_uiMixAndNavController.gotoMix(true);
                }
                else
                {
                    m_uiMixController.setMode(MixMode.MINI);
                    m_uiMixAndNavController.gotoNav(true);
                    doNavTransition(true);
                }
                break;
        }
    }

    /**
     * Runs on each fling timer update and shifts both views by the drag velocity until one bound
     * is crossed.
     */
    @Subscribe
    public void onFlingCheckUpdated(TimerUpdatedEvent p_event)
	{
        float barH = ViewUtil.getDimenAsFloat(R.dimen.mix_mini_bar_height, m_context);
        float winH = ViewUtil.getWindowSize(m_context).y;

        m_uiMixController.setY(m_uiMixController.getY() + m_dragVelocity);
        m_uiNavController.setY(m_uiNavController.getY() + m_dragVelocity);

        // The view has gone above the nav resting position, so both views snap back to that state
        // and the fling stops.
        if(m_uiNavController.getY() < barH)
        {
            m_uiNavController.setY(barH);
            m_uiMixController.setY(barH - winH);
            m_dragVelocity = 0;
            m_flingTimer.stop();
            m_uiMixController.setMode(MixMode.MINI);
        }
        else if(m_uiNavController.getY() > winH)
        {
            m_dragVelocity = 0;
            m_flingTimer.stop();
            m_uiMixController.setMode(MixMode.MINI);
            m_uiMixAndNavController.gotoMix(true);
        }
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent p_event)
	{
		float newX;
		float newY;
		boolean mayBeHorizontalScroll = false;

		switch(p_event.getAction())
		{
		    // Resets all gesture state and stops any running fling. m_startY is shared with
		    // onBarTouch, so an intercepted gesture measures its first move from this position.
		    case MotionEvent.ACTION_DOWN:
				m_draggingHorizontally = false;
		        m_dragVelocity         = 0;
				m_startX               = p_event.getRawX();
		        m_startY               = p_event.getRawY();
				m_transitionOffset     = 0;
				m_flingTimer.stop();

                m_isTap                = true;
		        m_tapTimer.reset();
                m_tapTimer.start();
		        break;
			case MotionEvent.ACTION_MOVE:
				if(!m_draggingHorizontally)
				{
					newX = p_event.getRawX();
					// Once horizontal movement passes 10 pixels, the gesture is left alone until
					// the next touch down.
					if(Math.abs(newX - m_startX) > k_DRAG_THRESHOLD/3)
					{
						m_draggingHorizontally = true;
					}
					else
					{
						newY = p_event.getRawY();
						// Returns true only for vertical movement past 10 pixels while horizontal
						// movement has stayed within the slop.
						if(Math.abs(newY - m_startY) > k_DRAG_THRESHOLD/3)
                        {
                            mayBeHorizontalScroll = true;
                        }
					}
				}
				break;
		}
		return mayBeHorizontalScroll;
	}

    /**
     * Called when the animated nav transition ends. It hides the mix contents and moves the list
     * and transition views back to their start positions for the next opening.
     */
    protected void onTransitionToNavEnded()
    {
        float winH = ViewUtil.getWindowSize(m_context).y;
        m_uiMixController.hideAll();


        // Both views are cached after the first lookup, but only the list view is checked.
        if(m_uiMixList == null)
        {
            m_uiMixList = m_uiMixController.findViewById(R.id.mixList);
            m_uiMixTransition = m_uiMixController.findViewById(R.id.mixAllShowsTransition);
        }

        // Bottom-aligns the list within the window height: winH 1000 and a list height of 400 give
        // a translation of 600.
        m_uiMixList.setTranslationY(winH - m_uiMixList.getHeight());
        m_uiMixTransition.setVisibility(View.GONE);
        m_uiMixTransition.setTranslationY(winH);

        setMiniBarHandler();
        m_uiNavController.update();
    }
}
