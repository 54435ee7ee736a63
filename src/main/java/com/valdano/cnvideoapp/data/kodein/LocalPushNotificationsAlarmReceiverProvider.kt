/*
 * Kodein binding factory for LocalPushNotificationsAlarmReceiver.
 */
package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.manager.LocalPushNotificationsAlarmReceiver
import org.kodein.di.bindings.NoArgBindingDI

internal object LocalPushNotificationsAlarmReceiverProvider : (NoArgBindingDI<Any>) -> LocalPushNotificationsAlarmReceiver {

    /**
     * Uses the receiver's no-argument constructor and leaves the binding context unused, so the
     * receiver gets no container reference here.
     */
    override fun invoke(bindingDI: NoArgBindingDI<Any>) = LocalPushNotificationsAlarmReceiver()
}
