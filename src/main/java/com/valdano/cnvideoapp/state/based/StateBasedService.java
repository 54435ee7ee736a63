/*
 * Reads and writes playback positions through two configurable endpoints. Each call checks
 * authentication, obtains tokens from GetTurnerTokenService, and then sends a GET request whose
 * response ContentResponseDecoder decodes into the caller's handler. getContentUrl and
 * setContentUrl are public fields that must be assigned before use.
 */
package com.valdano.cnvideoapp.state.based;

import android.content.Context;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.google.inject.Inject;
import com.valdano.cnvideoapp.state.based.decoders.ContentResponseDecoder;
import com.valdano.tve.AuthManager;
import com.valdano.tve.Exception.UserNotAuthenticatedException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class StateBasedService {

    public String getContentUrl;
    public String setContentUrl;

    private GetTurnerTokenService m_tokenService;

    private OkHttpClient m_client;
    private AuthManager m_authManager;
    private final LocalTokenManager m_localTokenManager;

    @Inject
    public StateBasedService(Context context, AuthManager authManager, GetTurnerTokenService tokenService, OkHttpClient p_client)
    {
        m_tokenService  = tokenService;
        m_client        = p_client;
        m_authManager = authManager;

        // Built from the context here rather than injected, but it uses the same default
        // preferences that the token service reads.
        m_localTokenManager = new LocalTokenManager(context);
    }

    public void getShowsPlayHead(final AsyncDataHandler dataHandler) {

        if(!m_authManager.isAuthenticated()){
            // The token service checks authentication again, so this early check only avoids
            // creating the inner handler.
            dataHandler.dispatchErrorAndFinished(new UserNotAuthenticatedException());
        }else{

            m_tokenService.get(new AsyncDataHandler() {
                @Override
                public void onFailed(Throwable p_error) {
                    dataHandler.dispatchErrorAndFinished(p_error);
                }

                @Override
                public void onSucceeded(Object p_response) {
                    try {
                        Auth data = (Auth) p_response;

                        if(!data.hasError()){
                            // The user ID is inserted as returned by AuthManager, while the token
                            // is URL-encoded.
                            String url = getContentUrl + "?userId=" + m_authManager.getUserID() + "&site=cn&ngt=" + URLEncoder.encode(data.token, "UTF-8");

                            //save tokens
                            m_localTokenManager.saveAspenToken(data.token, data.timeToLive);
                            // Tokens are saved on every successful read. A cached Auth carries its
                            // remaining lifetime, so re-saving it keeps the same expiry: saved at
                            // 1,000 with TTL 600 gives TTL 300 at 1,300, and saving that at 1,300
                            // still expires at 1,600.
                            m_localTokenManager.saveTurnerToken(data.getTurnerToken(), data.getTurnerTokenTTL());

                            Request request = new Request.Builder()
                                    .url(url)
                                    .get()
                                    .build();

                            m_client.newCall(request).enqueue(new OkHTTPCallback(dataHandler, new ContentResponseDecoder()));
                        }else{
                            // Token errors are wrapped into one message that carries both the code
                            // and the description.
                            dataHandler.dispatchErrorAndFinished(new Exception("Error retrieving token =>" + data.errorCode + ": " + data.errorMessage));
                        }
                    }catch (UnsupportedEncodingException e){
                        // When encoding fails, the trace is printed and dataHandler receives no
                        // callback.
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    public void getPlayheadForShow(final String contentID, final AsyncDataHandler dataHandler) {

        getShowsPlayHead(new AsyncDataHandler() {
            @Override
            public void onFailed(Throwable p_error) {
                dataHandler.onFailed(p_error);
            }

            @Override
            public void onSucceeded(Object p_response) {
                // Assumes the decoded response is a list of PlayHead; a different type throws
                // ClassCastException here.
                ArrayList<PlayHead> playHeadData = (ArrayList<PlayHead>) p_response;
                PlayHead playHeadItem = new PlayHead();

                for (int i = 0; i < playHeadData.size(); i++){
                    // Compares case-sensitively and stops at the first match. Each item's
                    // contentID must be non-null, or equals throws NullPointerException.
                    if(playHeadData.get(i).contentID.equals(contentID)){
                        playHeadItem = playHeadData.get(i);
                        break;
                    }
                }
                // Always reports success after the lookup, with an empty PlayHead when the list
                // has no match.
                dataHandler.onSucceeded(playHeadItem);
            }
        });
    }

    public void setPlayHead(final String p_contentID, final long playHead, final AsyncDataHandler dataHandler)
    {
        if(!m_authManager.isAuthenticated()){
            dataHandler.dispatchErrorAndFinished(new UserNotAuthenticatedException());
        }else{

            m_tokenService.get(new AsyncDataHandler() {
                @Override
                public void onFailed(Throwable p_error) {
                    dataHandler.dispatchErrorAndFinished(p_error);
                }

                @Override
                public void onSucceeded(Object p_response) {
                    Auth data = (Auth) p_response;

                    if(!data.hasError()){
                    try{
                        // The payload JSON, for example {"playhead":1200}, and the token are
                        // URL-encoded, while p_contentID is appended as given. This path does not
                        // save the tokens.
                        String url = setContentUrl + "?contentId=" + p_contentID + "&site=cn&payload=" + URLEncoder.encode("{\"playhead\":" + playHead + "}", "UTF-8") + "&ngt="+ URLEncoder.encode(data.token, "UTF-8");

                        Request request = new Request.Builder()
                                .url(url)
                                .get()
                                .build();

                        m_client.newCall(request).enqueue(new OkHTTPCallback(dataHandler, new ContentResponseDecoder()));
                    }catch (UnsupportedEncodingException e){
                        // As in the read path, an encoding failure prints the trace and does not
                        // notify dataHandler.
                        e.printStackTrace();
                    }
                    }else{
                        //show error in dataHandler;
                        dataHandler.dispatchErrorAndFinished(new Exception("Error retrieving token =>" + data.errorCode + ": " + data.errorMessage));
                    }

                }
            });

        }
    }
}
