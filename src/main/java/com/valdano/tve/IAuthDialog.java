/*
 * Contract for the sign-in dialog, which hosts the web view used for provider login and reports
 * user actions to its listener.
 */
package com.valdano.tve;

import android.content.Context;
import android.webkit.WebView;

public interface IAuthDialog
{
    Context getContext();
    WebView getWebView();

    void setListener(AuthDialogHandler p_listener);
    
    void show();
    void showProviderList(ProviderManifest p_data);

    void showProviderLogin();
    void showProviderLoginResult(boolean success);
}
