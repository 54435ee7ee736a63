/*
 * Lets the configured public macro value provider supply values for VAST macros, keeping each
 * macro's own values when there is no provider or it returns null. The VAST client's context is
 * first mapped to the matching public macro scope.
 */
package com.bitmovin.player.core.macro

import com.bitmovin.player.api.advertising.vast.macro.VastMacroContext
import com.bitmovin.player.api.advertising.vast.macro.VastMacroScope
import com.bitmovin.player.core.ads3.InternalBitmovinMacroConfig as InternalMacroConfig
import com.bitmovin.vastclient.internal.macros.Macro
import com.bitmovin.vastclient.internal.macros.MacroContext
import com.bitmovin.vastclient.internal.macros.VastMacroProvider

internal class MacroValueProvider(private val macroConfig: InternalMacroConfig) : VastMacroProvider {
    override fun getMacros(macroNames: Set<Macro>, context: MacroContext): Set<Macro> {
        // One context object is built per call and shared by every macro in the set.
        val adCtx = VastMacroContext(
            when (context) {
                MacroContext.TrackingPixel -> VastMacroScope.TrackingPixel
                MacroContext.VastRequestUrl -> VastMacroScope.RequestUri
            },
        )

        // Each result keeps the macro's name and contexts; only its values may change.
        return macroNames.map { macro ->
            Macro.create(
                macro.name,
                macroConfig.macroValueProvider?.provideMacroValues(macro.toPublic(), adCtx) ?: macro.values,
                macro.contexts,
            )
        }.toSet()
    }
}
