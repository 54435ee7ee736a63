/*
 * Wraps one Google Mobile Ads publisher banner for a native engine object identified by a pointer.
 * fetchAd builds the PublisherAdView on first use, then posts a load request with key-value extras
 * to the UI thread. The ad listener records load state, may start Moat tracking, and forwards
 * loaded, closed and failed events to native code through the engine queue. displayAd reveals the
 * view, which starts invisible, and cleanup stops tracking and destroys the view; callers poll
 * isReady after fetchAd to learn whether a load succeeded.
 */
package tv.youi.googledfp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.moat.analytics.mobile.trn.MoatFactory;
import com.moat.analytics.mobile.trn.WebAdTracker;

import tv.youi.youiengine.CYIActivity;
import tv.youi.youiengine.CYITextureView;

public class BannerView {
    private static final String TAG = "DFPBannerView";
    private CYIActivity m_Activity;
    private Handler m_MainHandler;
    private Context m_Context;

    private PublisherAdView m_PublisherBannerAd = null;

    /**
     * Opaque handle to the native counterpart, passed back unchanged in every native callback.
     */
    private long m_NativePointer = 0;
    /**
     * Shared instance counter: each constructor takes the current value as m_id and then
     * increments it, so the first BannerView logs id 0 and the second id 1.
     */
    static int s_ID = 0;

    /**
     * Set true by onAdLoaded and false by onAdFailedToLoad; onAdClosed leaves it unchanged.
     */
    private boolean m_bIsLoaded;
    /**
     * Size from the latest fetchAd call; the view's ad size is set only by the call that creates
     * the view.
     */
    private int m_height;
    private int m_width;

    /**
     * Created on a load only when fetchAd was called with Moat enabled; stays null otherwise.
     */
    private WebAdTracker m_adTracker = null;
    private int m_id = 0;

    public BannerView(CYIActivity activity, long nativePointer) {
        Log.d(TAG, "creating BannerView...");
        m_Activity = activity;
        m_NativePointer = nativePointer;
        m_MainHandler = new Handler(Looper.getMainLooper());
        m_Context = m_Activity.getApplicationContext();
        m_PublisherBannerAd = null;
        m_bIsLoaded = false;

        m_id = s_ID++;
    }

    public boolean isReady() {
        Log.d(TAG, "isReady");
        return m_bIsLoaded;
    }

    public void displayAd() {
        Log.d(TAG, "displayAd - **id:" + m_id);
        // View methods run on the UI thread; if fetchAd has not yet created the view, nothing
        // happens.
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_PublisherBannerAd != null) {
                    m_PublisherBannerAd.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void hideAd() {
        Log.d(TAG, "hideAd - **id:" + m_id);
    }

    public void cleanup() {
        Log.d(TAG, "Cleanup **id:" + m_id);
        // Tracking stops at once on the calling thread, while destroy is posted to the UI thread
        // and so runs later.
        if (m_adTracker != null) {
            Log.d(TAG, "Stop Moat tracking **id:" + m_id);
            m_adTracker.stopTracking();
        }
        if (m_PublisherBannerAd != null) {
            m_Activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                   m_PublisherBannerAd.destroy();
                }
            });
        }
    }

    /**
     * Each call sends a new load request, but only the first call made while the application
     * context is non-null builds the view, sets its unit ID and size and attaches the listener.
     * keys and values are paired by index, so values needs at least as many entries as keys.
     */
    public void fetchAd(int width, int height, final String adId, final String[] keys, final String[] values, final boolean bIsMoatEnabled) {
        Log.d(TAG, "fetchAd: " + adId + " width: " + width + " height: " + height + " **id:" + m_id);
        m_width = width;
        m_height = height;

        if (m_PublisherBannerAd == null && m_Context != null) {

            m_PublisherBannerAd = new PublisherAdView(m_Context);
            m_PublisherBannerAd.setAdUnitId(adId);
            // AdSize takes density-independent pixels, so a 320 by 50 request covers 640 by 100
            // pixels at density 2.0.
            m_PublisherBannerAd.setAdSizes(new AdSize(width, height));
            // Kept hidden until displayAd, so a loaded banner is not shown before the engine asks
            // for it.
            m_PublisherBannerAd.setVisibility(View.INVISIBLE);

            m_PublisherBannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d(TAG, "Ad loaded **id:" + m_id);
                    if (bIsMoatEnabled) {
                        Log.d(TAG, "Start Moat tracking **id:" + m_id);
                        // A new tracker replaces m_adTracker on every successful load while Moat
                        // is enabled.
                        m_adTracker = MoatFactory.create().createWebAdTracker(m_PublisherBannerAd);
                        m_adTracker.startTracking();
                    }

                    m_bIsLoaded = true;
                    
                    // The native callback goes through the engine queue instead of running on the
                    // listener's thread, and the loaded view itself is passed along.
                    CYITextureView.postToEngineQueue(new Runnable() {
                        @Override
                        public void run() {
                            nativeOnBannerAdLoaded(m_NativePointer, m_PublisherBannerAd);
                        }
                    });
                }
    
                 @Override
                    public void onAdClosed() {
                    Log.d(TAG, "Ad closed **id:" + m_id);
    
                    CYITextureView.postToEngineQueue(new Runnable() {
                        @Override
                        public void run() {
                            nativeOnBannerAdClosed(m_NativePointer);
                        }
                    });
                }
    
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.d(TAG, "Ad failed to load: " + errorCode + " **id:" + m_id);
                    m_bIsLoaded = false;
                    CYITextureView.postToEngineQueue(new Runnable() {
                        @Override
                        public void run() {
                            nativeOnBannerAdFailedToLoad(m_NativePointer);
                        }
                    });
                }
    
                @Override
                public void onAdLeftApplication() {
                    Log.d(TAG, "Ad left application **id:" + m_id);
                }
    
                @Override
                public void onAdOpened() {
                    Log.d(TAG, "Ad opened **id:" + m_id);
                }
            });
        }

        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                // Each pair becomes a string extra for the AdMob adapter; keys {pos} with values
                // {top} give one entry, pos=top.
                for (int i = 0; i < keys.length; i++) {
                    Log.d(TAG, "adding key: " + keys[i] + " value: " + values[i]);
                    bundle.putString(keys[i], values[i]);
                }
                
                PublisherAdRequest.Builder publisherAdRequestBuilder = new PublisherAdRequest.Builder();
                publisherAdRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
                
                m_PublisherBannerAd.loadAd(publisherAdRequestBuilder.build());
            }
        });
    }

    /**
     * Implemented in native code; each receives the pointer given to the constructor.
     */
    native void nativeOnBannerAdLoaded(long nativePointer, View publisherBanner);
    native void nativeOnBannerAdFailedToLoad(long nativePointer);
    native void nativeOnBannerAdClosed(long nativePointer);
}
