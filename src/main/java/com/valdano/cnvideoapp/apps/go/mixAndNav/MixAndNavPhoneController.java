/*
 * Phone layout of the mix/nav pair: the nav layer is a full-window view parked off-screen to the
 * right, and only the layer currently showing receives lifecycle changes. Transitions hand off to
 * the shared animator and push the fragment's current lifecycle state to the layer being shown.
 */
package com.valdano.cnvideoapp.apps.go.mixAndNav;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalsator.app.FragmentLifeCycleState;
import com.jalsator.delegates.BackRequestedListener;
import com.jalsator.utils.ViewUtil;

public class MixAndNavPhoneController extends AbstractMixAndNavController
{
    public static MixAndNavPhoneController newInstance()
    {
        return new MixAndNavPhoneController();
    }

    // ---------- LIFECYCLE
    
    @Override
    protected void setLifeCycleState(FragmentLifeCycleState value)
    {
        super.setLifeCycleState(value);

        // Only the visible layer follows the fragment's lifecycle; the hidden one keeps whatever
        // state it last received.
        if(m_uiMixController != null && !isShowingNav()) m_uiMixController.setLifeCycleState(value.name());
        if(m_uiNavController != null && isShowingNav()) m_uiNavController.setLifeCycleState(value.name());
    }
    
    // ---------- HELPERS
    
    @Override
    protected void doMixTransition()
    {
    	// Brings the mix layer up to the fragment's current lifecycle state before the animator
    	// reveals it.
    	m_uiMixController.setLifeCycleState(m_lifeCycleState.name());
    	
    	m_animator.doMixTransition();
    }
    
    @Override
    protected void doNavTransition()
    {
        // The nav layer receives the current lifecycle state after the animator call, unlike the
        // mix path, which sets it first.
        m_animator.doNavTransition(m_transitionWithAnimations);
    	m_uiNavController.setLifeCycleState(m_lifeCycleState.name());
    }
    
    @Override
    protected void init()
    {
        // This guard is repeated here because the addView calls below would otherwise run again on
        // a second init.
        if(null != m_uiContainer) return;
        
        Context context = getActivity();
        
        super.init();
        
        // build composite
        m_uiContainer.addView(m_uiNavController);
        m_uiContainer.addView(m_uiMixController);
        
        // configure nav layer
        Point windowSize = ViewUtil.getWindowSize(context);
        // The nav layer is sized to the whole window, for example 1080×1920. It starts hidden and
        // is shifted right by the window width, which places it fully off-screen.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(windowSize.x, windowSize.y);
        m_uiNavController.setLayoutParams(layoutParams);
        m_uiNavController.setVisibility(View.GONE);
        m_uiNavController.setX(ViewUtil.getWindowSize(context).x);
        m_uiNavController.setBackRequestedListener(new BackRequestedListener()
        {
            @Override
            public void onBackRequested()
            {
                // A back request from the nav layer is forwarded to the activity's normal back
                // handling.
                getActivity().onBackPressed();
            }
        });
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        
        init();
        
        return this.m_uiContainer.remove();
    }
}
