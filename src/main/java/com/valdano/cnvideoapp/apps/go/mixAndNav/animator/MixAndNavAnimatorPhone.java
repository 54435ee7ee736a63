/*
 * Phone layout animator that swaps the navigation and mix views side by side along the X axis.
 * doMixTransition slides the navigation view off to the right while the mix view slides in from
 * the left, then hides the navigation view. doNavTransition reverses this, and afterwards resetMix
 * hides the mix view and parks it and its inner views back in their start positions. As a result,
 * the next mix transition always starts from the same layout.
 */
package com.valdano.cnvideoapp.apps.go.mixAndNav.animator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.jalsator.animation.AnimatorListener;
import com.jalsator.utils.ViewUtil;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.mix.MixController;
import com.valdano.cnvideoapp.apps.go.mixAndNav.AbstractMixAndNavController;
import com.valdano.cnvideoapp.apps.go.nav.UINavController;

public class MixAndNavAnimatorPhone extends AbstractMixAndNavAnimator
{
    protected View m_uiMixToNavTransition;
    protected View m_uiMixList;

    public MixAndNavAnimatorPhone(UINavController p_uiNavController, MixController p_uiMixController, AbstractMixAndNavController p_mixAndNavController)
    {
        super(p_uiNavController, p_uiMixController, p_mixAndNavController);
    }

    /**
     * Left empty because this class installs no touch handlers, so there is nothing to switch on
     * or off.
     */
    @Override
    public void enableTouchEvents()
    {

    }

    @Override
    public void disableTouchEvents()
    {

    }

    @Override
    public void doMixTransition()
    {
        float winW = ViewUtil.getWindowSize(m_context).x;
        // The slide runs only when the mix view was hidden before this call; if it is already
        // showing, the code just hides the navigation view.
        boolean animate = !((m_uiMixController.getVisibility() == View.VISIBLE));
        m_uiMixController.setVisibility(View.VISIBLE);

        if(animate)
        {
            // The navigation view starts at its current X position and ends one window width to
            // the right. For example, with winW 1080, nav X 0 and a mix width of 1080, nav goes
            // from 0 to 1080 while mix goes from -1080 to 0, so the two views move in step.
            ObjectAnimator slideNav = ObjectAnimator.ofFloat(m_uiNavController, "translationX", m_uiNavController.getX(), winW);
            ObjectAnimator slideMix = ObjectAnimator.ofFloat(m_uiMixController, "translationX", m_uiNavController.getX() - m_uiMixController.getWidth(), 0);

            AnimatorSet anim = new AnimatorSet();
            anim.playTogether(slideNav, slideMix);
            anim.setDuration(500);
            anim.addListener(new AnimatorListener()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    // The navigation view is hidden only after the slide ends, so it stays drawn
                    // while it moves off screen.
                    m_uiNavController.setVisibility(View.GONE);  //HACK OMG!
                }
            });
            anim.start();
        }
        else
        {
            m_uiNavController.setVisibility(View.GONE);  //HACK OMG!
        }
    }
    
	@Override
	public void doNavTransition(Boolean p_animate)
    {
        float winW = ViewUtil.getWindowSize(m_context).x;

        // The navigation view is made visible before any slide so it can be seen while it moves
        // in.
        m_uiNavController.setVisibility(View.VISIBLE);  //HACK OMG!

		if(p_animate)
        {
            // Navigation slides in from the mix view's right edge to 0, while the mix view leaves
            // by a full window width to the left.
            ObjectAnimator slideNav = ObjectAnimator.ofFloat(m_uiNavController, "translationX", m_uiMixController.getX() + m_uiMixController.getWidth(), 0);
            ObjectAnimator slideMix = ObjectAnimator.ofFloat(m_uiMixController, "translationX", -winW);

            AnimatorSet anim = new AnimatorSet();
            anim.playTogether(slideNav, slideMix);
            anim.setDuration(500);
            anim.addListener(new AnimatorListener()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    // Hiding and resetting the mix view waits for the animation to end; doing it
                    // earlier would make the mix view disappear mid-slide.
                    resetMix();
                    m_uiNavController.update();
                }
            });
            anim.start();
        }
		else
        {
            m_uiNavController.setTranslationX(0);
            m_uiNavController.update();
            resetMix();
		}
	}

    /**
     * Puts the mix view back into its hidden state: gone, shifted left by its own width, with its
     * list and transition views in the positions doMixTransition expects.
     */
    protected void resetMix()
    {
        m_uiMixController.setVisibility(View.GONE);  //HACK
        m_uiMixController.setTranslationX(-m_uiMixController.getWidth());

        // The two child views are looked up once and cached; the guard checks only the transition
        // view.
        if(m_uiMixToNavTransition == null)
        {
            m_uiMixToNavTransition = m_uiMixController.findViewById(R.id.mixAllShowsTransition);
            m_uiMixList            = m_uiMixController.findViewById(R.id.mixList);
        }

        // Right-aligns the list inside the mix view: a mix width of 1080 and a list width of 400
        // give a translation of 680.
        m_uiMixList.setTranslationX(m_uiMixController.getWidth() - m_uiMixList.getWidth());
        m_uiMixToNavTransition.setVisibility(View.GONE);
        m_uiMixToNavTransition.setTranslationX(m_uiMixController.getWidth());
    }
}
