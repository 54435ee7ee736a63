/*
 * Hosts a Google publisher banner inside a custom component and reports its load, start and end to
 * an IAdHandler, treating a banner as a timed ad. Placement ID, sizes and params come from XML
 * attributes or an Ad and must all be set before load() builds a request, replaces any previous ad
 * view and starts loading. On load, a Moat web tracker is attached and the StopWatchTimer starts;
 * when the timer completes, the handler is told the ad ended. Lifecycle changes and show/hide
 * changes pause and resume both the ad view and the timer.
 */
package com.jalsator.ads.google.dfp;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalsator.ads.common.data.Ad;
import com.jalsator.ads.common.delegates.IAdHandler;
import com.jalsator.ads.common.utils.AdUtil;
import com.jalsator.app.ActivityLifeCycleState;
import com.jalsator.app.FragmentLifeCycleState;
import com.jalsator.time.StopWatchTimer;
import com.jalsator.time.events.TimerCompletedEvent;
import com.jalsator.widget.UIComponent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.moat.analytics.mobile.MoatFactory;
import com.moat.analytics.mobile.WebAdTracker;
import com.squareup.otto.Subscribe;
import com.valdano.cnvideoapp.R;

import java.util.ArrayList;

public class UIBannerAd extends UIComponent
{

    // ----------------------------------------------------------------------
    //
    // Protected Properties
    //
    // ----------------------------------------------------------------------

    protected String m_lifeCycleState;
    /**
     * Network extras sent with each request; load() does nothing while this is null.
     */
    protected Bundle m_params;
    protected String m_placementID;
    /**
     * Sizes already converted to Google AdSize; each setAdSizes call rebuilds this list.
     */
    protected ArrayList<AdSize> m_sizes;
    /**
     * Created fresh by createAd() on every load and nulled by destroy().
     */
    protected PublisherAdView m_uiAd;
    protected boolean m_manualImpressionEnabled = false;
    protected MoatFactory m_moatFactory;

    /**
     * Counts down how long the banner counts as playing; created in init().
     */
    protected StopWatchTimer m_timer;
    /**
     * True when the timer was stopped by a hide or pause and should restart on the next show or
     * resume.
     */
    protected boolean m_playing;
    protected IAdHandler m_handler;


    // ----------------------------------------------------------------------
    //
    // Initialization
    //
    // ----------------------------------------------------------------------

    public UIBannerAd(Context p_context)
    {
        this(p_context, null, 0);
    }
    public UIBannerAd(Context p_context, AttributeSet p_attrs )
    {
        this(p_context, p_attrs, 0);
    }
    public UIBannerAd(Context p_context, AttributeSet p_attrs, int p_defStyle)
    {
        super(p_context, p_attrs, p_defStyle);

        // Reads the placementID and sizes attributes from the AdAttrs styleable so the banner can
        // be configured from layout XML.
        TypedArray attributes = p_context.obtainStyledAttributes(p_attrs, R.styleable.AdAttrs, p_defStyle, 0);
        String placementID = attributes.getString(R.styleable.AdAttrs_placementID);
        String sizesString = attributes.getString(R.styleable.AdAttrs_sizes);

        ArrayList<com.jalsator.ads.common.data.AdSize> sizes = AdUtil.createSizesFromString(sizesString);

        attributes.recycle();

        if (placementID != null)
            setPlacementID(placementID);

        // An empty or unparsable sizes attribute leaves m_sizes null, so load() stays a no-op
        // until sizes are set.
        if (sizes.size() > 0)
            setAdSizes(sizes);

        // The context must be an Activity, or this cast throws ClassCastException.
        m_moatFactory = MoatFactory.create((Activity) p_context);
    }

    public void setAd(Ad p_value)
    {
        if (p_value != null)
        {
            setParams(p_value.params);
            setAdSizes(p_value.sizes);
            setPlacementID(p_value.ID);
        }
    }
    /**
     * Replaces the current sizes, converting each width and height pair; two given sizes yield a
     * list of two Google AdSize objects.
     */
    public void setAdSizes(com.jalsator.ads.common.data.AdSize ... p_sizes)
    {
        m_sizes = new ArrayList<AdSize>();

        for (com.jalsator.ads.common.data.AdSize size : p_sizes)
            m_sizes.add(new AdSize(size.width, size.height));
    }

    public Bundle getParams()
    {
        return m_params;
    }
    public void setParams(Bundle p_value)
    {
        m_params = p_value;
    }

    public String getPlacementID()
    {
        return m_placementID;
    }
    /**
     * Null is ignored, and so is an ID equal ignoring case: setting "abc" and then "ABC" keeps
     * "abc".
     */
    public void setPlacementID(String p_value)
    {
        if (p_value != null && !p_value.equalsIgnoreCase(m_placementID))
        {
            m_placementID = p_value;
        }
    }

    public void setAdSizes(ArrayList<com.jalsator.ads.common.data.AdSize> p_sizes)
    {
        setAdSizes(p_sizes.toArray(new com.jalsator.ads.common.data.AdSize[p_sizes.size()]));
    }

    /**
     * Duration and its setter use m_timer, so they need init() to have run.
     */
    public long getDuration()
    {
        return m_timer.getDuration();
    }
    public void setDuration(long p_value)
    {
        m_timer.setDuration(p_value);
    }

    public void setHandler(IAdHandler p_value)
    {
        m_handler = p_value;
    }

    public void setLifeCycleState(ActivityLifeCycleState p_value)
    {
        setLifeCycleState(p_value.name());
    }
    public void setLifeCycleState(FragmentLifeCycleState p_value)
    {
        setLifeCycleState(p_value.name());
    }
    /**
     * Skipped for null, for the current state compared ignoring case, and while no ad view exists;
     * in that last case the state is not recorded either. States other than destroyed, paused and
     * resumed are only stored.
     */
    public void setLifeCycleState( String p_value)
    {
        if ((p_value == null || p_value.equalsIgnoreCase(m_lifeCycleState)) || m_uiAd == null)
            return;

        m_lifeCycleState = p_value;

        if (p_value.equalsIgnoreCase(ActivityLifeCycleState.DESTROYED.name()))
        {
            m_uiAd.destroy();
        }
        else if (p_value.equalsIgnoreCase(ActivityLifeCycleState.PAUSED.name()))
        {
            m_uiAd.pause();
            // Pausing also stops the timer and remembers it was running, so RESUMED can restart
            // it.
            setPlayState(false);
        }
        else if (p_value.equalsIgnoreCase(ActivityLifeCycleState.RESUMED.name()))
        {
            m_uiAd.resume();
            setPlayState(true);
        }
    }

    /**
     * Resets the timer, tears down the ad view and removes it from the layout; calling it again
     * with no view only resets the timer.
     */
    public void destroy()
    {
        m_timer.reset();
        if (m_uiAd != null)
        {
            m_uiAd.destroy();
            m_uiAd = null;

            removeAllViews();
        }
    }
    public void enableManualImpression()
    {
        m_manualImpressionEnabled = true;
    }
    /**
     * Only has an effect after enableManualImpression(), and needs an ad view created by load().
     */
    public void callManualImpression()
    {
        if (m_manualImpressionEnabled)
            m_uiAd.recordManualImpression();
    }

    public void load()
    {
        // All three of placement, sizes and params are required; a missing one makes the call
        // silently do nothing.
        if (m_placementID == null || m_sizes == null || m_params == null)
            return;

        final PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();

        if (m_manualImpressionEnabled)
            builder.setManualImpressionsEnabled(true);

        if (m_params != null)
            builder.addNetworkExtras(new AdMobExtras(m_params));

        // The old view is destroyed before a new one is made, so only one PublisherAdView is ever
        // attached.
        destroy();
        createAd();

        try
        {
            // Clears any pending resume left over from the previous ad.
            m_playing = false;

            m_uiAd.setAdUnitId(m_placementID);
            m_uiAd.setAdSizes(m_sizes.toArray(new AdSize[m_sizes.size()]));
            // Every request is tagged for child-directed treatment.
            m_uiAd.loadAd(builder.tagForChildDirectedTreatment(true).build());
        }
        catch (Throwable e)
        {
        }
    }
    public void load(String p_adUnitID)
    {
        setPlacementID(p_adUnitID);
        load();
    }
    public void load(Ad p_ad)
    {
        if (p_ad != null)
        {
            setAd(p_ad);
            load();
        }
    }

    public void pause()
    {
        m_timer.stop();
    }
    public void play()
    {
        m_timer.start();
    }


    // ----------------------------------------------------------------------
    //
    // Protected Methods
    //
    // ----------------------------------------------------------------------

    @Override
    protected void init()
    {
        super.init();

        // The component is clickable, and createAd() adds a touch listener that returns true, so
        // touches that reach this component are consumed here.
        setClickable(true);

        m_lifeCycleState = FragmentLifeCycleState.UNINITIALIZED.name();
        m_timer = new StopWatchTimer(0);

        m_timer.addListener(this);
    }

    protected void createAd() {
        m_uiAd = new PublisherAdView(getContext());

        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Each new ad view gets its own listener, so the Moat tracker below is created once per
        // view, on its first load.
        m_uiAd.setAdListener(new AdListener() {
            private WebAdTracker adTracker;

            @Override
            public void onAdFailedToLoad(int errorCode) {
                UIBannerAd.this.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {

                if (adTracker == null)
                {
                    adTracker = m_moatFactory.createWebAdTracker(m_uiAd);
                    adTracker.track();
                }

                UIBannerAd.this.onAdLoaded();
            }
        });

        addView(m_uiAd);
    }

    /**
     * Hiding with the timer running stops it and sets m_playing; showing again restarts it only if
     * m_playing is set. Hiding while idle changes nothing, so a show does not start a timer that
     * never ran.
     */
    protected void setPlayState(boolean p_value)
    {
        if (!p_value && m_timer.isRunning())
        {
            m_playing = true;
            m_timer.stop();
        }
        else if (p_value && m_playing)
        {
            m_timer.start();
        }
    }

    /**
     * Without a handler, a failure is ignored; with one, the timer is reset and the handler gets a
     * failed load, then processed.
     */
    public void onAdFailedToLoad( int errorCode)
    {
        if (m_handler != null)
        {
            m_timer.reset();
            m_handler.onAdsLoaded(false, false);
            m_handler.onAdsProcessed();
        }
    }
    /**
     * Reports a successful load and start, then starts the timer so the banner is timed as
     * playing.
     */
    public void onAdLoaded()
    {
        if (m_handler != null)
        {
            m_handler.onAdsLoaded(true, true);
            m_handler.onAdStarted();

            play();
        }
    }

    /**
     * Delivered as an Otto event when the timer completes; resets the timer and tells the handler
     * the ad ended and was processed.
     */
    @Subscribe
    public void onAdTimerEnded( TimerCompletedEvent p_event )
    {
        if (m_handler != null)
        {
            m_playing = false;

            m_timer.reset();

            m_handler.onAdEnded();
            m_handler.onAdsProcessed();
        }
    }

    @Override
    protected void onShownChanged(boolean p_value)
    {
        super.onShownChanged(p_value);

        // Visibility drives the timer through setPlayState.
        setPlayState(p_value);
    }
}
