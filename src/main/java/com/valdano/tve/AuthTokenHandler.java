package com.valdano.tve;

/**
 * Receives the outcome of a playback token request.
 */
public interface AuthTokenHandler
{
    void onAuthTokenRequestSucceeded(String p_token);

    void onAuthTokenRequestFailed(String p_errorCode, String p_errorDescription);
}
