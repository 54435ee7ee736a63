package app.messaging;

/**
 * The second overload also passes a callback for the reply.
 */
public interface MessageSender {
    void send(String data);

    void send(String data, ResponseCallback callback);
}
