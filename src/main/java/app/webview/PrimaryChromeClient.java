package app.webview;

import android.webkit.WebChromeClient;

/**
 * WebChromeClient asignado a las WebViews creadas en loadWebView.
 */
public final class PrimaryChromeClient extends WebChromeClient {
}
