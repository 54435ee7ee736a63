package com.bitmovin.vastclient.macro

import com.bitmovin.vastclient.internal.macros.Macro
import com.bitmovin.vastclient.internal.macros.MacroContext

/** Encodes a macro value before it goes into a URL (DefaultUrlEncoder). */
interface UrlEncoder {
    fun encode(toEncode: String): String
}

/** Fills the macro placeholders of a URL for a context (MacroExpander). */
interface MacroEngine {
    fun expand(url: String, context: MacroContext, macros: Set<Macro>): String
}
