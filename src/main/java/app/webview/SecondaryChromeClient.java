package app.webview;

import android.webkit.WebChromeClient;

/**
 * WebChromeClient asignado a las WebViews creadas en createNewWebView.
 */
public final class SecondaryChromeClient extends WebChromeClient {
}
