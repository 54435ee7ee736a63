/*
 * Base activity for TV-provider sign-in that other screens extend to check, start and authorize a
 * pay-TV login. It registers itself as the callback target of the shared Authentication object. It
 * keeps the sign-in status, provider and user ids, cobrand image and init flag in static fields,
 * so every instance sees the same state. Each request method stores one caller listener of its
 * kind and starts a library call; the matching overridden callback is posted to the main thread
 * and forwarded to that listener. Picker screen events are also turned into analytics page views
 * and clicks.
 */
package com.valdano.cnvideoapp;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

import com.adobe.adobepass.accessenabler.models.Event;
import com.valdano.android.adobe.Authentication;
import com.valdano.android.adobe.AuthenticationException;
import com.valdano.android.adobe.Image;
import com.valdano.android.adobe.Provider;
import com.valdano.android.adobe.ui.AbstractAuthActivity;
import com.valdano.android.adobe.ui.AbstractAuthFragmentActivity;
import com.valdano.android.adobe.ui.utils.TvePickerAnalyticsHelper;
import com.valdano.android.adobe.ui.utils.TvePickerUtils;
import com.valdano.cnvideoapp.data.Config;
import com.valdano.cnvideoapp.omniture.OmnitureHelper;
import com.valdano.cnvideoapp.tve.TVEAuthenticationFlowListener;
import com.valdano.cnvideoapp.tve.TVECheckAuthenticationListener;
import com.valdano.cnvideoapp.tve.TVECheckAuthorizationListener;
import com.valdano.cnvideoapp.tve.TVEInitListener;
import com.valdano.cnvideoapp.tve.TVEProviderInfoListener;
import com.valdano.cnvideoapp.tve.TVEProviderLoginListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * Required for TVE Authentication
 */
public class TVEAuthBaseActivity extends AbstractAuthFragmentActivity{

    final private static String TAG = "TVEAuthBaseActivity";

    /**
     * Status codes held in mAuthStatus. UNKNOWN means no answer is cached, so
     * checkTVEAuthentication asks the library instead of replying at once.
     */
    public static final int AUTH_STATUS_UNKNOWN = -1;
    public static final int AUTH_STATUS_NOT_AUTHENTICATED = 0;
    public static final int AUTH_STATUS_AUTHENTICATED = 1;

    /**
     * Static, so these values outlive any single activity and are shared by every subclass
     * instance in the process. Both ids start empty; the analytics calls report an empty id as "no
     * mvpd set".
     */
    private static String mCurrentAuthorizedMvpId = "";
    private static String mCurrentAuthorizedUserId = "";
    private static Image mCobrandingImage;
    /**
     * Set true only by a successful setRequestorComplete. resetAuthFlow leaves it unchanged, and
     * no shown code sets it back to false.
     */
    private static boolean mIsInit = false;
    /**
     * Starts UNKNOWN, so the first checkTVEAuthentication in the process triggers a remote check.
     */
    private static int mAuthStatus = AUTH_STATUS_UNKNOWN;
    /**
     * Per-instance listeners, each holding at most one caller; a new request replaces the previous
     * one. The callbacks read them when they run on the main thread, so a listener cleared by a
     * remove method before then is never called.
     */
    private TVEInitListener mUserInitListener;
    private TVECheckAuthenticationListener mUserCheckAuthenticationListener;
    private TVEAuthenticationFlowListener mUserAuthenticationFlowListener;
    private TVECheckAuthorizationListener mUserCheckAuthorizationListener;
    private TVEProviderLoginListener mUserProviderLoginListener;
    private TVEProviderInfoListener mUserProviderInfoListener;
    /**
     * Static, so the WebView built in initTVEAuthentication is replaced on every onCreate rather
     * than kept per activity.
     */
    private static WebView mLogoutWebView;
    private Authentication mAuthentication = Authentication.getInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass must run first. initTVEAuthentication then runs outside the try, so an
        // exception there is not caught or logged here.
        super.onCreate(savedInstanceState);

        initTVEAuthentication();

        //initialize the Authentication class
        try {
            // Routes the library's callbacks (status, requestor, token, provider) to this
            // instance, so the overrides below receive them.
            mAuthentication.setAuthenticationCallbackListener(this);

            //set listener for analytics
            TvePickerAnalyticsHelper.getInstance().setAnalyticsListener(new TvePickerAnalyticsHelper.AnalyticsListener() {
                // Remembers whether the picker was last on its icon view (true) or list view
                // (false). The starting value of true counts a sign-in before any view event as
                // coming from the icon view.
                private boolean mOnIconActivity = true;

                @Override
                public void onAnalyticsEvent(String eventId, Map<String, String> data) {

                    // Each branch maps one picker event id to an analytics call. Ids not matched
                    // here are ignored.
                    if (eventId.equals("HelpOpen")) { //clicked help button
                        OmnitureHelper.onPageView(
                                "ctn:watchcn:tve:picker:help",
                                "tve",
                                "ayakm|cartoon network|cartoon network|watch cn|tve|picker|help",
                                "",
                                "tve:picker",
                                "",
                                "does not require authentication",
                                "portrait",
                                getCurrentMvpId().equals("")?"no mvpd set":getCurrentMvpId(),
                                getCurrentUserId().equals("")?"no mvpd set":getCurrentUserId());
                    }
                    else if (eventId.equals("PickerView")) {
                        OmnitureHelper.onPageView(
                                "ctn:watchcn:tve:picker:icon",
                                "tve",
                                "ayakm|cartoon network|cartoon network|watch cn|tve|picker|icon",
                                "",
                                "tve:picker",
                                "",
                                "does not require authentication",
                                "portrait",
                                getCurrentMvpId().equals("")?"no mvpd set":getCurrentMvpId(),
                                getCurrentUserId().equals("")?"no mvpd set":getCurrentUserId());

                        // Example: PickerView, then MvpdListView, then MvpdSignIn reports the
                        // click against the list page, because the last view event left this
                        // false.
                        mOnIconActivity = true;
                    }

                    else if (eventId.equals("MvpdListView")) {
                        OmnitureHelper.onPageView(
                                "ctn:watchcn:tve:picker:list",
                                "tve",
                                "ayakm|cartoon network|cartoon network|watch cn|tve|picker|list",
                                "",
                                "tve:picker",
                                "",
                                "does not require authentication",
                                "portrait",
                                getCurrentMvpId().equals("")?"no mvpd set":getCurrentMvpId(),
                                getCurrentUserId().equals("")?"no mvpd set":getCurrentUserId());

                        mOnIconActivity = false;

                    }

                    else if (eventId.equals("MvpdSignIn")) {

                        // Reads the provider id from data under the key "mvpd". If that key is
                        // missing, the page suffix becomes the text "null".
                        if (mOnIconActivity == true){
                            OmnitureHelper.onTVEPickerClickEvent("event24",
                                    "ctn:watchcn:tve:picker:icon",
                                    "watchcn:tve:picker:" + data.get("mvpd"),
                                    "",
                                    "does not require authentication",
                                    "portrait",
                                    data.get("mvpd"),
                                    "no mvpd set");
                        }
                        else {
                            OmnitureHelper.onTVEPickerClickEvent("event24",
                                    "ctn:watchcn:tve:picker:list",
                                    "watchcn:tve:picker:" + data.get("mvpd"),
                                    "",
                                    "does not require authentication",
                                    "portrait",
                                    data.get("mvpd"),
                                    "no mvpd set");
                        }

                    }
                    else if (eventId.equals("MvpdSignInSuccess")) {
                        // The userId argument still comes from the static field, which
                        // onSendTrackingData may not have set yet.
                        if (mOnIconActivity == true){
                            OmnitureHelper.onTVEEvent("event37",
                                    "ctn:watchcn:tve:picker:icon",
                                    "watchcn:tve:picker:loggedin:"+ data.get("mvpd"),
                                    "watchcn:tve:picker:loggedin:"+ data.get("mvpd"),
                                    "tve:home",
                                    "requires authentication",
                                    "portrait",
                                    data.get("mvpd"),
                                    getCurrentUserId().equals("")?"no mvpd set":getCurrentUserId());
                        }
                        else {
                            OmnitureHelper.onTVEEvent("event37",
                                    "ctn:watchcn:tve:picker:list",
                                    "watchcn:tve:picker:loggedin:"+ data.get("mvpd"),
                                    "watchcn:tve:picker:loggedin:"+ data.get("mvpd"),
                                    "tve:home",
                                    "requires authentication",
                                    "portrait",
                                    data.get("mvpd"),
                                    getCurrentUserId().equals("")?"no mvpd set":getCurrentUserId());
                        }

                        //add current mvpd selection for show tracking
                        mCurrentAuthorizedMvpId = data.get("mvpd");

                    }
                    else if (eventId.equals("MvpdNotFound")) {
                        OmnitureHelper.onPageView(
                                "ctn:watchcn:tve:picker:provider not avaliable",
                                "tve",
                                "ayakm|cartoon network|cartoon network|watch cn|tve|picker|provider not avaliable",
                                "",
                                "tve:picker",
                                "",
                                "does not require authentication",
                                "portrait",
                                getCurrentMvpId().equals("")? "no mvpd set" : getCurrentMvpId(),
                                getCurrentUserId().equals("")?"no mvpd set":getCurrentUserId());
                    }
                }});

        } catch (Exception e) {
            // Failures while registering the listeners are only logged, and the activity keeps
            // running without them.
            Log.e(TAG, "Error getting Adobe Authentication instance - " + Log.getStackTraceString(e));
        }

    }

    /**
     * Creates the web view that allows logout and registers the picker help and intro activities.
     */
    public void initTVEAuthentication() {

        // Built with the application context, so the WebView holds no reference to this activity.
        mLogoutWebView = new WebView(getApplicationContext());
        // Registers the picker's help and intro screens, each with an empty Bundle of extras.
        TvePickerUtils.setHelpActivityClassAndBundle(PickerHelpActivity.class, new Bundle());
        TvePickerUtils.setIntroActivityClassAndBundle(PickerGetStartedActivity.class, new Bundle());
    }

    public String getCurrentMvpId() {
        return TVEAuthBaseActivity.mCurrentAuthorizedMvpId;
    }

    public String getCurrentUserId() {
        return TVEAuthBaseActivity.mCurrentAuthorizedUserId;
    }

    public Image getCobrandingImage() {
        return TVEAuthBaseActivity.mCobrandingImage;
    }

    public int getAuthStatus() {
        return TVEAuthBaseActivity.mAuthStatus;
    }

    /**
     * Calls setAuthenticationCallbackListener again so the library reports to whichever instance
     * set the status last. The listeners are notified synchronously. UNKNOWN, or any value outside
     * the three codes, only stores the value.
     */
    public void setAuthStatus(int authStatus) {
        mAuthentication.setAuthenticationCallbackListener(this);
        TVEAuthBaseActivity.mAuthStatus = authStatus;
        switch (getAuthStatus()) {
            case AUTH_STATUS_AUTHENTICATED:
                if (mUserCheckAuthenticationListener != null) {
                    mUserCheckAuthenticationListener.authenticationCheckSuccess();
                }
                if (mUserAuthenticationFlowListener != null) {
                    mUserAuthenticationFlowListener.authenticated();
                }
                break;
            case AUTH_STATUS_NOT_AUTHENTICATED:
                if (mUserCheckAuthenticationListener != null) {
                    mUserCheckAuthenticationListener.authenticationCheckFail();
                }
                if (mUserAuthenticationFlowListener != null) {
                    mUserAuthenticationFlowListener.notAuthenticated();
                }
                break;
            case AUTH_STATUS_UNKNOWN:
                break;
        }
    }

    /*
     *  Returns whether or not the Adobe Pass Authentication has been initialized.
     */
    public boolean isInitialized() {
        return mIsInit;
    }

    /**
     * A null listener keeps the previously stored one. A cached status is answered at once and
     * only to the listener passed in. UNKNOWN starts checkAuthentication, whose result reaches the
     * stored listener through setAuthenticationStatus. Example: if the status is
     * NOT_AUTHENTICATED, authenticationCheckFail is called and no request is made.
     */
    public void checkTVEAuthentication(TVECheckAuthenticationListener listener) {
        if (listener != null) {
            mUserCheckAuthenticationListener = listener;
        }
        switch (getAuthStatus()) {
            case AUTH_STATUS_AUTHENTICATED:
                if (listener != null) {
                    listener.authenticationCheckSuccess();
                }
                break;
            case AUTH_STATUS_NOT_AUTHENTICATED:
                if (listener != null) {
                    listener.authenticationCheckFail();
                }
                break;
            case AUTH_STATUS_UNKNOWN:
                mAuthentication.checkAuthentication();
                break;
        }
    }

    /**
     * The listener is stored even when null, which clears any earlier flow listener. The outcome
     * arrives through setAuthenticationStatus and selectedProvider.
     */
    public void getTVEAuthentication(TVEAuthenticationFlowListener listener) {
        mUserAuthenticationFlowListener = listener;
        mAuthentication.getAuthentication();
    }
    
    public void checkTVEAuthorization(TVECheckAuthorizationListener listener) {
        // Assume mIsInit as true
        this.mUserCheckAuthorizationListener = listener;
        // The authorization uses the property id from Config. The answer arrives through setToken
        // on success or tokenRequestFailed on failure.
        mAuthentication.checkAuthorization(Config.getCvpPropertyId());
    }

    /**
     * Once the provider is selected, its cobrand image is kept and it is passed to the authentication
     * @param mvpd selected MVPD
     */
    public void setProvider(Provider mvpd) {
        // A null provider is ignored, leaving the cached image and the library's selection as they
        // were. Otherwise the image for getCobrandImage(true) is preferred, and the image for
        // false is used only if that returns null.
        if (mvpd != null) {
            Image img = mvpd.getCobrandImage(true);
            if (img == null) {
                img = mvpd.getCobrandImage(false);
            }
            mCobrandingImage = img;
            mAuthentication.setSelectedProvider ( mvpd.getMVPD() );
        }
    }

    /**
     * Requests the currently selected provider.
     * @param listener Gets a mvpd if one was Selected
     */
    public void getProviderInfo(TVEProviderInfoListener listener) {
        // The listener is stored for the library's provider callback. None of the callbacks shown
        // here calls it.
        mUserProviderInfoListener = listener;
        mAuthentication.getSelectedProvider();
    }


    public void resetAuthFlow() {
        // Marks the session as not signed in without notifying listeners and without clearing the
        // tracked ids. The next checkTVEAuthentication then fails at once instead of asking the
        // library.
        mAuthStatus = AUTH_STATUS_NOT_AUTHENTICATED;
        // Do not change mIsInit
        mAuthentication.setSelectedProvider(null);
    }

    public void logout() {
        // The ids are cleared before the library logout, so later analytics report "no mvpd set".
        // No listener is told about the new status.
        mCurrentAuthorizedMvpId = "";
        mCurrentAuthorizedUserId = "";
        mAuthentication.logout();
        mAuthStatus = AUTH_STATUS_NOT_AUTHENTICATED;
        //send logout event to analytics
        OmnitureHelper.onTVEPickerClickEvent("event24",
                "ctn:watchcn:tve:picker:home",
                "watchcn:tve:logout",
                "tve:home",
                "requires authentication",
                "portrait",
                "no mvpd set",
                "no mvpd set");
    }

    public void setTVEInitListener(TVEInitListener listener) {
        mUserInitListener = listener;
    }

    public void setWebView(WebView webView){
        mAuthentication.setWebView(webView);
    }

    // Remove any pending listeners that come from this activity.
    public void removeTVEInitListener(TVEInitListener listener) {
        // Each remove method compares by reference and clears the stored listener only if it is
        // the same object. A listener registered later by another caller therefore survives an
        // earlier caller's remove.
        if(mUserInitListener == listener){ mUserInitListener = null; }
    }

    public void removeTVECheckAuthenticationListener(TVECheckAuthenticationListener listener) {
        if(mUserCheckAuthenticationListener == listener){ mUserCheckAuthenticationListener = null; }
    }

    public void removeTVEAuthenticationFlowListener(TVEAuthenticationFlowListener listener) {
        if(mUserAuthenticationFlowListener == listener){ mUserAuthenticationFlowListener = null; }
    }

    public void removeTVECheckAuthorizationListener(TVECheckAuthorizationListener listener) {
        if(mUserCheckAuthorizationListener == listener){ mUserCheckAuthorizationListener = null; }
    }

    public void removeTVEProviderLoginListener(TVEProviderLoginListener listener) {
        if(mUserProviderLoginListener == listener){ mUserProviderLoginListener = null; }
    }

    public void removeTVEProviderInfoListener(TVEProviderInfoListener listener) {
        if(mUserProviderInfoListener == listener){ mUserProviderInfoListener = null; }
    }

    /**
     * Analytic tracking for the show launch events.  Upon a successful authentication, this will set the mvpd and userid as
     * a static variable, so they can be used to track show play.  If authentication is lost, the mvpd and userid will be
     * reset by the logout()
     * @param event is the pass type, only track auth success events
     * @param data is an arraylist that contains if auth was a success, mvpd, and userid
     */
    @Override
    public void onSendTrackingData(Event event, ArrayList<String> data) {
        // The superclass handles the event first. Only events of type 0 or 1 whose first entry is
        // exactly "true" update the ids. Such data must hold at least three entries, or get
        // throws.
        super.onSendTrackingData(event,data);
        if (event.getType() == 0 || event.getType() == 1) {
            if (data.get(0).equals("true")) {
                mCurrentAuthorizedMvpId = data.get(1);
                mCurrentAuthorizedUserId = data.get(2);
            }
        }
    }

    /**
     * A callback that provides the status of call to checkAuthentication()
     * @param status 1 when the client is authenticated, otherwise not authenticated
     * @param error If status is an invalid pass then a reason will be provided with the error
     */
    @Override
    public void setAuthenticationStatus(final int status, final String error) {
        // The library may call back off the UI thread, so the work is posted to the main looper
        // before any state or listener is touched.
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only a status of exactly 1 counts as signed in; every other value, with the
                // error text, is logged and cached as NOT_AUTHENTICATED. Both stored listeners
                // hear each outcome.
                if (status == 1) {
                    mAuthStatus = AUTH_STATUS_AUTHENTICATED;
                    // request the selected provider so its mvpd gets tracked
                    auth.getSelectedProvider();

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
    public void setRequestorComplete(final int status) {
        // The superclass runs synchronously before the result is posted, so mIsInit becomes true
        // only once the posted runnable runs.
        super.setRequestorComplete(status);
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (status == 1) {
                    // Any listener registered after this point misses onInit. Callers can check
                    // isInitialized instead.
                    mIsInit = true;
                    if (mUserInitListener != null) {
                        mUserInitListener.onInit();
                    }
                } else {
                    // The exception is created here only to log a stack trace and hand it to the
                    // listener; the library supplies no error detail for this status.
                    AuthenticationException exception = new AuthenticationException();
                    Log.e(TAG, "Error initializing Adobe Authentication - " + Log.getStackTraceString(exception));
                    if (mUserInitListener != null) {
                        mUserInitListener.onError(exception);
                    }
                }
            }
        });
    }

    @Override
    public void setToken(final String token, String resourceId) {
        // Only the token is forwarded; resourceId is not passed on. The authorization listener
        // stays registered for later tokens.
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mUserCheckAuthorizationListener != null) {
                    mUserCheckAuthorizationListener.authorized(token);
                }
            }
        });
    }

    @Override
    public void showWebView() {
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Forwards the library's request to show its login page to the provider-login
                // listener, if one is set.
                if (mUserProviderLoginListener != null) {
                    mUserProviderLoginListener.showWebView();
                }
            }
        });
    }

    @Override
    public void tokenRequestFailed(String resourceId, String errorCode, String errorDescription) {
        // The superclass runs first. The listener then gets notAuthorized with no error code or
        // description.
        super.tokenRequestFailed(resourceId,errorCode,errorDescription);
        Log.i(TAG, "Token request failed.");
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mUserCheckAuthorizationListener != null) {
                    mUserCheckAuthorizationListener.notAuthorized();
                }
            }
        });

    }

    @Override
    protected String getAdobeProviderUrl() {
        // The service URL, requestor id, provider config URL and device id all come from Config.
        // Both getAdobeRequestorId and getTurnerBrandName return the same property id.
        return Config.getTVEAuthServiceUrl();
    }

    @Override
    protected String getAdobeResourceId() {
        return null;
    }

    @Override
    protected String getAdobeRequestorId() {
        return Config.getTVEPropertyId();
    }

    @Override
    protected String getMvpdConfigUrl() {
        return Config.getTVEProviderConfigUrl();
    }
    @Override
    protected String getMvpdConfigDeviceId(){
        return Config.getTVEProviderDeviceId();
    }

    @Override
    protected String getTurnerBrandName() {
        return Config.getTVEPropertyId();
    }

    @Override
    protected void onAuthException(String exceptionMessage) {
        // Unlike the callbacks above, this is not posted to the main looper, so onError runs on
        // the calling thread. mIsInit is not changed.
        Log.e(TAG, "Error loading requestor - " + exceptionMessage);
        if (mUserInitListener != null) {
            mUserInitListener.onError(new Exception(exceptionMessage));
        }
    }

    @Override
    protected void setLogoutStatus(AbstractAuthActivity.LogoutStatus logoutStatus) {

    }

    /**
     * The @param provider that was selected from the MVPD Select Screen.
     */
    @Override
    public void selectedProvider(Provider provider) {
        // Chooses the cobrand image the same way as setProvider, but does not pass the provider to
        // the library or update the tracked provider id. A null provider notifies no one.
        if (provider != null) {
            Image img = provider.getCobrandImage(true);
            if (img == null) {
                img = provider.getCobrandImage(false);
            }
            mCobrandingImage = img;
            if (mUserCheckAuthenticationListener != null) {
                mUserCheckAuthenticationListener.authenticationCheckProviderSet();
            }
            if (mUserAuthenticationFlowListener != null) {
                mUserAuthenticationFlowListener.providerSet();
            }
        }
    }
}
