/*
 * Receives an authorization token, or notice that the token request failed.
 */
package com.valdano.cnvideoapp.tve;

public interface TVECheckAuthorizationListener {
    public void authorized(String token);
    public void notAuthorized();
}
