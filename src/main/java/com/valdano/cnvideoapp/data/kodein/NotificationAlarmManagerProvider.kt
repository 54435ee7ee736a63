/*
 * Kodein binding factory: each call builds a NotificationAlarmManagerImpl and hands it the
 * container from the binding context.
 */
package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.manager.NotificationAlarmManagerImpl
import org.kodein.di.bindings.NoArgBindingDI

internal object NotificationAlarmManagerProvider : (NoArgBindingDI<Any>) -> NotificationAlarmManagerImpl {

    override fun invoke(bindingDI: NoArgBindingDI<Any>) = NotificationAlarmManagerImpl(di = bindingDI.di)
}
