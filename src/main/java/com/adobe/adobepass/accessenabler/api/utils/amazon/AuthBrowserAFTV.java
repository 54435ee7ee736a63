package com.adobe.adobepass.accessenabler.api.utils.amazon;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.webkit.CookieManager;

import com.adobe.adobepass.accessenabler.api.AccessEnablerContext;
import com.adobe.adobepass.accessenabler.api.utils.AuthBrowser;
import com.adobe.adobepass.accessenabler.api.utils.AuthNCallback;
import com.adobe.adobepass.accessenabler.services.individualization.IndividualizationService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Singleton AuthBrowser that sends requests to a companion host app through
 * CompanionAppCommunicator. Replies come back on AuthMsgHandler. Message codes: 2 is regular
 * authentication, 3 is passive authentication, 4 is a cookie request or reply.
 */
public class AuthBrowserAFTV implements AuthBrowser {

    private static final String LOG_TAG = "AuthBrowserAFTV";

    private static AuthBrowserAFTV instance;
    private CompanionAppCommunicator link;
    private Messenger authMessenger;
    private AuthMsgHandler handler;
    /**
     * Only one callback is held, so a second load replaces it and every later reply goes to the
     * newest caller.
     */
    private AuthNCallback callback;
    private volatile boolean clearSessionCookies;

    private AuthBrowserAFTV() {
        handler = new AuthMsgHandler();
        authMessenger = new Messenger(handler);
        link = CompanionAppCommunicator.getInstance();
    }

    public static synchronized AuthBrowserAFTV getInstance() {
        if (instance == null) {
            instance = new AuthBrowserAFTV();
        }
        return instance;
    }

    @Override
    public void cancel() {
    }

    /**
     * A null cookie leaves the store untouched. Otherwise session cookies are removed on the first
     * reply after getCookies, then each
     * ";"-separated pair, trimmed, is set on every SP URL. For example, "a=1; b=2" with two URLs
     * makes four setCookie calls.
     */
    private void updateCookies(String inCookie){
        if(inCookie == null){
            return;
        }

        CookieManager cookieManager = CookieManager.getInstance();
        if (clearSessionCookies) {
            clearSessionCookies = false;
            cookieManager.removeSessionCookie();
        }

        Set<String> urls = AccessEnablerContext.getSpUrls();
        Iterator<String> it = urls.iterator();
        while( it.hasNext()){
            String url = it.next();
            String[] cookies = inCookie.split(";");
            for (String cookie : cookies) {
                cookieManager.setCookie(url, cookie.trim());
            }

        }
    }

    /**
     * Sends one code 4 request per SP URL. Cookies arrive later as code 4 replies and are written
     * by updateCookies; the returned map is not filled here.
     */
    @Override
    public Map<String, String> getCookies() {
        Map<String, String> cookies = new HashMap<String, String>();
        clearSessionCookies = true;

        Set<String> urls = AccessEnablerContext.getSpUrls();
        Iterator<String> it = urls.iterator();
        while( it.hasNext()){
            String url = it.next();
            //construct message
            Bundle data = new Bundle();

            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "https://" + url;
            }

            data.putString("url", url);

            link.sendMessage(4, data, authMessenger);

        }

        return cookies;
    }



    /**
     * A passive load completes on the redirect_url query parameter of authUri and is sent as code
     * 3. Otherwise it completes on the fixed adobepass URI and is sent as code 2.
     */
    @Override
    public void load(Uri authUri, Uri callbackUri, boolean isOptimistic, AuthNCallback callback) {
        //construct message
        Bundle data = new Bundle();
        data.putString("authUri", authUri.toString());
        data.putString("userAgentExtraParameters",IndividualizationService.USER_AGENT);

        if (isOptimistic) {
            String authCompleteUri = authUri.getQueryParameter("redirect_url");
            data.putString("authCompleteUri", authCompleteUri);
        } else {
            data.putString("authCompleteUri", "adobepass://android.app");
        }


        this.callback = callback;
        //send AuthMsg to AuthN host app
        if (isOptimistic){

            link.sendMessage(3, data, authMessenger);
        } else {
            link.sendMessage(2, data, authMessenger);
        }
    }

    private class AuthMsgHandler extends Handler {

        protected AuthMsgHandler() {
            // Bound to the main looper, so every callback runs on the main thread.
            super(Looper.getMainLooper());
        }


        @Override
        public void handleMessage(Message msg) {
            Bundle responsePayload = msg.getData();

            switch(msg.what){
                // Code 1 is ignored.
                case 1:
                    break;
                case 3:
                    Log.d(LOG_TAG, "Passive authentication");
                    // passive authentication continues like a regular one
                case 2:
                    Log.d(LOG_TAG, "Starting authentication");
                    String result = responsePayload.getString("result");
                    Log.d(LOG_TAG, "Authentication result :" + result);
                    // A null result calls no callback, and any unrecognised result counts as a
                    // connection failure.
                    if(result != null){ switch(result) {

                        case "success":
                            // if we have a successful result, we want to invoke the callback
                            getCookies();
                            callback.onSuccess();
                            break;
                        case "failure":
                            callback.onConnectionFailed();
                            break;
                        case "onCancelled":
                            callback.onCancelled(true);
                            break;
                        default:
                            callback.onConnectionFailed();
                            break;
                        }
                    }
                    break;

                case 4:
                    //store the received cookie for every SP url

                    String cookie = responsePayload.getString("cookie");
                    updateCookies(cookie);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }
}
