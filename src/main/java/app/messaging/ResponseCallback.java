package app.messaging;

/**
 * Receives the reply to a message sent over the web view bridge.
 */
public interface ResponseCallback
{
    void onCallBack(String data);
}
