/*
 * Declares a sealed base type whose subclasses carry an optional name, null by default.
 */
package com.bitmovin.player.core.store

internal sealed class NamedValue(val name: String? = null)
