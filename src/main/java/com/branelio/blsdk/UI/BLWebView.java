/*
 * Owns a single JavaScript-bridge web view used to show an ad, from creation through timeout and
 * teardown. Callers pass a context with setContextView before loadWebView and a ViewGroup either
 * before loading or through addViewToClientViewGroup afterwards. Page script sends JSON commands
 * on the "onBLBridgeCmdReceived" handler. processCommand maps each command to flags on BLCore's
 * coreAdState and to a call on the registered BLWebViewEventListener. A shared Timer reports the
 * ad as unavailable and releases the view if neither an overlay nor a selector opens within
 * fifteen seconds. View removal and resizing are posted to a Handler so that they run on that
 * handler's thread.
 */
package com.branelio.blsdk.UI;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.webkit.WebChromeClient;

import com.branelio.blsdk.BLAnalytics.BLAnalyticNames;
import com.branelio.blsdk.BLAnalytics.BLNotification;
import com.branelio.blsdk.BLAnalytics.BLNotificationCenter;
import com.branelio.blsdk.BLConfig.BLConfig;
import com.branelio.blsdk.BLCore.BLCore;
import com.github.lzyzsd.jsbridge.BLBridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BLWebView {
    /**
     * Assigned once in the static block at the end of the class; every caller shares it.
     */
    private static final BLWebView sharedInstance;
    private WeakReference<ViewGroup> clientViewGroup;
    private WeakReference<Context> mContext;
    private BLBridgeWebView mWebView;
    /**
     * One Timer serves every load, so each loadWebView adds another pending timeout task to the
     * same background thread.
     */
    Timer mWebViewTimer;
    private String mWebViewMimeType;
    private String mWebViewEncoding;
    /**
     * Set to true once the overlay or selector opens, which turns the load timeout into a no-op.
     * Each load sets it back to false.
     */
    boolean isWebviewTimeOut;
    /**
     * Made in the private constructor, so it is bound to the Looper of the thread that first loads
     * this class. The no-argument Handler constructor throws if that thread has no Looper.
     */
    Handler mHandler;
    BLWebViewEventListener webViewEventListener;

    /**
     * Load timeout in milliseconds, 15 seconds.
     */
    public static final int OVERLAY_WEBVIEW_TIMEOUT = 15000;

    public static final String ON_OVERLAY_OPEN = "onOverlayOpen";
    public static final String ON_OVERLAY_CLOSE = "onOverlayClose";
    public static final String ON_MICROSITE_OPEN = "onMicrositeOpen";
    public static final String ON_MICROSITE_CLOSE = "onMicrositeClose";
    public static final String ON_SELECTOR_OPEN = "onSelectorOpen";
    public static final String ON_SELECTOR_COMPLETED = "onSelectorComplete";
    public static final String ON_AD_LOADED = "onAdLoaded";
    public static final String ON_AD_UNAVAILABLE = "onAdUnavailable";
    public static final String ON_EVENT_RAISED = "onEventRaised";
    public static final String ON_DEVICE_INFO = "onDeviceInfo";

    // public shared

    public static BLWebView sharedManager() {
        return sharedInstance;
    }

    private BLWebView() {
        this.mWebView = null;
        this.mWebViewTimer = new Timer();
        this.mWebViewMimeType = "text/html";
        this.mWebViewEncoding = "UTF-8";
        this.isWebviewTimeOut = false;
        this.mHandler = new Handler();
        this.webViewEventListener = null;
    }

    public BLBridgeWebView BLBridgeWebViewReference() {
        return this.mWebView;
    }

    public void addViewToClientViewGroup(final WeakReference<ViewGroup> clientViewGroup) {
        if (clientViewGroup != null && this.mWebView != null) {
            this.clientViewGroup = clientViewGroup;
            this.clientViewGroup.get().addView(this.mWebView);
            this.mWebView.requestFocus();
        }
    }

    public void loadWebView(final String webViewURLAddress) {
        // Loading without a context set through setContextView does nothing.
        if (this.mContext == null) {
            return;
        }
        this.isWebviewTimeOut = false;
        this.mWebView = new BLBridgeWebView(this.mContext, BLCore.sharedManager().isOverrideKeyEvent());
        // Kept so the timeout below acts only if this exact view is still current. A later load
        // replaces mWebView and makes the earlier timeout a no-op.
        final BLBridgeWebView loadedWebView = this.mWebView;
        // onWebViewRelease searches for views by this content description, so the text must match
        // there.
        this.mWebView.setContentDescription("BLBridgeWebView");
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height.
        this.mWebView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        this.mWebView.clearCache(true);
        if (Build.VERSION.SDK_INT >= 17) {
            // Lets media play without a user tap. The setting only exists from API 17, which is
            // why the version check guards it.
            this.mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        this.mWebView.getSettings().setJavaScriptEnabled(true);
        this.mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        this.mWebView.setBackgroundColor(0);
        this.mWebView.getSettings().setUseWideViewPort(true);
        this.mWebView.getSettings().setLoadWithOverviewMode(true);
        this.mWebView.setDefaultHandler(new DefaultHandler());
        this.mWebView.setWebChromeClient(new WebChromeClient());
        this.mWebViewTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        // Fires after OVERLAY_WEBVIEW_TIMEOUT only if no overlay or selector has
                        // opened and this load's view has not been replaced or released.
                        if (!BLWebView.this.isWebviewTimeOut && BLWebView.this.mWebView == loadedWebView) {
                            BLWebView.this.onWebViewRelease();
                            BLNotificationCenter.defaultCenter().postNotification(new BLNotification(BLAnalyticNames.BLOnAdUnavailableNotification, null));
                            // Runs on the Timer thread, not the handler's thread, so the listener
                            // must cope with being called off the UI thread.
                            BLCore.sharedManager().coreEventListener.get().BLAdUnavailable();
                        }
                    }
                }, OVERLAY_WEBVIEW_TIMEOUT);
        // All page-to-native commands arrive on this one handler name, with the command in a JSON
        // string.
        this.mWebView.registerHandler("onBLBridgeCmdReceived", new BridgeHandler() {
            @Override
            public void handler(final String data, final CallBackFunction function) {
                BLWebView.this.processCommand(data, function);
            }
        });

        this.mWebView.loadUrl(webViewURLAddress);
        // Attaches the view here only when a client group was given earlier and the view is not
        // already a child of it.
        if (this.clientViewGroup != null && this.clientViewGroup.get().indexOfChild(this.mWebView) < 0) {
            this.clientViewGroup.get().addView(this.mWebView);
            this.mWebView.requestFocus();
        }
    }

    public void onWebViewRelease() {
        if (this.mWebView != null) {
            // Teardown is posted, so mWebView stays non-null until the runnable runs on the
            // handler's thread.
            this.mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Searches the whole root view for every view tagged "BLBridgeWebView", then
                    // removes and destroys each one, including copies left by earlier loads.
                    if (clientViewGroup != null && clientViewGroup.get().indexOfChild(mWebView) > 0) {
                        ArrayList<View> outViews = new ArrayList<>();
                        clientViewGroup.get().getRootView().findViewsWithText(outViews, "BLBridgeWebView", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                        if (outViews.size() > 0) {
                            for (int i = 0; i < outViews.size(); i++) {
                                mWebView = (BLBridgeWebView) outViews.get(i);
                                ((ViewManager) mWebView.getParent()).removeView(mWebView);
                                mWebView.destroy();
                                mWebView = null;
                            }

                        }
                    }
                    // If the search path did not run, the current view is removed from its parent
                    // and destroyed directly. Any failure here, such as a view with no parent, is
                    // ignored.
                    if (mWebView != null) {
                        try {
                            ((ViewManager) mWebView.getParent()).removeView(mWebView);
                            mWebView.destroy();
                            mWebView = null;
                        } catch (Exception ignored) {
                        }
                    }

                    clientViewGroup = null;
                }
            });

        }
    }

    public void processCommand(final String command, final CallBackFunction function) {
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        // The command must be a flat JSON object of string values with a "cmd" key, e.g.
        // {"cmd":"onEventRaised","conversionDeepLink":"..."}.
        Map<String, String> dict = gson.fromJson(command, type);
        String cmd = dict.get("cmd");

        if (cmd.equals(ON_OVERLAY_OPEN)) {
            // Marks the load as successful so the pending timeout task does nothing.
            this.isWebviewTimeOut = true;
            BLCore.sharedManager().coreAdState.setOverlayOpen(true);
            this.webViewEventListener.BLWebViewOverlayDidOpen();
        }

        else if (cmd.equals(ON_OVERLAY_CLOSE)) {
            BLCore.sharedManager().coreAdState.setOverlayOpen(false);
            this.webViewEventListener.BLWebViewOverlayDidClose();
        }

        else if (cmd.equals(ON_MICROSITE_OPEN)) {
            BLCore.sharedManager().coreAdState.setMicrositeOpen(true);
            this.webViewEventListener.BLWebViewMicrositeDidOpen();
        }

        else if (cmd.equals(ON_MICROSITE_CLOSE)) {
            // A microsite close tears down the web view before it clears the flag and notifies the
            // listener.
            if (this.mWebView != null) {
                onWebViewRelease();
            }
            BLCore.sharedManager().coreAdState.setMicrositeOpen(false);
            this.webViewEventListener.BLWebViewMicrositeDidClose();
        }

        else if (cmd.equals(ON_SELECTOR_OPEN)) {
            this.isWebviewTimeOut = true;
            BLCore.sharedManager().coreAdState.setSelectorOpen(true);
            this.webViewEventListener.BLSelectorOpen();
        }

        else if (cmd.equals(ON_SELECTOR_COMPLETED)) {
            BLCore.sharedManager().coreAdState.setSelectorOpen(false);
            this.webViewEventListener.BLSelectorCompleted();
        }

        else if (cmd.equals(ON_EVENT_RAISED)) {
            String url = dict.get("conversionDeepLink");
            Log.d("Process DeepLink: ", url);
            this.webViewEventListener.BLRaiseEvent(url);
        }

        else if (cmd.equals(ON_AD_LOADED)) {
            this.webViewEventListener.BLWebViewDidLoad();
        }

        else if (cmd.equals(ON_AD_UNAVAILABLE)) {
            // Clears all three open flags but leaves the web view in place.
            BLCore.sharedManager().coreAdState.setMicrositeOpen(false);
            BLCore.sharedManager().coreAdState.setOverlayOpen(false);
            BLCore.sharedManager().coreAdState.setSelectorOpen(false);
            this.webViewEventListener.BLWebViewUnAvailable();
        }

        else if (cmd.equals(ON_DEVICE_INFO)) {
            try {
                // The only command that replies to the page; it sends the configuration response
                // through the bridge callback.
                function.onCallBack(BLConfig.sharedManager().getConfigurationResponse());
            } catch (Exception ignored) {
            }
        }


    }

    public void removeWebViewFromClientViewGroup() {
        // indexOfChild returns -1 when the view is not a child, and getChildAt(-1) returns null.
        // So this test passes only when mWebView is attached to the group.
        if (this.clientViewGroup != null && this.clientViewGroup.get().getChildAt(this.clientViewGroup.get().indexOfChild(this.mWebView)) != null) {
            Log.d("BLCore", "REMOVING VIEW GROUP");
            this.clientViewGroup.get().removeView(this.mWebView);
            this.clientViewGroup = null;
        }
    }

    public void setClientViewGroup(final WeakReference<ViewGroup> clientViewGroup) {
        this.clientViewGroup = clientViewGroup;
    }

    public void setContextView(final WeakReference<Context> contextView) {
        this.mContext = contextView;
    }

    public void setListener(final BLWebViewEventListener listener) {
        this.webViewEventListener = listener;
    }

    public void setWebViewEncoding(final String encoding) {
        this.mWebViewEncoding = encoding;
    }

    public void setWebViewMimeType(final String mimeType) {
        this.mWebViewMimeType = mimeType;
    }

    public void updateAdViewFrame(final ViewGroup.LayoutParams layoutParams) {
        // Posted so the resize runs on the handler's thread. It does nothing if no view exists
        // when the runnable runs.
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (BLWebView.this.mWebView != null) {
                    BLWebView.this.mWebView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    static {
        // Runs when the class is first loaded, so the constructor's Handler takes that thread's
        // Looper.
        sharedInstance = new BLWebView();
    }

}
