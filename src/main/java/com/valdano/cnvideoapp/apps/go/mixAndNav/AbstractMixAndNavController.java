/*
 * A fragment that owns two stacked layers, a mix layer and a nav layer, and switches between them.
 * It also records one page-view analytics event per visible state. gotoMix and gotoNav flip
 * m_showingNav, mark the state dirty and call drawState, which runs the tracking and then the
 * subclass transition. The container, both layers and the animator are built once in init, from
 * onCreateView. drawState does nothing until that has happened. Subclasses decide how each
 * transition looks and how lifecycle states reach the layers.
 */
package com.valdano.cnvideoapp.apps.go.mixAndNav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsator.analytics.TrackingManager;
import com.jalsator.app.BaseFragment;
import com.jalsator.app.FragmentLifeCycleState;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;
import com.playhaven.android.view.FullScreen;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.analytics.tracks.PageViewedTrack;
import com.valdano.cnvideoapp.apps.go.mix.MixController;
import com.valdano.cnvideoapp.apps.go.mixAndNav.animator.AbstractMixAndNavAnimator;
import com.valdano.cnvideoapp.apps.go.mixAndNav.animator.MixAndNavAnimatorFactory;
import com.valdano.cnvideoapp.apps.go.nav.UINavController;

public abstract class AbstractMixAndNavController extends BaseFragment
{
    /**
     * Receives the page-view events sent by doTrack.
     */
    @Inject TrackingManager m_trackingMgr;
    
    /**
     * The layer currently selected: true means nav and false means mix. It starts as false, so a
     * new controller begins on mix.
     */
    protected boolean m_showingNav;
    /**
     * Captures the animate flag from the latest gotoMix or gotoNav call, so that subclass
     * transitions can read it.
     */
    protected boolean m_transitionWithAnimations;
    /**
     * Set when the selected layer changes, and cleared once drawState has applied it. This
     * prevents the same transition from being redrawn.
     */
    protected boolean m_invalidateState;
    protected MixController m_uiMixController;
    protected UINavController m_uiNavController;
    protected UIComponent m_uiContainer;
    protected AbstractMixAndNavAnimator m_animator;
    
    public boolean isShowingNav()
    {
        return m_showingNav;
    }
    
    /**
     * Does nothing when mix is already showing. A repeated call therefore does not re-track or
     * re-animate.
     */
    public void gotoMix(boolean animate)
    {
        if(m_showingNav)
        {
            m_showingNav = false;
            m_invalidateState = true;
            
            m_transitionWithAnimations = animate;
            drawState();
        }
    }
    
    /**
     * Mirrors gotoMix. If the container is missing, drawState returns early, and m_invalidateState
     * stays true.
     */
    public void gotoNav(boolean animate)
    {
        if(!m_showingNav)
        {
            m_showingNav = true;
            m_invalidateState = true;

            m_transitionWithAnimations = animate;
            drawState();
        }
    }
    
    // ---------- LIFECYCLE
    
    protected State m_trackState;
    
    /**
     * On RESUMED, the current layer's page view is tracked. On STOPPED, the last tracked state is
     * forgotten, so the next resume tracks it again even if the layer did not change.
     */
    @Override
    protected void setLifeCycleState(FragmentLifeCycleState value)
    {
        super.setLifeCycleState(value);
        
        switch(value)
        {
            case RESUMED:
                doTrack(isShowingNav() ? State.NAV : State.MIX);
            break;
            case STOPPED:
                m_trackState = null;
            break;
        }
    }
    
    /**
     * Sends at most one page view per state change. For example, with nav showing, doTrack(NAV)
     * sends the nav event once, and a second doTrack(NAV) returns at the guard. The event sent
     * depends on isShowingNav(); every caller shown passes the state that matches it.
     */
    protected void doTrack(State value)
    {
        if(value == m_trackState) return;
        
        m_trackState = value;
        
        if(isShowingNav())
            m_trackingMgr.track(new PageViewedTrack("/nav", "watch", "shows", false));
        else
            m_trackingMgr.track(new PageViewedTrack("/mix", "home", "home", false));
    }
    
    // ---------- HELPERS
    
    protected void drawState()
    {
        // Runs only after init has built the container and only when a switch is pending.
        if(null == m_uiContainer || !m_invalidateState) return;
        
        if(m_showingNav)
        {
            doTrack(State.NAV);
            doNavTransition();
            
            //show playhaven all shows as overlay
            Intent intent = FullScreen.createIntent(getActivity().getApplicationContext(), getString(R.string.playhaven_placement_allshows), 0);
            startActivity(intent);
        }
        else
        {
            doTrack(State.MIX);
            doMixTransition();
        }
        
        // Clearing the flag last means a pending switch stays marked if drawState returned early.
        m_invalidateState = false;
    }
    
    protected void init()
    {
        // Makes init idempotent, so the layers and animator are created only once per controller,
        // even across repeated onCreateView calls.
        if(null != m_uiContainer) return;
        
        Context context = getActivity();
        
        // view container
        m_uiContainer = new UIComponent(context);
        
        // mix layer
        m_uiMixController = new MixController(context);
        m_uiMixController.configure(getActivity());
        
        // nav layer
        m_uiNavController = new UINavController(context);
        
        //Setup Animator
        m_animator = MixAndNavAnimatorFactory.create(m_uiNavController, m_uiMixController, this);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        
        init();
        
        return this.m_uiContainer.remove();
    }
    
    protected abstract void doNavTransition();
    protected abstract void doMixTransition();
    
    /**
     * The values that doTrack compares in order to suppress duplicate page views.
     */
    protected enum State { MIX, NAV }
}
