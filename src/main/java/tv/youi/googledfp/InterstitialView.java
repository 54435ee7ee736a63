/*
 * Wraps one Google Mobile Ads publisher interstitial for a native engine object identified by a
 * pointer. fetchAd creates the ad once, attaches a listener and sends the first request with
 * key-value extras on the UI thread, while loadAdRequest sends later plain requests. The listener
 * keeps m_bIsLoaded in step with load, close and failure and calls the matching native method.
 * displayAd shows the ad only if the SDK reports it loaded, and closing it clears readiness until
 * another request succeeds.
 */
package tv.youi.googledfp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import tv.youi.youiengine.CYIActivity;

public class InterstitialView {
    private static final String TAG = "DFPInterstitialView";
    private CYIActivity m_Activity;
    private Handler m_MainHandler;
    private Context m_Context;

    private PublisherInterstitialAd m_PublisherInterstitialAd = null;

    /**
     * Opaque handle to the native counterpart, passed back unchanged in every native callback.
     */
    private long m_NativePointer = 0;

    /**
     * True between onAdLoaded and the next close or failed load.
     */
    private boolean m_bIsLoaded;

    public InterstitialView(CYIActivity activity, long nativePointer) {
        Log.d(TAG, "creating InterstitialView...");
        m_Activity = activity;
        m_NativePointer = nativePointer;
        m_MainHandler = new Handler(Looper.getMainLooper());
        
        m_Context = m_Activity.getApplicationContext();
        m_PublisherInterstitialAd = null;
        m_bIsLoaded = false;
    }

    public boolean isReady() {
        Log.d(TAG, "isReady");
        return m_bIsLoaded;
    }

    /**
     * Reuses the ad built by fetchAd and sends a request without key-value extras; before fetchAd
     * has created the ad, it does nothing.
     */
    public void loadAdRequest() {
        Log.d(TAG, "loadAdRequest");
        if (m_PublisherInterstitialAd != null) {
            if (m_Activity != null) {
                m_Activity.runOnUiThread(new Runnable() {
                @Override
                    public void run() {

                        PublisherAdRequest.Builder publisherAdRequestBuilder = new PublisherAdRequest.Builder();
                        m_PublisherInterstitialAd.loadAd(publisherAdRequestBuilder.build());
                    }
                });
            }
        }
    }

    public void displayAd() {
        Log.d(TAG, "displayAd");

        if (m_PublisherInterstitialAd != null && m_Activity != null) {
            m_Activity.runOnUiThread(new Runnable() {
            @Override
                public void run() {
                    // isLoaded is checked on the UI thread at show time, so a call made before
                    // loading finishes only logs an error.
                    if (m_PublisherInterstitialAd.isLoaded()) {
                        m_PublisherInterstitialAd.show();
                    } else {
                        Log.e(TAG, "showAd::Interstitial ad is not yet loaded");
                    }
                }
            });
        }
    }

    public void hideAd() {
        Log.d(TAG, "hideAd not available on interstitial");
    }

    public void cleanup() {
        Log.d(TAG, "Cleanup");
    }

    /**
     * Only the first call with a non-null activity does anything; later calls keep the existing ad
     * and send no request, so reloading goes through loadAdRequest.
     */
    public void fetchAd(int width, int height, String adId, final String[] keys, final String[] values, boolean bIsMoatEnabled) {
        if (m_PublisherInterstitialAd == null && m_Activity != null) {
            Log.d(TAG, "fetchAd, ad unit: " + adId);
            // Built with the activity itself, not the application context held in m_Context.
            m_PublisherInterstitialAd = new PublisherInterstitialAd(m_Activity);
            m_PublisherInterstitialAd.setAdUnitId(adId);

            m_PublisherInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d(TAG, "Ad loaded");
                    m_bIsLoaded = true;
                    // Called directly from the listener, not through an engine queue.
                    nativeOnInterstitialAdLoaded(m_NativePointer);
                }
    
                @Override
                public void onAdClosed() {
                    Log.d(TAG, "Ad closed");
                    // Readiness is cleared on close, so isReady stays false until a request from
                    // loadAdRequest loads again.
                    m_bIsLoaded = false;
                    nativeOnInterstitialAdClosed(m_NativePointer);
                }
    
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.d(TAG, "Ad failed to load: " + errorCode);
                    m_bIsLoaded = false;
                    nativeOnInterstitialAdFailedToLoad(m_NativePointer);
                }
    
                @Override
                public void onAdLeftApplication() {
                    Log.d(TAG, "Ad left application");
                }
    
                @Override
                public void onAdOpened() {
                    Log.d(TAG, "Ad opened");
                }
            });

            m_Activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    // keys and values are paired by index, so values needs at least as many
                    // entries as keys; each pair becomes a string extra for the AdMob adapter.
                    for (int i = 0; i < keys.length; i++) {
                        Log.d(TAG, "adding key: " + keys[i] + " value: " + values[i]);
                        bundle.putString(keys[i], values[i]);
                    }
                    
                    PublisherAdRequest.Builder publisherAdRequestBuilder = new PublisherAdRequest.Builder();
                    publisherAdRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
                    m_PublisherInterstitialAd.loadAd(publisherAdRequestBuilder.build());
                }
            });
        }
    }

    native void nativeOnInterstitialAdLoaded(long nativePointer);
    native void nativeOnInterstitialAdFailedToLoad(long nativePointer);
    native void nativeOnInterstitialAdClosed(long nativePointer);
}
