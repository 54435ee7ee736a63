/*
 * Kodein binding factory that produces a NotificationsRepositoryImpl and gives it the container,
 * so it can resolve its own collaborators.
 */
package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.repository.NotificationsRepositoryImpl
import org.kodein.di.bindings.NoArgBindingDI

internal object NotificationsRepositoryProvider : (NoArgBindingDI<Any>) -> NotificationsRepositoryImpl {

    override fun invoke(bindingDI: NoArgBindingDI<Any>) = NotificationsRepositoryImpl(di = bindingDI.di)
}
