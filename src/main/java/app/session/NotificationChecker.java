/*
 * Contract pairing a suspend initialize with a synchronous checkNotifications call.
 */
package app.session;

import kotlin.Unit;

public interface NotificationChecker {
    public void checkNotifications();

    public Object initialize(kotlin.coroutines.Continuation<? super Unit> continuation);
}
