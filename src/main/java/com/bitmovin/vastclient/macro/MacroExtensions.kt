package com.bitmovin.vastclient.macro

import com.bitmovin.vastclient.internal.macros.Macro
import com.bitmovin.vastclient.internal.macros.MacroContext

/**
 * Lazy match, so "[A][B]" yields A and B; either bracket form opens or closes, so "[A%5D" also
 * matches.
 */
internal val macroRegex = Regex("(?:\\[|%5B)(.+?)(?:]|%5D)")

/**
 * Expands any IAB macro provided the Set of macros provided for a Vast Request url.
 *
 * Note that [Macro] values are additionally taken into account only for the context of [MacroContext.VastRequestUrl].
 *
 * The special macros "CACHEBUSTING" and "TIMESTAMP" are generated internally when no value is provided for them,
 * so they are expanded whenever they are present in the [url].
 *
 * Placeholders for which no value is found are left in the [url] as they are.
 */
fun MacroEngine.expandMacros(url: String, macros: Set<Macro> = emptySet()): String {
  return expand(url, MacroContext.VastRequestUrl, macros)
}
