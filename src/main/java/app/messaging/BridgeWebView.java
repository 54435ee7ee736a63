package app.messaging;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A web view with a message bridge to its page. The page calls
 * WebViewJavascriptBridge.callHandler(name, data[, callbackId]); the message goes, on the main
 * thread, to the handler registered under that name (the default handler otherwise), whose reply
 * is handed back to the page's callback. Messages to the page go through send.
 */
public class BridgeWebView extends WebView implements MessageSender
{
    public static final String BRIDGE_NAME = "WebViewJavascriptBridge";

    private final Map<String, MessageHandler> handlers = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final boolean overrideKeyEvent;
    private MessageHandler defaultHandler = new DefaultMessageHandler();

    public BridgeWebView(WeakReference<Context> context, boolean overrideKeyEvent)
    {
        super(context.get());
        this.overrideKeyEvent = overrideKeyEvent;
        addJavascriptInterface(this, BRIDGE_NAME);
    }

    /** Whether the page, not the application, handles the remote's key events. */
    public boolean isOverrideKeyEvent()
    {
        return overrideKeyEvent;
    }

    public void registerHandler(String name, MessageHandler handler)
    {
        if (handler != null) handlers.put(name, handler);
    }

    public void setDefaultHandler(MessageHandler handler)
    {
        defaultHandler = handler;
    }

    /** Called by the page. */
    @JavascriptInterface
    public void callHandler(final String name, final String data, final String callbackId)
    {
        mainHandler.post(() -> {
            MessageHandler handler = handlers.get(name);
            if (handler == null) handler = defaultHandler;
            if (handler == null) return;
            handler.handler(data, callbackId == null ? null : reply -> evaluateJavascript(
                "window." + BRIDGE_NAME + "&&" + BRIDGE_NAME + "._handleResponse(" + JSONObject.quote(callbackId)
                    + "," + JSONObject.quote(reply == null ? "" : reply) + ")", null));
        });
    }

    /** Called by the page, for a message that wants no reply. */
    @JavascriptInterface
    public void callHandler(final String name, final String data)
    {
        callHandler(name, data, null);
    }

    @Override
    public void send(String data)
    {
        send(data, null);
    }

    @Override
    public void send(final String data, final ResponseCallback callback)
    {
        mainHandler.post(() -> evaluateJavascript(
            "window." + BRIDGE_NAME + "&&" + BRIDGE_NAME + "._handleMessageFromNative(" + JSONObject.quote(data) + ")",
            callback == null ? null : callback::onCallBack));
    }
}
