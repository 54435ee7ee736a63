/*
 * Hosts the provider login view: a providers button, a progress indicator and a WebView that
 * starts hidden. showLogin swaps the loader out for the web view, and stopLoading halts the page
 * and swaps back. Callers load pages through getWebView, and every method needs init to have bound
 * the views.
 */
package com.valdano.cnvideoapp.apps.go.auth;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;

public class UIProviderLogin extends UIComponent {

    protected View m_uiProvidersBtn;
    protected View m_uiLoader;
    protected WebView m_uiWebView;

    public UIProviderLogin(Context p_context) {
        super(p_context);
    }

    public void setProvidersOnClickListener(View.OnClickListener p_value) {
        m_uiProvidersBtn.setOnClickListener(p_value);
    }

    public WebView getWebView() {
        return m_uiWebView;
    }

    public void showLogin() {
        m_uiLoader.setVisibility(GONE);
        m_uiWebView.setVisibility(VISIBLE);
    }

    /**
     * Halts any page in progress before hiding the web view, which returns the view to its loading
     * state.
     */
    public void stopLoading(){
        m_uiWebView.stopLoading();
        m_uiLoader.setVisibility(VISIBLE);
        m_uiWebView.setVisibility(GONE);
    }

    @Override
    protected void init() {
        super.init();

        setContentView(R.layout.auth_login);

        m_uiProvidersBtn = findViewById(R.id.providersBtn);
        m_uiLoader = findViewById(R.id.progress);
        m_uiWebView = (WebView) findViewById(R.id.webview);
        m_uiWebView.setVisibility(GONE);

    }
}
