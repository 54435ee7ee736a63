package app.messaging;

import android.util.Log;

/**
 * Handles the page's messages that name no registered handler: logs them and answers empty.
 */
public class DefaultMessageHandler implements MessageHandler
{
    @Override
    public void handler(String data, ResponseCallback callback)
    {
        Log.d("BridgeWebView", "unhandled bridge message: " + data);
        if (callback != null)
        {
            callback.onCallBack("");
        }
    }
}
