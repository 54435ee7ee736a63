/*
 * Wraps a banner ad unit and a loader view for the up-next card, and accepts only one ad until
 * reset. load hides the banner and marks a request as in flight. The banner's load callback clears
 * that flag, records whether an ad came back, shows the banner, hides the loader and forwards the
 * result to the handler. The other banner events are forwarded to the handler when one is set.
 * Lifecycle strings pass straight through to the banner.
 */
package com.valdano.cnvideoapp.apps.go.common.video.upnext;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jalsator.ads.common.data.Ad;
import com.jalsator.ads.common.delegates.AdHandler;
import com.jalsator.ads.common.delegates.IAdHandler;
import com.jalsator.ads.google.dfp.UIBannerAd;
import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;

public class UIUpNextAd extends UIComponent {

    protected UIBannerAd m_uiAd;

    protected View m_uiLoader;

    protected IAdHandler m_handler;

    protected boolean m_processing;

    protected boolean m_hasAd;

    public UIUpNextAd(Context p_context) {
        super(p_context);
    }

    public UIUpNextAd(Context p_context, AttributeSet p_attrs) {
        super(p_context, p_attrs, 0);
    }

    public UIUpNextAd(Context p_context, AttributeSet p_attrs, int p_defStyle) {
        super(p_context, p_attrs, p_defStyle);
    }

    public void setHandler(IAdHandler p_value) {
        m_handler = p_value;
    }

    public void setLifeCycleState(String p_value) {
        m_uiAd.setLifeCycleState(p_value);
    }

    public void load(Ad p_value) {

        // Skips the call while a request is pending, after an ad was received, or when there is no
        // ad to load.
        if (m_processing || m_hasAd || p_value == null)
            return;

        m_processing = true;

        // The banner stays hidden during loading and is made visible in onAdsLoaded.
        m_uiAd.setVisibility(View.INVISIBLE);
        m_uiAd.load(p_value);
    }

    public void reset() {
        // Only the has-ad flag is cleared. A request still in flight keeps blocking new loads
        // until its callback arrives.
        m_hasAd = false;
    }

    @Override
    protected void init() {

        super.init();

        setContentView(R.layout.common_video_upnext_ad);

        m_uiAd = (UIBannerAd)findViewById(R.id.adunit);

        m_uiAd.setHandler(new AdHandler() {

            @Override
            public void onAdEnded() {

                if (m_handler != null)
                    m_handler.onAdEnded();
            }

            @Override
            public void onAdStarted() {

                if (m_handler != null)
                    m_handler.onAdStarted();

                // The loader view is hidden again when the next load result arrives.
                m_uiLoader.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdsLoaded(boolean p_succeeded, boolean p_hasAds) {

                Log.d("ADS_LOG", "onAdsLoaded: " + p_succeeded + ", has ads: " + p_hasAds);

                m_processing = false;
                // When no ads are returned this stays false, so a later load call can try again.
                m_hasAd = p_hasAds;

                if (m_handler != null)
                    m_handler.onAdsLoaded(p_succeeded, p_hasAds);

                m_uiAd.setVisibility(View.VISIBLE);

                m_uiLoader.setVisibility(View.GONE);
            }

            @Override
            public void onAdsProcessed() {

                if (m_handler != null)
                    m_handler.onAdsProcessed();
            }
        });

        m_uiLoader = findViewById(R.id.adLoader);
    }
}
