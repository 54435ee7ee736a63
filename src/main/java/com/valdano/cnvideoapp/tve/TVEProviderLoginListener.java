/*
 * Commands to show, load and hide the web view used for provider login.
 */
package com.valdano.cnvideoapp.tve;

public interface TVEProviderLoginListener {
    public void showWebView();
    public void navigateToUrl(String url);
    public void hideWebView();
}
