/*
 * Receives success or failure of an authentication status check.
 */
package com.valdano.cnvideoapp.tve;

public interface TVECheckAuthenticationListener {
    public void authenticationCheckSuccess();
    public void authenticationCheckFail();
    public void authenticationCheckProviderSet();
}
