/*
 * Supplies an Auth holding access tokens to an AsyncDataHandler. It checks authentication, then
 * chooses by the expiry state in LocalTokenManager among three paths: a full fetch that first
 * obtains an auth token from AuthManager, a renewal request that uses the stored ngtv token, or a
 * cached Auth built from preferences. Network results are decoded by TokenDecoder and delivered
 * asynchronously through OkHTTPCallback.
 */
package com.valdano.cnvideoapp.state.based;

import android.util.Log;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.google.inject.Inject;
import com.valdano.cnvideoapp.state.based.decoders.TokenDecoder;
import com.valdano.tve.AuthManager;
import com.valdano.tve.AuthTokenHandler;
import com.valdano.tve.Exception.UserNotAuthenticatedException;

import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class GetTurnerTokenService {
    /**
     * Query template whose ${TOKEN_TYPE} and ${TOKEN} placeholders are filled by string
     * replacement; the full-fetch path appends it to serviceUrl.
     */
    public static final String SERVICE_PARAMS = "?format=json&fname=ngtv&accessTokenType=${TOKEN_TYPE}&accessToken=${TOKEN}";

    public String serviceUrl;
    public String url;

    private AuthManager authManager;
    private LocalTokenManager localTokenManager;
    private OkHttpClient m_client;

    @Inject
    public GetTurnerTokenService(AuthManager authManager, LocalTokenManager localTokenManager, OkHttpClient p_client) {
        this.authManager = authManager;
        this.localTokenManager = localTokenManager;
        m_client = p_client;

        // Used only by renewToken; the full-fetch path builds its URL from serviceUrl instead.
        url = "https://tokens.example/token/token_ngtv?format=json&fname=ngtv&accessTokenType=${TOKEN_TYPE}&accessToken=${TOKEN}";
    }

    public void get(final AsyncDataHandler p_handler) {
        if (!authManager.isAuthenticated()) {
            p_handler.dispatchErrorAndFinished(new UserNotAuthenticatedException());
        } else {

            retrieveToken(p_handler);
        }
    }

    private void retrieveToken(AsyncDataHandler p_handler) {
        //checking turner token
        if (localTokenManager.isTurnerTokenExpired() && localTokenManager.isNGTVTokenExpired()) {
            retrieveTokenWithAuthID(p_handler);
        } else if (localTokenManager.isNGTVTokenExpired()) {
            //renew the ngtv token
            renewToken(localTokenManager.getNgtvToken(), p_handler);
        } else {
            p_handler.onSucceeded(retrieveUpdatedTokenFromPreferences());
        }
    }

    private Auth retrieveUpdatedTokenFromPreferences() {

        long now = System.currentTimeMillis();

        TurnerToken turnerToken = new TurnerToken();
        turnerToken.token = localTokenManager.getTurnerToken();
        // The remaining lifetime is savedTime + ttl - now. For example, saved at 1,000,000 with
        // ttl 600,000 gives 300,000 at now 1,300,000, and the value is negative once the token is
        // past expiry.
        turnerToken.timeToLive = localTokenManager.getTurnerTokenLastSavedTime() + localTokenManager.getTurnerTokenTTL() - now;

        // The default constructor leaves errorCode empty, so callers see hasError as false for
        // cached data.
        Auth authData = new Auth();
        authData.turnerToken = turnerToken;
        authData.token = localTokenManager.getNgtvToken();
        authData.timeToLive = localTokenManager.getNgtvTokenLastSavedTime() + localTokenManager.getNgtvTokenTTL() - now;

        return authData;
    }

    private void retrieveTokenWithAuthID(final AsyncDataHandler p_handler) {
        authManager.getAuthToken(new AuthTokenHandler() {
            @Override
            public void onAuthTokenRequestFailed(String p_errorCode, String p_errorDescription) {
                Log.e(getClass().getName(), p_errorCode + ": " + p_errorDescription);
                p_handler.onFailed(new Exception(p_errorCode + ": " + p_errorDescription));
            }

            @Override
            public void onAuthTokenRequestSucceeded(String p_token) {
                String tokenType = "adobe";
                try {
                    String encodedToken = URLEncoder.encode(p_token, "UTF-8");
                    // serviceUrl must be assigned before this path runs.
                    String url = serviceUrl + GetTurnerTokenService.SERVICE_PARAMS;
                    Request request = new Request.Builder()
                            .url(url.replace("${TOKEN}", encodedToken).replace("${TOKEN_TYPE}", tokenType))
                            .get()
                            .build();

                    m_client.newCall(request).enqueue(new OkHTTPCallback(p_handler, new TokenDecoder()));
                } catch (Exception p_error) {
                    // Encoding or request-building failures go to the handler instead of
                    // propagating out of the callback.
                    p_handler.dispatchErrorAndFinished(p_error);
                }
            }
        });
    }

    public void renewToken(String token, final AsyncDataHandler p_handler) {
        String tokenType = "adobe";
        try {
            String encodedToken = URLEncoder.encode(token, "UTF-8");
            Request request = new Request.Builder()
                    .url(url.replace("${TOKEN}", encodedToken).replace("${TOKEN_TYPE}", tokenType))
                    .get()
                    .build();

            m_client.newCall(request).enqueue(new OkHTTPCallback(p_handler, new TokenDecoder()));
        } catch (Throwable p_error) {
            // A null handler is tolerated only here; on success the handler is still passed to
            // OkHTTPCallback.
            if (p_handler != null) {
                p_handler.dispatchErrorAndFinished(p_error);
            }
        }
    }
}
