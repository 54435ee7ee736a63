/*
 * Wraps a FreeWheel video ad view, with a countdown banner and a loading animation stacked in the
 * same component. load() puts the component back into its loading state and hands the video's ad
 * ID and duration to the ad view. The ad view reports back through the IAdHandler callbacks on
 * this object, which forward each event to an optional outer handler. The first playhead update
 * swaps the loader for the ad and starts the banner countdown, and ad start and end are sent to
 * the tracking manager.
 */
package com.valdano.cnvideoapp.apps.go.common.video.ads;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.ads.common.delegates.IAdHandler;
import com.jalsator.ads.freewheel.FreeWheelAdManager;
import com.jalsator.ads.freewheel.UIFreeWheelVideoAd;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;
import com.valdano.cnvideoapp.apps.go.analytics.tracks.VideoTrack;
import com.valdano.cnvideoapp.apps.go.common.UILoadingAnimation;
import com.valdano.cnvideoapp.video.data.Video;
import com.valdano.video.analytics.Referrer;

import java.util.HashMap;

public class UIVideoAd extends UIComponent implements IAdHandler {

    /**
     * True once the ad is playing and visible, and false while the loader is shown instead.
     */
    protected boolean m_loadedState;
    protected UIFreeWheelVideoAd m_uiAd;
    /**
     * init reads this when it configures the ad view, so subclasses must set it before calling
     * super.init.
     */
    protected boolean m_isClickable = false;
    protected UILoadingAnimation m_uiLoader;
    protected UIVideoAdBanner m_uiBanner;
    /**
     * Records whether the banner was requested. It is actually shown only when this is set and the
     * ad is in its loaded state.
     */
    protected boolean m_bannerVisible;
    /**
     * Optional outer listener. Every callback null-checks it before forwarding.
     */
    protected IAdHandler m_adHandler;

    protected Video m_video;
    protected Referrer m_referrer;

    @Inject
    protected TrackingManager m_trackingMgr;

    public UIVideoAd(Context context){
        this(context, null);
    }

    public UIVideoAd(Context context, AttributeSet iAttrSet){
        this(context, iAttrSet, 0);
    }

    public UIVideoAd(Context context, AttributeSet iAttrSet, int iDefStyle){
        super(context, iAttrSet, iDefStyle);
    }

    public UIVideoAd setAdManager(FreeWheelAdManager value){
        m_uiAd.setAdManager(value);
        return this;
    }

    public void setBannerVisible(boolean value){
        m_bannerVisible = value;
        // While still loading, the banner stays hidden, and setLoadedState reveals it once
        // playback begins.
        if (value){
            m_uiBanner.setVisibility(m_loadedState ? VISIBLE : GONE);
        } else {
            m_uiBanner.setVisibility(GONE);
        }
    }

    public UIVideoAd setHandler(IAdHandler value){
        m_adHandler = value;
        return this;
    }

    public UIVideoAd setLifeCycleState(String value){
        m_uiAd.setLifeCycleState(value);
        return this;
    }

    public void setLoaderSize(int value){
        m_uiLoader.setAnimationSize(value);
    }

    public void setLoaderVisibility(int value){
        m_uiLoader.setVisibility(value);
    }

    public UIVideoAd setReferrer(Referrer value){
        m_referrer = value;
        return this;
    }

    public UIVideoAd load(Video iVideo, String iSiteSection){
        return load(iVideo, iSiteSection, true);
    }

    /**
     * Drops back to the loading state first, so the loader shows until the next playhead update.
     * iVideo must be non-null, and the component's context must be an Activity, or the cast below
     * throws.
     */
    public UIVideoAd load(Video iVideo, String iSiteSection, boolean autoPlay){
        setLoadedState(false);
        m_video = iVideo;
        m_uiAd.load(iVideo.adID, iVideo.duration, iSiteSection, (Activity)getContext(), autoPlay);
        // Hides the banner header until a countdown value arrives for the new ad.
        m_uiBanner.reset();
        return this;
    }

    public void startAds(){
        m_uiAd.startAds();
    }

    @Override
    public UIComponent remove() {
        // The null check covers a remove that happens before init has created the ad view.
        if (m_uiAd != null){
            m_uiAd.dispose();
        }

        return super.remove();
    }

    @Override
    protected void init(){
        super.init();

        Context ctx = getContext();

        m_uiAd = new UIFreeWheelVideoAd(ctx);
        m_uiAd.setAllowMultipleAds(true);
        // The click setting is taken from m_isClickable at this moment, which is false unless a
        // subclass set it earlier.
        m_uiAd.setClickEnabled(m_isClickable);
        // Routes the ad view's events back into the IAdHandler methods of this component.
        m_uiAd.setHandler(this);

        m_uiBanner = new UIVideoAdBanner(ctx);
        // A tap on the banner's view button is passed to the ad view's click handling.
        m_uiBanner.setViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_uiAd.processClick();
            }
        });

        m_uiLoader = new UILoadingAnimation(ctx);

        addView(m_uiAd);
        addView(m_uiBanner);
        addView(m_uiLoader);

        // The banner starts hidden, and m_bannerVisible starts false.
        setBannerVisible(false);
        // Forcing the flag to true makes the next call see a change and apply the visibilities: ad
        // GONE, loader VISIBLE. Without it, the equality guard would skip the call, because the
        // field already defaults to false.
        m_loadedState = true;
        setLoadedState(false);
    }

    protected void setLoadedState(boolean value){
        // Does nothing when the state is unchanged, so repeated playhead updates leave the views
        // alone.
        if (value != m_loadedState){

            int adPlayState = value ? VISIBLE : GONE;
            int loadingState = value ? GONE : VISIBLE;

            m_uiAd.setVisibility(adPlayState);

            // The banner follows the load state only if it was requested visible.
            if (m_bannerVisible){
                m_uiBanner.setVisibility(adPlayState);
            }

            m_uiLoader.setVisibility(loadingState);

            m_loadedState = value;
        }
    }

    /**
     * Sends a VideoTrack for the current video and referrer, with three fields left blank.
     * m_trackingMgr must have been injected first.
     */
    protected void trackAd(String action){
        HashMap<String, String> vars = new HashMap<String, String>();
        vars.put("last_air_date", "");
        vars.put("days_since_linear_air", "");
        vars.put("tve_video_type", "");
        m_trackingMgr.track(new VideoTrack(action, vars, m_video, m_referrer, false));
    }

    /* IAdHandler */
    @Override
    public void onAdEnded(){
        if (m_adHandler != null){
            m_adHandler.onAdEnded();
        }
        trackAd("ad_stop");
    }

    @Override
    public void onAdsLoaded(boolean succeeded, boolean hasAds) {
        if (m_adHandler != null){
            m_adHandler.onAdsLoaded(succeeded, hasAds);
        }
    }

    @Override
    public void onAdPlayheadChanged(double position, double duration, double timeLeft) {
        // The first playhead event switches from the loader to the ad. Later events only refresh
        // the countdown.
        setLoadedState(true);
        m_uiBanner.setTimeLeft(timeLeft);

        if (m_adHandler != null){
            m_adHandler.onAdPlayheadChanged(position, duration, timeLeft);
        }
    }

    @Override
    public void onAdStarted() {
        if (m_adHandler != null){
            m_adHandler.onAdStarted();
        }
        trackAd("ad_play");
    }

    @Override
    public void onAdsProcessed() {
        if (m_adHandler != null){
            m_adHandler.onAdsProcessed();
        }
    }

    @Override
    public void onAdsAvailable(boolean hasAds) {
        if (m_adHandler != null){
            m_adHandler.onAdsAvailable(hasAds);
        }
    }
}
