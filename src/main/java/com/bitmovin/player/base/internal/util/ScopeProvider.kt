/*
 * Hands out coroutine scopes tied to the main or IO dispatcher, and a bundle of dispatchers that
 * services can switch to. create returns the default implementation.
 */
package com.bitmovin.player.base.internal.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Creates the coroutine scopes the player's services run in. */
interface ScopeProvider {
    fun createMainScope(name: String? = null): CoroutineScope
    fun createIoScope(name: String? = null): CoroutineScope
    /**
     * The default getter builds a new ScopeDispatchers on every read, with all three fields at
     * their Dispatchers defaults. Implementations may override it.
     */
    val dispatchers: ScopeDispatchers get() = ScopeDispatchers()

    companion object {
        fun create(): ScopeProvider = DefaultScopeProvider()
    }
}

internal class DefaultScopeProvider : ScopeProvider {
    /**
     * Each call makes a new scope with its own SupervisorJob, so a failing child does not cancel
     * its siblings, and the caller must cancel the scope to stop its work. A null name becomes
     * "main".
     */
    override fun createMainScope(name: String?): CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Main + CoroutineName(name ?: "main"))

    /**
     * This works like createMainScope but runs on Dispatchers.IO, and a null name becomes "io".
     */
    override fun createIoScope(name: String?): CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName(name ?: "io"))
}

/** The dispatchers the player's services switch to (scopeProvider.dispatchers.main/io/default). */
class ScopeDispatchers(
    val main: CoroutineDispatcher = Dispatchers.Main,
    val io: CoroutineDispatcher = Dispatchers.IO,
    val default: CoroutineDispatcher = Dispatchers.Default,
)
