/*
 * Shows a FreeWheel display banner inside a frame view and reports its lifecycle to an IAdHandler.
 * load builds a context from the FreeWheelAdManager, adds one slot whose id is the banner size,
 * and submits the request. The request-complete callback looks for a display slot with that id,
 * plays it and adds its view. When the slot starts, a stopwatch is started, and its completion
 * reports the ad as ended. A disabled config, a setup error or no matching slot each end in
 * onAdsProcessed.
 */
package com.jalsator.ads.freewheel;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.jalsator.ads.common.delegates.IAdHandler;
import com.jalsator.time.StopWatchTimer;
import com.jalsator.time.events.TimerCompletedEvent;
import com.jalsator.widget.UIComponent;
import com.squareup.otto.Subscribe;
import com.valdano.cnvideoapp.R;

import java.util.ArrayList;
import java.util.Iterator;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;

public class UIFreeWheelDisplayAd extends UIComponent {

    /**
     * Request timeout that the shorter load overloads pass to submitRequest.
     */
    public static double DEFAULT_TIMEOUT = 10;

    protected FreeWheelAdManager m_adMgr;
    protected IAdContext m_adContext;

    protected IAdHandler m_handler;

    protected StopWatchTimer m_timer;
    protected boolean m_dispose;

    protected int m_adWidth = 320;
    protected int m_adHeight = 50;

    public UIFreeWheelDisplayAd(Context p_context, AttributeSet p_attrs, int p_defStyle) {
        super(p_context, p_attrs, p_defStyle);

        // Attributes are read by index, 0 as width and 1 as height, so they depend on the
        // styleable's order. Missing values keep 320 by 50.
        TypedArray a = p_context.obtainStyledAttributes(p_attrs, R.styleable.UIFreeWheelDisplayAdAttrs, p_defStyle, 0);

        m_adWidth = a.getInt(0, m_adWidth);
        m_adHeight = a.getInt(1, m_adHeight);

        a.recycle();
    }

    public UIFreeWheelDisplayAd(Context p_context) {
        this(p_context, null, 0);
    }

    public UIFreeWheelDisplayAd(Context p_context, AttributeSet p_attrs) {
        this(p_context, p_attrs, 0);
    }

    public void setAdManager(FreeWheelAdManager p_value) {
        m_adMgr = p_value;
    }

    public long getDuration() {
        return m_timer.getDuration();
    }

    public void setDuration(long p_value) {
        m_timer.setDuration(p_value);
    }

    /**
     * Doesn't call the superclass; the new size is used only by the next load and by slot
     * matching.
     */
    @Override
    public void setSize(int p_width, int p_height) {
        m_adWidth = p_width;
        m_adHeight = p_height;
    }

    public void setHandler(IAdHandler p_value) {
        m_handler = p_value;
    }

    @Override
    protected void init() {
        super.init();

        // Created with zero duration; setDuration sets how long the timer runs after the ad starts
        // before its completion event arrives.
        m_timer = new StopWatchTimer(0);
        m_timer.addListener(this);
    }

    /**
     * The flag makes a request that completes after disposal return early in onAdLoaded. That
     * check runs before the context is used, which matters because the context is cleared here.
     */
    public void dispose() {
        m_dispose = true;
        m_adContext = null;

        m_timer.reset();

        setVisibility(View.INVISIBLE);

        removeAllViews();
    }

    public void pause() {
        m_timer.stop();
    }

    public void play() {
        m_timer.start();
    }

    /**
     * The view's context must be an Activity, or this cast throws.
     */
    public void load() {
        load(null, (Activity) getContext());
    }

    public void load(String p_siteSection) {
        load(p_siteSection, (Activity)getContext());
    }

    public void load(String p_siteSection, Activity p_activity) {
        load(p_siteSection, p_activity, DEFAULT_TIMEOUT);
    }

    public void load(String p_siteSection, Activity p_activity, double p_timeout) {
        //early out if the config is not enabled
        if (!m_adMgr.isEnabled()) {
            if (m_handler != null) {
                m_handler.onAdsProcessed();
            }

            return;
        }

        //create the context
        final IAdContext context = m_adMgr.createContext(p_activity, p_siteSection);
        m_adContext = context;

        final IConstants constants = context.getConstants();
        // The slot is registered with custom id "WxH", for example "320x50", which onAdLoaded
        // later compares with the current size.
        int w = m_adWidth;
        int h = m_adHeight;

        m_dispose = false;

        setVisibility(View.INVISIBLE);

        removeAllViews();

        Log.i("UIFreeWheelDisplayAd", "loading ad banner");

        //setup the slot
        try {
            //add a display slot of the banner's size
            context.addSiteSectionNonTemporalSlot(w + "x" + h, w + "x" + h + "_spon", w, h, null, false, null, null);

            //request a transparent background at the override level
            context.setParameter(constants.PARAMETER_TRANSPARENT_BACKGROUND(), true, constants.PARAMETER_LEVEL_OVERRIDE());
            context.addEventListener(constants.EVENT_REQUEST_COMPLETE(), new IEventListener() {

                @Override
                public void run(IEvent p_event) {
                    // Any event that isn't a successful request-complete goes to
                    // onAdRequestFailed. The success flag is parsed from the string form of the
                    // event data.
                    boolean completeEvent = constants.EVENT_REQUEST_COMPLETE().equals(p_event.getType());
                    boolean success = Boolean.valueOf((p_event.getData().get(constants.INFO_KEY_SUCCESS())).toString());

                    if (completeEvent && success) {
                        onAdLoaded(p_event);
                    } else {
                        onAdRequestFailed(p_event);
                    }
                }

            });

            context.addEventListener(constants.EVENT_SLOT_STARTED(), new IEventListener() {

                @Override
                public void run(IEvent p_event) {
                    onAdStarted(p_event);
                }

            });

            //fetch the actual ad
            context.submitRequest(p_timeout);
        } catch (Exception e) {
            // Any setup or submit error is logged and still reported as processed, so the handler
            // still receives onAdsProcessed.
            Log.i("UIFreeWheelDisplayAd", e.getMessage());

            if (m_handler != null) {
                m_handler.onAdsProcessed();
            }
        }
    }

    /**
     * Receives the completion event of the timer that init registers this view with. The handler
     * then gets onAdEnded followed by onAdsProcessed.
     */
    @Subscribe
    public void onAdEnded(TimerCompletedEvent p_event) {
        if (m_handler != null) {
            m_handler.onAdEnded();
            m_handler.onAdsProcessed();
        }
    }

    /**
     * The handler first learns whether the request succeeded and whether any display slots exist.
     * Only a slot whose custom id equals the current WxH is shown; if none matches, the request is
     * treated as failed.
     */
    public void onAdLoaded(IEvent p_event) {
        //if the ad was disposed early out
        if (m_dispose) {
            return;
        }

        IConstants constants = m_adContext.getConstants();
        boolean success = Boolean.valueOf((p_event.getData().get(constants.INFO_KEY_SUCCESS())).toString());
        ArrayList<ISlot> slots = m_adContext.getSlotsByTimePositionClass(m_adContext.getConstants().TIME_POSITION_CLASS_DISPLAY());
        Iterator<ISlot> iter = slots.iterator();

        boolean found = false;

        if (m_handler != null) {
            m_handler.onAdsLoaded(success, iter.hasNext());
        }


        if (iter.hasNext()) {
            while (iter.hasNext()) {
                final ISlot slot = iter.next();
                String size = m_adWidth + "x" + m_adHeight;

                if (slot.getCustomId().equals(size)) {
                    found = true;
                    slot.setParameter("renderer.html.shouldUseDip", "true");

                    //add the view to the display once a slot of the matching size is found
                    post(new Runnable() {

                        @Override
                        public void run() {
                            // Runs later from the view's queue: plays the slot, drops any earlier
                            // banner and fills the frame with the slot's base view.
                            slot.play();

                            removeAllViews();
                            setVisibility(View.VISIBLE);

                            addView(slot.getBase(), new FrameLayout.LayoutParams(-1, -1));
                        }

                    });
                }
            }
        }

        if (!found) {
            onAdRequestFailed(p_event);
        }
    }

    public void onAdRequestFailed(IEvent p_event) {
        if (m_handler != null) {
            post(new Runnable() {

                @Override
                public void run() {
                    m_handler.onAdsProcessed();
                }

            });
        }
    }

    /**
     * With no handler set, play is never called, so the timer never starts and onAdEnded never
     * fires.
     */
    public void onAdStarted(IEvent p_event) {
        if (m_handler != null) {
            post(new Runnable() {

                @Override
                public void run() {
                    m_handler.onAdStarted();
                    play();
                }

            });
        }
    }

}
