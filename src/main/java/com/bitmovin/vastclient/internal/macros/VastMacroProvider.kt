/*
 * Supplies macro values for a context; as a fun interface, it can be implemented by a lambda.
 */
package com.bitmovin.vastclient.internal.macros

import com.bitmovin.vastclient.internal.InternalPlayerApi

@InternalPlayerApi
fun interface VastMacroProvider {

    fun getMacros(macroNames: Set<Macro>, context: MacroContext): Set<Macro>

}
