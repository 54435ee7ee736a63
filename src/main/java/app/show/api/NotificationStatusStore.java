/*
 * Suspend store of boolean notification flags, one global and one per show keyed by a string.
 */
package app.show.api;

import kotlin.Unit;

public interface NotificationStatusStore {
    Object getGlobalNotificationStatus(kotlin.coroutines.Continuation<? super Boolean> continuation);

    Object getShowNotificationStatus(String str, kotlin.coroutines.Continuation<? super Boolean> continuation);

    /**
     * Suspends and resumes with Unit.
     */
    Object initialize(kotlin.coroutines.Continuation<? super Unit> continuation);

    Object setGlobalNotificationStatus(boolean z, kotlin.coroutines.Continuation<? super Unit> continuation);

    /**
     * Uses the same string key as getShowNotificationStatus.
     */
    Object setShowNotificationStatus(String str, boolean z, kotlin.coroutines.Continuation<? super Unit> continuation);
}
