package com.bitmovin.player.api.advertising.vast.macro

/** Where a macro is being filled: a tracking pixel or the VAST request URL. */
enum class VastMacroScope {
    TrackingPixel,
    RequestUri,
}

/** The context a macro value is asked for in. */
data class VastMacroContext(val scope: VastMacroScope)

/** A macro of a VAST URL as the app's provider sees it: its name and current values. */
data class VastMacro(val name: String, val values: List<String>)

/** The app's values for the macros of VAST URLs; null keeps the macro's own values. */
fun interface VastMacroValueProvider {
    fun provideMacroValues(macro: VastMacro, context: VastMacroContext): List<String>?
}
