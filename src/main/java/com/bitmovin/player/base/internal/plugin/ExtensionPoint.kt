/*
 * Keeps at most one plugin per concrete class in a map, so adding a second plugin of the same
 * class replaces the first.
 */
package com.bitmovin.player.base.internal.plugin

import kotlin.reflect.KClass

/** Holds the plugins of one player or source, one per type. */
interface ExtensionPoint {
    fun addPlugin(plugin: Plugin)
    fun <T : Plugin> getPlugin(type: KClass<T>): T?
    fun <T : Plugin> removePlugin(type: KClass<T>): T?
}

class DefaultExtensionPoint : ExtensionPoint {
    private val plugins = mutableMapOf<KClass<out Plugin>, Plugin>()

    override fun addPlugin(plugin: Plugin) {
        // The key is the runtime class, so getPlugin and removePlugin only find the plugin when
        // asked for that exact class, not for an interface or a superclass.
        plugins[plugin::class] = plugin
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Plugin> getPlugin(type: KClass<T>): T? = plugins[type] as T?

    @Suppress("UNCHECKED_CAST")
    override fun <T : Plugin> removePlugin(type: KClass<T>): T? = plugins.remove(type) as T?
}
