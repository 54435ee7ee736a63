package com.valdano.cnvideoapp.apps.go.mixAndNav;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalsator.analytics.TrackingManager;
import com.jalsator.app.ActivityLifeCycleState;
import com.jalsator.app.FragmentLifeCycleState;
import com.jalsator.utils.ViewUtil;
import com.google.inject.Inject;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.mix.MixMode;
import com.valdano.cnvideoapp.apps.go.nav.sponsorship.SponsorshipViewHandler;

/**
 * Tablet layout of the mix/nav pair. The nav layer sits below a mix mini bar and fills the rest of
 * the window. Both layers receive every lifecycle change. A sponsorship handler can make nav
 * full-screen, which pauses and hides mix. Switching back restores the mini-bar layout.
 * Transitions are delegated to the shared animator.
 */
public class MixAndNavTabletController extends AbstractMixAndNavController
{
    /**
     * This declaration hides the parent's field of the same name. The parent's doTrack reads its
     * own field, not this one.
     */
    @Inject protected TrackingManager m_trackingMgr;

    public static MixAndNavTabletController newInstance()
    {
        return new MixAndNavTabletController();
    }

    // ---------- LIFECYCLE
    
    @Override
    protected void setLifeCycleState(FragmentLifeCycleState value)
    {
        super.setLifeCycleState(value);
        
        // Unlike the phone version, this forwards lifecycle changes to both layers regardless of
        // which one is showing.
        if(m_uiMixController != null) m_uiMixController.setLifeCycleState(value.name());
        if(m_uiNavController != null) m_uiNavController.setLifeCycleState(value.name());
    }
    
    // ---------- HELPERS
    
    @Override
    protected void doMixTransition()
    {
    	// Resets the mix layer to its NORMAL mode before the animator shows it.
    	m_uiMixController.setMode(MixMode.NORMAL);
    	
        m_animator.doMixTransition();
    }
    
    @Override
    protected void doNavTransition()
    {
    	m_animator.doNavTransition(m_transitionWithAnimations);
    }

    @Override
    protected void init()
    {
        if(null != m_uiContainer) return;

        Context context = getActivity();
        
        super.init();
        
        // configure nav layer
        m_uiNavController.setVisibility(View.GONE);
        // Moves nav below the window for now. The setNavHeight call at the end of init replaces
        // this y with the mini-bar offset.
        m_uiNavController.setY(ViewUtil.getWindowSize(context).y);
        // When the sponsorship view goes full-screen, mix is hidden; otherwise mix is restored.
        m_uiNavController.setSponsorshipViewHandler(new SponsorshipViewHandler()
        {
			@Override
			public void handleSponsorshipView(boolean toFullscreen)
			{
				if(toFullscreen)
				{
					hideMix();
				}
				else
				{
					showMix();
				}
			}
		});
        
        // build composite
        m_uiContainer.addView(m_uiNavController);
        m_uiContainer.addView(m_uiMixController);
        
        // Reads the nav view's layout params, so it is called only after nav has been added to the
        // container, which gives it params to cast.
        setNavHeight();
    }
    
    /**
     * Places nav just under the mix mini bar and fills the remaining height. For example, with a
     * window height of 1280 and a bar of 96, y is 96 and height is 1184. The int cast drops any
     * fraction.
     */
    protected void setNavHeight()
    {
    	Context context = getActivity();
		
		FrameLayout.LayoutParams navLayout = (FrameLayout.LayoutParams)m_uiNavController.getLayoutParams();
		float miniBarHeight = ViewUtil.getDimenAsFloat(R.dimen.mix_mini_bar_height, context);
		float windowHeight = ViewUtil.getWindowSize(context).y;
		m_uiNavController.setY(miniBarHeight);
		navLayout.height = (int)(windowHeight - miniBarHeight);
		m_uiNavController.setLayoutParams(navLayout);
    }
    
    /**
     * Makes nav cover the whole window, with height equal to the window and y equal to 0. It is
     * undone by setNavHeight.
     */
    protected void setNavHeightFullScreen()
    {
    	Context context = getActivity();
        
        FrameLayout.LayoutParams navLayout = (FrameLayout.LayoutParams)m_uiNavController.getLayoutParams();
        float windowHeight = ViewUtil.getWindowSize(context).y;
        navLayout.height = (int)windowHeight;
        m_uiNavController.setLayoutParams(navLayout);
        m_uiNavController.setY(0);
        m_uiNavController.requestLayout();
    }
    
    /**
     * Pauses the mix layer before hiding it, then enlarges nav and stops the animator's touch
     * handling. showMix reverses each of these steps.
     */
    protected void hideMix()
    {
    	m_uiMixController.setLifeCycleState(ActivityLifeCycleState.PAUSED.name());
    	m_uiMixController.setVisibility(View.GONE);
    	setNavHeightFullScreen();
    	m_animator.disableTouchEvents();
    }
    
    /**
     * Resumes and shows mix, restores the mini-bar layout for nav and turns the animator's touch
     * handling back on.
     */
    protected void showMix()
    {
    	m_uiMixController.setLifeCycleState(ActivityLifeCycleState.RESUMED.name());
    	m_uiMixController.setVisibility(View.VISIBLE);
    	setNavHeight();
    	m_animator.enableTouchEvents();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        
        init();
        
        return this.m_uiContainer.remove();
    }
}
