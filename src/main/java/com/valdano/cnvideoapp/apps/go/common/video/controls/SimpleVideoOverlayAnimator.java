/*
 * Fades a controls view inside an overlay in and out by animating its alpha. A touch on the
 * overlay toggles between shown and hidden, and a timer hides the controls again after a completed
 * fade-in. Each hide and show first cancels any running fade and resets the timer, so only one
 * animator is tracked at a time. The timer reports completion through the @Subscribe method on
 * this object, which is registered with addListener.
 */
package com.valdano.cnvideoapp.apps.go.common.video.controls;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.jalsator.animation.AnimatorListener;
import com.jalsator.time.Timer;
import com.jalsator.time.events.TimerCompletedEvent;
import com.squareup.otto.Subscribe;
import com.valdano.cnvideoapp.R;

public class SimpleVideoOverlayAnimator {

    protected boolean m_enabled;
    protected boolean m_showing;
    /**
     * Auto-hide delay in milliseconds: 5000, or five seconds.
     */
    protected static final long k_HIDE_DELAY = 5000;
    protected View m_uiOverlay;
    protected View m_uiControls;
    protected Animator m_animator;
    protected Timer m_hideTimer;


    /**
     *
     * @param overlayView - the view that contains the views to show/hide
     */

    public SimpleVideoOverlayAnimator(View overlayView){
        m_enabled = true;

        // assume that the View passed contains a controls view inside
        m_uiControls = overlayView.findViewById(R.id.controls);
        // Controls start fully transparent and GONE, so the first tap fades them in.
        m_uiControls.setAlpha(0);
        m_uiControls.setVisibility(View.GONE);

        m_uiOverlay = overlayView;
        m_uiOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN toggles, giving one toggle per tap rather than one per move
                // event.
                if (m_enabled && event.getAction() == MotionEvent.ACTION_DOWN){
                    if (m_showing){
                        hide();
                    } else {
                        show(true);
                    }
                }


                // Returning false leaves the touch unconsumed, so the overlay's own touch handling
                // still runs.
                return false;
            }
        });

        m_hideTimer = new Timer(k_HIDE_DELAY, 1);
        m_hideTimer.addListener(this);
    }

    /**
     *
     * @param value - boolean value for allowing the animations to trigger on an event like a touch
     */
    public void setEnabled(boolean value) {
        m_enabled = value;
    }

    public void hide(){
        cancel();
        m_showing = false;

        // Fades from the current alpha, so a fade interrupted halfway continues from where it
        // stopped. It runs over 250 ms.
        m_animator = ObjectAnimator.ofFloat(m_uiControls, "alpha", m_uiControls.getAlpha(), 0);
        m_animator.addListener(new AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the fade finishes, the controls are set GONE at alpha 0.
                reset();
            }
        });
        m_animator.setDuration(250);
        m_animator.start();
    }


    public void reset(){
        // Hides immediately, with no animation, and also clears any pending fade or timer.
        m_showing = false;
        cancel();
        m_uiControls.setAlpha(0);
        m_uiControls.setVisibility(View.GONE);
    }


    public void show(boolean animate){

        cancel();

        m_showing = true;
        // The view must be visible before its alpha animation can be seen.
        m_uiControls.setVisibility(View.VISIBLE);

        if (animate){
            m_animator = ObjectAnimator.ofFloat(m_uiControls, "alpha", m_uiControls.getAlpha(), 1);
            m_animator.addListener(new AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    m_animator = null;
                    // The auto-hide timer starts only after a fade-in completes. show(false) never
                    // starts it, so the controls then stay until a tap or an explicit hide.
                    m_hideTimer.start();
                }
            });
            m_animator.setDuration(250);
            m_animator.start();
        } else {
            m_uiControls.setAlpha(1);
        }


    }

    protected void cancel(){
        if (m_animator != null){
            m_animator.cancel();
            m_animator = null;
        }

        // Resetting the timer stops an earlier auto-hide from firing after a manual show or hide.
        m_hideTimer.reset();
    }

    /* OTTO EVENT */
    @Subscribe
    public void onHideTimerCompleted(TimerCompletedEvent event){
        hide();
    }
}
