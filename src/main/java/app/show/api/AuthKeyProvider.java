/*
 * Single suspend operation that sets up an auth key, resuming with Unit.
 */
package app.show.api;

import kotlin.Unit;

public interface AuthKeyProvider {
    Object initAuthKey(kotlin.coroutines.Continuation<? super Unit> continuation);
}
