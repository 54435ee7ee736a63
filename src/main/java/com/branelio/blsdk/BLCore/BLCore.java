/*
 * Keeps one shared instance that starts the SDK, shows an ad from a VAST definition, and passes
 * web view events on to the app's listener. An initFramework overload must run first: it stores
 * the context and listener, resets the ad state, and then checks the inputs, the network
 * connection and both URLs before it hands the URLs to BLConfig and BLAnalytics.
 * showAdWithDefinition parses the VAST text, points the shared BLWebView at this object and at the
 * caller's view group, and loads the companion URL. The BLWebViewEventListener methods forward
 * each event to the listener, and the three open events also fire companion tracking pixels.
 * hideAd tears the web view down and clears the state flags.
 */
package com.branelio.blsdk.BLCore;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.branelio.blsdk.BLAnalytics.BLAnalyticNames;
import com.branelio.blsdk.BLAnalytics.BLAnalytics;
import com.branelio.blsdk.BLAnalytics.BLNotification;
import com.branelio.blsdk.BLAnalytics.BLNotificationCenter;
import com.branelio.blsdk.BLConfig.BLConfig;
import com.branelio.blsdk.BLUtil.BLUtil;
import com.branelio.blsdk.BLUtil.Connectivity;
import com.branelio.blsdk.UI.BLWebView;
import com.branelio.blsdk.UI.BLWebViewEventListener;
import com.branelio.blsdk.Vast.BLVast;

import java.lang.ref.WeakReference;

import org.json.JSONArray;

@SuppressWarnings("ALL")
public class BLCore implements BLWebViewEventListener {
    private final String AMAZON_FEATURE_FIRE_TV = "amazon.hardware.fire_tv";
    /**
     * Created eagerly when the class loads, so sharedManager() always returns this instance; the
     * constructor is still public, and each object it makes gets its own BLVast.
     */
    private static BLCore sharedManager = new BLCore();
    /**
     * Held weakly, so the SDK does not keep the app's listener alive; every forwarding method
     * calls get() on it, and callbacks reach the listener only while the app holds it elsewhere.
     */
    public WeakReference<BLCoreEventListener> coreEventListener;
    /**
     * Replaced by a fresh, all-false state on every initFramework call; hideAd reads it and resets
     * it.
     */
    public BLCoreAdState coreAdState;
    private static final String TAG = "BLCore";
    /**
     * Set by initFramework. showAdWithDefinition uses it for its connectivity check, and
     * BLNetworking builds its request queue from it.
     */
    private WeakReference<Context> appContext;
    /**
     * Only the five-argument initFramework writes this; the other overloads leave the previous
     * value in place.
     */
    private boolean overrideKeyEvent = false;
    /**
     * Holds the model parsed by showAdWithDefinition; the open callbacks read their tracking-pixel
     * arrays from its companion.
     */
    private BLVast vast;

    public BLCore() {
        vast = new BLVast();
    }

    public synchronized static BLCore sharedManager() {
        return sharedManager;
    }

    public WebView BLBridgeWebViewReference() {
        return BLWebView.sharedManager().BLBridgeWebViewReference();
    }


    /**
     * Tells the app's listener first and then posts the unavailable analytics notification; every
     * failure in showAdWithDefinition and the BLWebViewUnAvailable callback end up here.
     */
    public void blAdUnAvailable() {
        sharedManager().coreEventListener.get().BLAdUnavailable();
        BLNotificationCenter.defaultCenter().postNotification(new BLNotification(BLAnalyticNames.BLOnAdUnavailableNotification, null));
    }

    /**
     * BLWebview
     */
    public void BLRaiseEvent(String jsonString) {
        sharedManager().coreEventListener.get().BLRaiseEvent(jsonString);
    }

    public void BLSelectorCompleted() {
        sharedManager().coreEventListener.get().BLSelectorCompleted();
    }

    public void BLSelectorOpen() {
        sharedManager().coreEventListener.get().BLSelectorOpen();
        // Reads trackingEvents.acceptInvitation from the companion; a missing model or key throws
        // and the exception is swallowed, so the listener is still notified but no pixel is sent.
        try{
            JSONArray pixelArray = vast.getCustomVastModel().getCompanion().getJSONObject("trackingEvents").getJSONArray("acceptInvitation");
            vast.sendTrackingPixel(pixelArray);
        }catch(Exception e) {
        }
    }

    public void BLWebViewDidLoad() {
        sharedManager().coreEventListener.get().BLAdLoaded();
    }

    public void BLWebViewMicrositeDidClose() {
        sharedManager().coreEventListener.get().BLMicrositeDidClose();
    }

    public void BLWebViewMicrositeDidOpen() {
        sharedManager().coreEventListener.get().BLMicrositeDidOpen();
        // Fires the same acceptInvitation pixels as BLSelectorOpen, so opening either the selector
        // or the microsite is tracked alike.
        try{
            JSONArray pixelArray = vast.getCustomVastModel().getCompanion().getJSONObject("trackingEvents").getJSONArray("acceptInvitation");
            vast.sendTrackingPixel(pixelArray);
        }catch(Exception e) {
        }
    }

    public void BLWebViewOverlayDidClose() {
        sharedManager().coreEventListener.get().BLOverlayDidClose();
    }

    public void BLWebViewOverlayDidOpen() {
        sharedManager().coreEventListener.get().BLOverlayDidOpen();
        // Opening the overlay counts as the impression and uses the companion's
        // trackingEvents.impression array; lookup failures are ignored.
        try{
            JSONArray pixelArray = vast.getCustomVastModel().getCompanion().getJSONObject("trackingEvents").getJSONArray("impression");
            vast.sendTrackingPixel(pixelArray);
        }catch(Exception e) {
        }
    }

    public void BLWebviewError(String string) {
    }

    public void BLWebViewUnAvailable() {
        blAdUnAvailable();
    }

    /**
     * Application Active State Events BL Notifications
     */
    public void appDidEnterBackground() {
        // Posts only after BLConfig reports that configuration is available, so a background event
        // before that produces no notification.
        if (BLConfig.sharedManager().configurationAvailability()) {
            BLNotificationCenter.defaultCenter().postNotification(new BLNotification(BLAnalyticNames.BLOnBackgroundNotification, null));
        }
    }

    public void appDidEnterForeground() {
        if (BLConfig.sharedManager().configurationAvailability()) {
            BLNotificationCenter.defaultCenter().postNotification(new BLNotification(BLAnalyticNames.BLOnForegroundNotification, null));
        }
    }

    public WeakReference<BLCoreEventListener> getApplicationListener() {
        return this.coreEventListener;
    }


    public void hideAd() {
        // The destroy notification is posted before the web view is released. Then the microsite
        // close callback is sent only if that flag was set, all three flags are cleared, and
        // BLAdDestroyed comes last; coreAdState must already exist from initFramework.
        BLNotificationCenter.defaultCenter().postNotification(new BLNotification(BLAnalyticNames.BLOnDestroyNotification, null));
        BLWebView.sharedManager().onWebViewRelease();
        if (coreAdState.isMicrositeOpen()) {
            sharedManager().coreEventListener.get().BLMicrositeDidClose();
        }
        sharedManager().coreAdState.setMicrositeOpen(false);
        sharedManager().coreAdState.setOverlayOpen(false);
        sharedManager().coreAdState.setSelectorOpen(false);
        sharedManager().coreEventListener.get().BLAdDestroyed();
    }

    public void initFramework(String configUrl, String analyticUrl, BLCoreEventListener listener, WeakReference<Context> context) {


        // Context, listener and a new ad state are stored before any check, so even a failed call
        // replaces the earlier ones. The listener is wrapped in a new WeakReference here.
        this.appContext = context;
        this.coreEventListener = new WeakReference<>(listener);
        this.coreAdState = new BLCoreAdState();
        // Checks run in order: non-null inputs, then network connection, then validity of both
        // URLs. Each failure reports the library version and its own message through
        // BLInitializeFailed.
        if (appContext != null && configUrl != null && analyticUrl != null && listener != null) {
            if (!Connectivity.isConnected(appContext)) {
                coreEventListener.get().BLInitializeFailed(BLUtil.sharedManager().libraryVersion(),"No Network Connection");
            } else {
                if (BLUtil.sharedManager().isValidURL(configUrl) && BLUtil.sharedManager().isValidURL(analyticUrl)) {

                    // On success the analytics receivers are set up and both URLs are stored
                    // before initManifestProcess is started.
                    BLAnalytics.sharedManager().setupNotificationReceivers();
                    BLConfig.sharedManager().setManifestURL(configUrl);
                    BLAnalytics.sharedManager().setAnalyticsURL(analyticUrl);
                    BLConfig.sharedManager().initManifestProcess();
                } else {
                    coreEventListener.get().BLInitializeFailed(BLUtil.sharedManager().libraryVersion(),"Error: The configuration and/or analytics url is not valid");
                }
            }
        } else {
            coreEventListener.get().BLInitializeFailed(BLUtil.sharedManager().libraryVersion(),"Error: Check if the appContext,configuration url, or analytics url, BLCoreEventListener is valid");
        }
    }

    // Overloaded Method
    public void initFramework(String configUrl, String analyticUrl, WeakReference<BLCoreEventListener> listener,
                                     WeakReference<Context> context) {


        this.appContext = context;
        // Same flow as the first overload, but keeps the caller's WeakReference as given; the null
        // check below tests that reference, not the listener it points to.
        this.coreEventListener = listener;
        this.coreAdState = new BLCoreAdState();
        if (appContext != null && configUrl != null && analyticUrl != null && listener != null) {
            if (!Connectivity.isConnected(appContext)) {
                coreEventListener.get().BLInitializeFailed(BLUtil.sharedManager().libraryVersion(),"No Network Connection");
            } else {
                if (BLUtil.sharedManager().isValidURL(configUrl) && BLUtil.sharedManager().isValidURL(analyticUrl)) {

                    BLAnalytics.sharedManager().setupNotificationReceivers();
                    BLConfig.sharedManager().setManifestURL(configUrl);
                    BLAnalytics.sharedManager().setAnalyticsURL(analyticUrl);
                    BLConfig.sharedManager().initManifestProcess();
                } else {
                    coreEventListener.get().BLInitializeFailed(BLUtil.sharedManager().libraryVersion(),"Error: The configuration and/or analytics url is not valid");
                }
            }
        } else {
            coreEventListener.get().BLInitializeFailed(BLUtil.sharedManager().libraryVersion(),"Error: Check if the appContext,configuration url, or analytics url, BLCoreEventListener is valid");
        }
    }

    /**
     * False unless the five-argument initFramework passed true.
     */
    public boolean isOverrideKeyEvent() {
        return overrideKeyEvent;
    }

    // Overloaded Method
    public void initFramework(String configUrl, String analyticUrl, WeakReference<BLCoreEventListener> listener,
                              WeakReference<Context> context, boolean overrideKeyEvent) {


        // Stored before any check, so the flag takes effect even if initialization then fails; the
        // rest matches the other overloads.
        this.overrideKeyEvent = overrideKeyEvent;

        this.appContext = context;
        this.coreEventListener = listener;
        this.coreAdState = new BLCoreAdState();
        if (appContext != null && configUrl != null && analyticUrl != null && listener != null) {
            if (!Connectivity.isConnected(appContext)) {
                coreEventListener.get().BLInitializeFailed(BLUtil.sharedManager().libraryVersion(),"No Network Connection");
            } else {
                if (BLUtil.sharedManager().isValidURL(configUrl) && BLUtil.sharedManager().isValidURL(analyticUrl)) {

                    BLAnalytics.sharedManager().setupNotificationReceivers();
                    BLConfig.sharedManager().setManifestURL(configUrl);
                    BLAnalytics.sharedManager().setAnalyticsURL(analyticUrl);
                    BLConfig.sharedManager().initManifestProcess();
                } else {
                    coreEventListener.get().BLInitializeFailed(BLUtil.sharedManager().libraryVersion(),"Error: The configuration and/or analytics url is not valid");
                }
            }
        } else {
            coreEventListener.get().BLInitializeFailed(BLUtil.sharedManager().libraryVersion(),"Error: Check if the appContext,configuration url, or analytics url, BLCoreEventListener is valid");
        }

    }

    /**
     * Returns the reference stored by initFramework, which is null before the first call.
     */
    public WeakReference<Context> retrieveApplicationContext() {

        return appContext;
    }

    public void showAdWithDefinition(WeakReference<ViewGroup> viewGroupWeakReference, String vastDefinition) {
        // String.valueOf logs the text "null" when no definition is given.
        Log.d(TAG, String.valueOf(vastDefinition));

        if (Connectivity.isConnected(appContext)) {
            // A null view group reference or a null or empty definition makes the method return
            // with no listener callback at all.
            if (viewGroupWeakReference != null && vastDefinition != null && vastDefinition.length() > 0) {
                // Parsing and web view setup sit inside the try, so a malformed definition or a
                // companion without "url" (getString throws on a missing key) ends in
                // blAdUnAvailable instead of propagating.
                try {
                    vast.setCustomVastModel(vastDefinition);
                    BLWebView.sharedManager().setListener(this);
                    BLWebView.sharedManager().setContextView(appContext);
                    BLWebView.sharedManager().setClientViewGroup(viewGroupWeakReference);
                    String bridgeUrl = vast.getCustomVastModel().getCompanion().getString("url");
                    // An empty URL is handled the same way as a missing one.
                    if (bridgeUrl != null && bridgeUrl.length() > 0) {
                        BLWebView.sharedManager().loadWebView(bridgeUrl);
                        // The notification and BLAdRequested fire as soon as loading starts;
                        // completion is reported later through BLWebViewDidLoad.
                        BLNotificationCenter.defaultCenter().postNotification(new BLNotification(BLAnalyticNames.BLOnAdRequestedNotification, null));
                        sharedManager().coreEventListener.get().BLAdRequested();
                    } else {
                        blAdUnAvailable();
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "Unable to show ad", ex);
                    blAdUnAvailable();
                }
            }
        } else {
            blAdUnAvailable();
        }
    }

    public void updateAdView(WeakReference<ViewGroup> viewGroupWeakReference) {
        // Detaches the shared web view from its current group before attaching it to the new one,
        // since an Android view can have only one parent.
        BLWebView.sharedManager().removeWebViewFromClientViewGroup();
        BLWebView.sharedManager().addViewToClientViewGroup(viewGroupWeakReference);
    }

    public void updateAdViewFrame(ViewGroup.LayoutParams layoutParams) {
        BLWebView.sharedManager().updateAdViewFrame(layoutParams);
    }

}
