package app.messaging;

/**
 * Handles a message that the page sends over the web view bridge; the callback carries the reply
 * back to the page.
 */
public interface MessageHandler
{
    void handler(String data, ResponseCallback callback);
}
