package app.webview;

public interface BridgeEventListener {
    // Called when the web view overlay is opened.
    public void BLWebViewOverlayDidOpen();
    // Called when the web view overlay is closed.
    public void BLWebViewOverlayDidClose();
    // Called when the web view microsite is opened.
    public void BLWebViewMicrositeDidOpen();
    // Called when the web view microsite is closed.
    public void BLWebViewMicrositeDidClose();
    // Called when the web view selector is opened.
    public void BLSelectorOpen();
    // Called when the web view selector is completed.
    public void BLSelectorCompleted();
    // Called when the web view reports an error.
    public void BLWebviewError(String msg);
    // Called to raise an event with a deep link.
    public void BLRaiseEvent(String deepLink);
    // Called when the web view is loaded.
    public void BLWebViewDidLoad();
    // Called when an ad is unavailable
    public void BLWebViewUnAvailable();

}
