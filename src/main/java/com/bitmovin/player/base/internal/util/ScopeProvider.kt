package com.bitmovin.player.base.internal.util

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Creates the coroutine scopes the player's services run in. */
interface ScopeProvider {
    fun createMainScope(name: String? = null): CoroutineScope
    fun createIoScope(name: String? = null): CoroutineScope

    companion object {
        fun create(): ScopeProvider = DefaultScopeProvider()
    }
}

internal class DefaultScopeProvider : ScopeProvider {
    override fun createMainScope(name: String?): CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Main + CoroutineName(name ?: "main"))

    override fun createIoScope(name: String?): CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName(name ?: "io"))
}
