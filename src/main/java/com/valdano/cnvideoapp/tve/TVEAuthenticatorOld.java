/*
 * Single shared adapter between the Authentication library and the app's TVE listener interfaces.
 * Requests such as checkTVEAuthentication, getTVEAuthentication, checkTVEAuthorization and
 * getProviderInfo store the caller's listener and then ask the library; there is one slot per kind
 * of listener. The library answers through the AuthenticationCallbackListener methods below. Most
 * of them repost to the main thread of mContext and forward to whatever listener holds the slot at
 * that time, so initTVEAuthentication must run first. The last known authentication status is
 * cached so later checks can answer without the library.
 */
package com.valdano.cnvideoapp.tve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

import com.adobe.adobepass.accessenabler.models.Event;
import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.adobe.adobepass.accessenabler.models.MetadataStatus;
import com.valdano.android.adobe.Authentication;
import com.valdano.android.adobe.AuthenticationCallbackListener;
import com.valdano.android.adobe.AuthenticationException;
import com.valdano.android.adobe.Provider;
import com.valdano.android.adobe.ui.TvePickerLoginActivity;
import com.valdano.android.adobe.ui.utils.TvePickerAnalyticsHelper;
import com.valdano.android.adobe.ui.utils.TvePickerUtils;
import com.valdano.cnvideoapp.CNVideoApplication;
import com.valdano.cnvideoapp.PickerGetStartedActivity;
import com.valdano.cnvideoapp.PickerHelpActivity;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.data.Config;
import com.valdano.cnvideoapp.omniture.OmnitureHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class TVEAuthenticatorOld implements AuthenticationCallbackListener {
    private static final String TAG = "TVEAuthenticator";

    /**
     * Created eagerly when the class loads, so the constructor has registered it as the library's
     * callback listener before any caller gets the instance.
     */
    private static final TVEAuthenticatorOld mInstance = new TVEAuthenticatorOld();
    /**
     * Offscreen view, built in initTVEAuthentication from the application context, into which
     * navigateToUrl loads logout URLs.
     */
    private static WebView mLogoutWebView;
    private static Authentication mAdobeAuthenticationInstance;

    private TVEProviderInfoListener mUserProviderInfoListener;
    private TVECheckAuthenticationListener mUserCheckAuthenticationListener;
    private TVECheckAuthorizationListener mUserCheckAuthorizationListener;
    private TVEAuthenticationFlowListener mUserAuthenticationFlowListener;
    private TVEProviderLoginListener mUserProviderLoginListener;
    private TVEInitListener mUserInitListener;
    /**
     * Set by initTVEAuthentication; its main looper is where every posted callback runs.
     */
    private Context mContext;
    /**
     * Both stay empty until onSendTrackingData sees a successful event, and logout() empties them
     * again.
     */
    private String mCurrentAuthorizedMvpId = "";
    private String mCurrentAuthorizedUserId = "";
    private boolean mIsInit = false;
    /**
     * UNKNOWN until the library reports a status or a setter changes it; checkTVEAuthentication
     * asks the library only while it is UNKNOWN.
     */
    private int mAuthStatus = AUTH_STATUS_UNKNOWN;
    public static final int AUTH_STATUS_NOT_AUTHENTICATED = 0;
    public static final int AUTH_STATUS_AUTHENTICATED = 1;
    public static final int AUTH_STATUS_UNKNOWN = -1;

    private TVEAuthenticatorOld() {
        try {
            // If getInstance or the registration throws, the error is only logged.
            mAdobeAuthenticationInstance = Authentication.getInstance();
            mAdobeAuthenticationInstance.setAuthenticationCallbackListener(this);
            // The analytics listener's callback has an empty body, so picker analytics events are
            // received and dropped.
            TvePickerAnalyticsHelper.getInstance().setAnalyticsListener(new TvePickerAnalyticsHelper.AnalyticsListener() {
                private boolean mOnIconActivity = true;

                @Override
                public void onAnalyticsEvent(String eventName, Map<String, String> analyticsData) {
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Error getting Adobe Authentication instance - " + Log.getStackTraceString(e));
        }
    }

    public void initTVEAuthentication(Context context, String propertyName, String mvpdConfigUrl, String mvpdConfigDeviceId, String requestorId, String providerUrl) {
        mContext = context;

        // We need an offscreen webview for Adobe logout
        mLogoutWebView = new WebView(mContext.getApplicationContext());

        try {
            // setRequestor reads the raw resource R.raw.adobe and finishes asynchronously in
            // setRequestorComplete. Only an exception thrown here reaches the init listener
            // directly, so setTVEInitListener must be called before this method to hear about it.
            mAdobeAuthenticationInstance.setRequestor(context, propertyName, mvpdConfigUrl, mvpdConfigDeviceId, requestorId, providerUrl, context.getResources().openRawResource(R.raw.adobe));
            Log.d("Morgan","Requestor called with: context: " + context + " propertyName: "+  propertyName + " mvpConfigUrl: "+ mvpdConfigUrl + " mvpdConfigDeviceId: "+ mvpdConfigDeviceId + " requestorId: " + requestorId  +" providerUrl: " + providerUrl);
        } catch (Exception e) {
            Log.e(TAG, "Error loading requestor - " + Log.getStackTraceString(e));

            if(mUserInitListener != null) {
                mUserInitListener.onError(e);
            }
        }

        // Registers PickerHelpActivity, with an empty bundle, as the help screen for the picker
        // UI.
        TvePickerUtils.setHelpActivityClassAndBundle(PickerHelpActivity.class, new Bundle());
    }

    public String getCurrentMvpId() {return mCurrentAuthorizedMvpId;}

    public String getCurrentUserId() {return mCurrentAuthorizedUserId;}

    public int getAuthStatus () {return  mAuthStatus;}

    public void setAuthStatus (int auth_status) {

        // Re-registers this object with the library before notifying, so later library callbacks
        // come here. Unlike setAuthenticationStatus, listeners are told synchronously on the
        // caller's thread, and UNKNOWN or any other value notifies no one.
        mAdobeAuthenticationInstance.setAuthenticationCallbackListener(this);
        mAuthStatus = auth_status;

        switch (getAuthStatus()) {
            case AUTH_STATUS_NOT_AUTHENTICATED:
                if (mUserCheckAuthenticationListener != null) {
                    mUserCheckAuthenticationListener.authenticationCheckFail();
                }
                if (mUserAuthenticationFlowListener != null) {
                    mUserAuthenticationFlowListener.notAuthenticated();
                }
                break;

            case AUTH_STATUS_AUTHENTICATED:
                if (mUserCheckAuthenticationListener != null) {
                    mUserCheckAuthenticationListener.authenticationCheckSuccess();
                }
                if (mUserAuthenticationFlowListener != null) {
                    mUserAuthenticationFlowListener.authenticated();
                }
                break;
        }
    }

    public boolean isInitialized() {return mIsInit;}

    public void checkTVEAuthentication(TVECheckAuthenticationListener listener) {
        // A null listener keeps the previously stored one, which still receives the library's
        // answer in the UNKNOWN case.
        if(listener != null) {
            mUserCheckAuthenticationListener = listener;
        }

        switch (getAuthStatus()) {
            case AUTH_STATUS_UNKNOWN:
                // Authentication hasn't been done so have Adobe check it; the result arrives in setAuthenticationStatus()
                mAdobeAuthenticationInstance.checkAuthentication();
                break;
            // A known status is answered at once on the caller's thread without contacting the
            // library.
            case AUTH_STATUS_NOT_AUTHENTICATED:
                if(listener != null) {
                    listener.authenticationCheckFail();
                }
                break;
            case AUTH_STATUS_AUTHENTICATED:
                if(listener != null) {
                    listener.authenticationCheckSuccess();
                }
                break;

        }
    }

    public void getTVEAuthentication(TVEAuthenticationFlowListener flowListener) {
        // Replaces the flow listener even with null. The library may then call
        // displayProviderDialog and navigateToUrl for sign-in, and it reports the outcome through
        // setAuthenticationStatus.
        mUserAuthenticationFlowListener = flowListener;
        mAdobeAuthenticationInstance.getAuthentication();
    }

    public void checkTVEAuthorization(TVECheckAuthorizationListener listener) {
        mUserCheckAuthorizationListener = listener;
        // The resource asked for is Config.getCvpPropertyId(); the answer comes back through
        // setToken or tokenRequestFailed.
        mAdobeAuthenticationInstance.checkAuthorization(Config.getCvpPropertyId());
    }

    public void setProvider(Provider provider) {
        // Only the provider's MVPD value is passed on, and provider is dereferenced, so it must
        // not be null.
        mAdobeAuthenticationInstance.setSelectedProvider(provider.getMVPD());
    }
    public void getProviderInfo(TVEProviderInfoListener listener) {
        mUserProviderInfoListener = listener;
        // The library answers through selectedProvider(), which forwards on the main thread.
        mAdobeAuthenticationInstance.getSelectedProvider();
    }

    public void resetAuthFlow() {
        // Marks the user signed out locally without notifying any listener, and clears the
        // library's selected provider by passing null.
        mAuthStatus = AUTH_STATUS_NOT_AUTHENTICATED;
        mAdobeAuthenticationInstance.setSelectedProvider(null);
    }

    public void logout() {
        mCurrentAuthorizedMvpId = "";
        mCurrentAuthorizedUserId = "";

        mAdobeAuthenticationInstance.logout();
        // Status is set right after the library call, without waiting for any library callback; a
        // logout URL the library then sends to navigateToUrl is loaded offscreen.
        mAuthStatus = AUTH_STATUS_NOT_AUTHENTICATED;

        // Records an analytics click event for the logout, with no MVPD set.
        OmnitureHelper.onTVEPickerClickEvent("event24", "ctn:watchcn:tve:picker:home",
                "watchcn:tve:logout", "tve:home", "requires authentication", "portrait", "no mvpd set", "no mvpd set");
    }

    public static TVEAuthenticatorOld getInstance() {
        return mInstance;
    }

    public void setTVEInitListener(TVEInitListener listener) {
        mUserInitListener = listener;
    }


    public void setWebView(WebView webView) {
    	// The logout branch of navigateToUrl later swaps the library's view for mLogoutWebView, so
    	// a view set here is replaced once a logout URL arrives.
    	mAdobeAuthenticationInstance.setWebView(webView);
    }
    
    public void removeTVEInitListener(TVEInitListener listener) {
        // Listeners are compared by reference, so an old caller removing itself cannot clear a
        // newer listener that replaced it; each remove method below works the same way.
        if(mUserInitListener == listener) {
            mUserInitListener = null;
        }
    }

    public void removeTVECheckAuthenticationListener(TVECheckAuthenticationListener listener) {
        if(mUserCheckAuthenticationListener == listener) {
            mUserCheckAuthenticationListener = null;
        }
    }

    public void removeTVEAuthenticationFlowListener(TVEAuthenticationFlowListener listener) {
        if(mUserAuthenticationFlowListener == listener) {
            mUserAuthenticationFlowListener = null;
        }
    }

    public void removeTVECheckAuthorizationListener(TVECheckAuthorizationListener listener) {
        if(mUserCheckAuthorizationListener == listener) {
            mUserCheckAuthorizationListener = null;
        }
    }

    public void removeTVEProviderLoginListener(TVEProviderLoginListener listener) {
        if(mUserProviderLoginListener == listener) {
            mUserProviderLoginListener = null;
        }
    }

    public void removeTVEProviderInfoListener(TVEProviderInfoListener listener) {
        if(mUserProviderInfoListener == listener) {
            mUserProviderInfoListener = null;
        }
    }

    @Override
    public void displayProviderDialog(ArrayList<Provider> providerList) {
        ArrayList<String> bundleData = new ArrayList<>();
        bundleData.clear();

        // Each provider is serialized to a string; one whose serialize() throws IOException is
        // silently left out of the list.
        for (Provider mvpd : providerList) {
            try {
                bundleData.add(mvpd.serialize());
            } catch (IOException e) {}
        }

        Bundle undleData = new Bundle();
        // The string list goes under mvpd_data in a Bundle, which is itself nested in the intent
        // under mvpd_bundled_data.
        undleData.putStringArrayList("mvpd_data", bundleData);

        // The picker screen starts only from a live, not destroyed app activity; otherwise the
        // provider list is dropped. This runs on the library's calling thread, with no main-thread
        // post.
        if (CNVideoApplication.getCNVideoActivity() != null && !CNVideoApplication.getCNVideoActivity().hasDestroyed()) {
            Intent getStartedIntent = new Intent(CNVideoApplication.getCNVideoActivity(), PickerGetStartedActivity.class);
            getStartedIntent.putExtra("mvpd_bundled_data", undleData);
            CNVideoApplication.getCNVideoActivity().startActivity(getStartedIntent);
        }
    }

    @Override
    public void hideWebView() {
        // Like the other posted callbacks, this runs on the main thread of mContext and does
        // nothing if no login listener is registered at that moment.
        Handler handler = new Handler(mContext.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(mUserProviderLoginListener != null) {
                    mUserProviderLoginListener.hideWebView();
                }
            }
        });
    }

    @Override
    public void navigateToUrl(String url) {
        // A URL containing /logout gives a non-negative indexOf, so it takes the offscreen branch,
        // and any URL goes there when no live activity exists. Other URLs open
        // TvePickerLoginActivity for a result with request code 1.
        if (url.indexOf("/logout") < 0 && CNVideoApplication.getCNVideoActivity() != null && !CNVideoApplication.getCNVideoActivity().hasDestroyed()) {
            Intent tvePickerIntent = new Intent(CNVideoApplication.getCNVideoActivity(), TvePickerLoginActivity.class);
            tvePickerIntent.putExtra("url", url);
            CNVideoApplication.getCNVideoActivity().startActivityForResult(tvePickerIntent, 1);
        } else {
            // The library is pointed at the offscreen view before the URL loads there, so no
            // screen is shown.
            mAdobeAuthenticationInstance.setWebView(mLogoutWebView);
            mLogoutWebView.loadUrl(url);
        }
    }

    @Override
    public void onSendTrackingData(Event event, ArrayList<String> trackingData) {
        // For event types 0 and 1, a "true" first entry is followed by the MVPD id and the user id
        if ((event.getType() == 0
            || event.getType() == 1)
            && trackingData.get(0).equals("true")) {
            // Example: ["true", "m1", "u7"] stores m1 as the MVPD id and u7 as the user id; any
            // other first entry leaves both unchanged.
            mCurrentAuthorizedMvpId = trackingData.get(1);
            mCurrentAuthorizedUserId = trackingData.get(2);
        }
    }

    @Override
    public void onWebviewProgressChanged(int progress) {
        // Do nothing here
    }

    @Override
    public void selectedProvider(final Provider provider) {
        Handler handler = new Handler(mContext.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(mUserProviderInfoListener != null) {
                    mUserProviderInfoListener.selectedProvider(provider);
                }
            }
        });
    }

    @Override
    public void setAuthenticationStatus(final int status, final String error) {
        Handler handler = new Handler(mContext.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only status 1 counts as authenticated; every other value logs the error text and
                // sets NOT_AUTHENTICATED. The cached status changes before the listeners run, and
                // neither listener is cleared, so both also hear later status changes.
                if (status == 1) {
                    mAuthStatus = AUTH_STATUS_AUTHENTICATED;
                    if (mUserCheckAuthenticationListener != null) {
                        mUserCheckAuthenticationListener.authenticationCheckSuccess();
                    }
                    if (mUserAuthenticationFlowListener != null) {
                        mUserAuthenticationFlowListener.authenticated();
                    }
                } else {
                    Log.e(TAG, "User not authenticated - " + error);
                    mAuthStatus = AUTH_STATUS_NOT_AUTHENTICATED;
                    if (mUserCheckAuthenticationListener != null) {
                        mUserCheckAuthenticationListener.authenticationCheckFail();
                    }
                    if (mUserAuthenticationFlowListener != null) {
                        mUserAuthenticationFlowListener.notAuthenticated();
                    }
                }
            }
        });
    }

    @Override
    public void setMetadataStatus(MetadataKey key, MetadataStatus status) {

    }

    @Override
    public void setMvpdConfigStatus(int status) {

    }

    @Override
    public void setRequestorComplete(final int status) {
        Handler handler = new Handler(mContext.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Status 1 means the requestor was set; any other value sends a new
                // AuthenticationException to the init listener.
                if (status == 1) {
                    if(mUserInitListener != null) {
                        mIsInit = true;
                        mUserInitListener.onInit();
                    }
                } else {
                    // The exception is created here, so its logged stack trace points at this
                    // callback.
                    AuthenticationException exception = new AuthenticationException();
                    Log.e(TAG, "Error initializing Adobe Authentication - " + Log.getStackTraceString(exception));
                    if(mUserInitListener != null) {
                        mUserInitListener.onError(exception);
                    }
                }
            }
        });

    }

    @Override
    public void setToken(final String token, String resourceId) {
        Handler handler = new Handler(mContext.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The resourceId is not used; the token goes to the authorization listener stored
                // by checkTVEAuthorization.
                if(mUserCheckAuthorizationListener != null) {
                    mUserCheckAuthorizationListener.authorized(token);
                }
            }
        });
    }

    @Override
    public void showWebView() {
        Handler handler = new Handler(mContext.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(mUserProviderLoginListener != null) {
                    mUserProviderLoginListener.showWebView();
                }
            }
        });
    }

    @Override
    public void tokenRequestFailed(String resourceId, String errorCode, String errorDescription) {
        // The error code and description are not passed on; the listener only learns that
        // authorization failed.
        Log.i(TAG, "Token request failed.");
        Handler handler = new Handler(mContext.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(mUserCheckAuthorizationListener != null) {
                    mUserCheckAuthorizationListener.notAuthorized();
                }
            }
        });
    }
}
