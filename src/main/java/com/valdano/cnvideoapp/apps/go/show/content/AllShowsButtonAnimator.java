/*
 * Drops a button down from above its place and raises it back, tracking whether it is showing so
 * that repeated show or hide calls do nothing. Each call cancels any running animation first, so
 * only one animator drives translationY at a time. The constructor hides the button and reveals it
 * when its timer completes.
 */
package com.valdano.cnvideoapp.apps.go.show.content;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.jalsator.time.Timer;
import com.jalsator.time.events.TimerCompletedEvent;
import com.jalsator.widget.UIImage;
import com.squareup.otto.Subscribe;

public class AllShowsButtonAnimator
{
    //================================================================================
    // Protected Properties
    //================================================================================

    protected ObjectAnimator m_animator;
    protected UIImage m_button;
    /**
     * This flag is set at the start of each show or hide, not when the animation ends, so the
     * guards follow the latest request.
     */
    protected boolean m_showing;

    //================================================================================
    // Constructor
    //================================================================================

    protected AllShowsButtonAnimator(UIImage p_button)
    {
        m_button = p_button;
        m_button.setVisibility(View.INVISIBLE);
        m_showing = false;

        Timer timer = new Timer(250, 1);
        timer.addListener(new Object() {
            @Subscribe
            public void onTimer(TimerCompletedEvent p_event) {
                // Placing the button one full height up makes show slide it down from above. The
                // measured height is read in the timer callback, not the constructor, because a
                // view that has not been measured reports 0.
                m_button.setTranslationY(- m_button.getMeasuredHeight());
                m_button.setVisibility(View.VISIBLE);
                show();
            }
        });
        timer.start();
    }

    //================================================================================
    // Public Methods
    //================================================================================

    public void show()
    {
        if (m_showing || m_button == null)
        {
            return;
        }

        if (m_animator != null)
        {
            m_animator.cancel();
        }

        // Given one value, ObjectAnimator starts from the current translationY. For example, it
        // runs from -80 to -5, overshooting slightly before resting 5 px above the layout
        // position.
        m_animator = ObjectAnimator.ofFloat(m_button, "translationY", -5);
        m_animator.setDuration(250);
        m_animator.setInterpolator(new OvershootInterpolator(1));
        m_animator.start();
        m_showing = true;


    }

    public void showDelayed()
    {
        // Calling hide before this timer completes does not stop it; show then runs and reveals
        // the button again.
        Timer timer = new Timer(1000, 1);
        timer.addListener(new Object() {
            @Subscribe
            public void onTimerComplete(TimerCompletedEvent p_event) {
                show();
            }
        });
        timer.start();
    }

    public void hide()
    {
        if (!m_showing || m_button == null)
        {
            return;
        }

        if (m_animator != null)
        {
            m_animator.cancel();
        }

        m_animator = ObjectAnimator.ofFloat(m_button, "translationY", -m_button.getMeasuredHeight());
        m_animator.setDuration(250);
        m_animator.start();
        m_showing = false;
    }
}
