package app.messaging;

/**
 * The second overload also passes an AdVerification along with the message.
 */
public interface MessageSender {
    void send(String str);

    void send(String str, AdVerification adVerification);
}
