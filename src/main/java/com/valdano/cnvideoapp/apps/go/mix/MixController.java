/*
 * Hosts the mix screen: it first shows a UIMixLoader while MixManager loads, then swaps in a UIMix
 * once the loader reports completion. configure has to run first, because it wires the mix view to
 * the activity, pushes the current auth state and starts loadMix. The loader's completion listener
 * calls showMix. showMix advances the manager, replaces the loader with the mix view and drops the
 * loader. While the view is attached, auth changes reach onAuthStateChanged, and each call copies
 * the auth manager's state into both UIMix and MixManager.
 */
package com.valdano.cnvideoapp.apps.go.mix;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.delegates.CompletedListener;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;
import com.playhaven.android.view.FullScreen;
import com.squareup.otto.Subscribe;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.Model;
import com.valdano.cnvideoapp.apps.go.mix.loader.UIMixLoader;
import com.valdano.cnvideoapp.apps.go.preferences.User;
import com.valdano.cnvideoapp.mix.managers.MixManager;
import com.valdano.cnvideoapp.shows.data.Show;
import com.valdano.cnvideoapp.shows.utils.ShowUtil;
import com.valdano.tve.AuthManager;
import com.valdano.tve.AuthStateEvent;

import java.util.ArrayList;

public class MixController extends UIComponent
{
    /**
     * Injected collaborators used by configure, loadMix, showMix and the auth handlers, so
     * injection must be done before those run.
     */
    @Inject protected Model                 m_model;
    @Inject protected User                  m_user;
    @Inject protected AuthManager           m_authMgr;
    @Inject protected MixManager            m_mixMgr;

    protected UIMixLoader                   m_uiLoader;
    protected UIMix                         m_uiMix;

    public MixController(Context p_context)
    {
        super(p_context);
    }

    public MixController(Context p_context, AttributeSet p_attrs)
    {
        super(p_context, p_attrs, 0);
    }

    public MixController(Context p_context, AttributeSet p_attrs, int p_defStyle)
    {
        super(p_context, p_attrs, p_defStyle);
    }
    
    /**
     * Forwards the state to the mix view and also to the loader, until showMix has dropped it.
     */
    public void setLifeCycleState(String p_state)
    {
        m_uiMix.setLifeCycleState(p_state);
        if (m_uiLoader != null) m_uiLoader.setLifeCycleState(p_state);
    }
    
    public MixMode getMode()
    {
        return m_uiMix.getMode();
    }
    
    public void setMode(MixMode p_value)
    {
        m_uiMix.setMode(p_value);
    }

    public void configure(Activity p_activity)
    {
        m_uiMix.configure(p_activity, m_authMgr, m_model.config.video.cvp);
        // Passing null only syncs auth state now; the handler never reads its argument.
        onAuthStateChanged(null);

        loadMix();
    }
    
    public void hideAll()
    {
        m_uiMix.hideAll();
    }
    
    public void showMixList()
    {
        m_uiMix.showMixList();
    }

    @Override
    protected void init()
    {
        super.init();

        Context ctx = getContext();

        // Both child views are built here, but only loadMix adds the loader and only showMix adds
        // the mix view.
        m_uiLoader = new UIMixLoader(ctx);
        m_uiLoader.setCompletedListener(new CompletedListener()
        {
            @Override
            public void onCompleted()
            {
                // The loader's completion is what swaps the mix view in.
                showMix();
            }
        });

        m_uiMix = new UIMix(ctx);
    }

    protected void loadMix()
    {
        // The count passed to start is read before the increment below, so a first start with
        // liked shows passes 0 and then stores 1.
        ArrayList<Show> likedShows = ShowUtil.getLikedShows(m_model.shows);
        
        addView(m_uiLoader);
        m_uiLoader.start(m_user.getTimesStartedWithShowsSelected(), likedShows);

        m_mixMgr.load(new AsyncDataHandler()
        {
            @Override
            public void onSucceeded(Object p_response)
            {
                // Only success is handled, so the loader is not told about a failed load here.
                m_uiLoader.setDataLoaded(true);
            }
        });
        
        // Only starts with at least one liked show are counted.
        if(likedShows.size() > 0){
            m_user.incrementTimesStartedWithShowsSelected();
        }
    }

    protected void showMix()
    {
        Context ctx = getContext();

        // The manager is advanced before UIMix receives it.
        m_mixMgr.next();

        removeAllViews();
        addView(m_uiMix);
        
        // From here the loader field is null, which is why setLifeCycleState checks it.
        m_uiLoader.destroy();
        m_uiLoader = null;
        m_uiMix.setMixManager(m_mixMgr);

        // The FullScreen activity for the launch placement string starts only on the first showMix
        // per Model, since the flag is set right after.
        if (!m_model.mixInitialized)
        {
            ctx.startActivity(FullScreen.createIntent(ctx.getApplicationContext(), ctx.getString(R.string.playhaven_placement_launch), 0));
        }

        m_model.mixInitialized = true;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Registering on attach and removing on detach keeps this listening only while in a
        // window; the immediate call picks up changes made while detached.
        m_authMgr.addListener(this);

        onAuthStateChanged(null);
    }

    @Subscribe
    public void onAuthStateChanged(AuthStateEvent p_event)
    {
        m_uiMix.setAuthenticated(m_authMgr.isAuthenticated());
        m_uiMix.setProvider(m_authMgr.getSelectedProvider());
        m_mixMgr.setAuthenticated(m_authMgr.isAuthenticated());
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        m_authMgr.removeListener(this);
    }
}
