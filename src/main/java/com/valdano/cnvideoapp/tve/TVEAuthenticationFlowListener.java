/*
 * Receives the outcome of an interactive authentication flow from the authenticator.
 */
package com.valdano.cnvideoapp.tve;

public interface TVEAuthenticationFlowListener {
    public void authenticated();
    public void notAuthenticated();
    public void providerSet();
}
