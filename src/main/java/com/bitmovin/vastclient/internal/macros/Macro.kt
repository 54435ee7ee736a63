/*
 * Models the named macros that can be substituted into VAST tracking URLs and request URLs, each
 * with its string values and the contexts it may be used in. The fixed subclasses turn typed
 * inputs into strings when they are constructed, while create() builds a macro with any name,
 * values and contexts. A VastMacroProvider receives these objects together with a MacroContext.
 */
package com.bitmovin.vastclient.internal.macros

import com.bitmovin.vastclient.internal.InternalPlayerApi

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

@InternalPlayerApi
sealed class Macro(val name: String, val values: List<String>, val contexts: List<MacroContext>) {
    class AdServingId(value: String) : Macro("ADSERVINGID", listOf(value), contexts = listOf(MacroContext.TrackingPixel))
    class CacheBusting(value: Int) : Macro("CACHEBUSTING", listOf(value.toString()), contexts = listOf(MacroContext.TrackingPixel, MacroContext.VastRequestUrl)) {
        init {
            // Only eight-digit numbers pass: 12345678 is accepted, while 1234567 or 100000000
            // throws IllegalArgumentException.
            require(10_000_000 <= value && value < 100_000_000)
        }
    }
    class ErrorCode(value: Int) : Macro("ERRORCODE", listOf(value.toString()), contexts = listOf(MacroContext.TrackingPixel))
    class GdprConsent(value: String) : Macro("GDPRCONSENT", listOf(value), contexts = listOf(MacroContext.TrackingPixel, MacroContext.VastRequestUrl))
    /**
     * True is rendered as "1" and false as "0".
     */
    class LimitAdTracking(value: Boolean) : Macro("LIMITADTRACKING", listOf(if (value) "1" else "0"), contexts = listOf(MacroContext.TrackingPixel, MacroContext.VastRequestUrl))
    class OmidPartner(value: String) : Macro("OMIDPARTNER", listOf(value), contexts = listOf(MacroContext.TrackingPixel, MacroContext.VastRequestUrl))
    class Reason(value: Int) : Macro("REASON", listOf(value.toString()), contexts = listOf(MacroContext.TrackingPixel))
    /**
     * Both defaults are evaluated on each construction, and the shared formatter is cloned so that
     * no two instances use the same SimpleDateFormat, which is not thread-safe.
     */
    class Timestamp(
            value: Long = System.currentTimeMillis(),
            formatter: DateFormat = utcDateFormat.clone() as DateFormat
    ) : Macro("TIMESTAMP", listOf(formatter.format(value)), contexts = listOf(MacroContext.TrackingPixel, MacroContext.VastRequestUrl))
    /**
     * The list is kept as given, so this macro can carry several values.
     */
    class VerificationVendors(value: List<String>) : Macro("VERIFICATIONVENDORS", value, contexts = listOf(MacroContext.VastRequestUrl))

    companion object {
        /**
         * With the time zone set to UTC, the Z pattern renders the offset as +0000.
         */
        private val utcDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

        @JvmStatic
        fun create(
                name: String,
                values: List<String>,
                contexts: List<MacroContext>
        ): Macro = GenericMacro(name, values, contexts)
    }

    // Macro with an arbitrary name, values and contexts, created through create().
    private class GenericMacro(
            name: String,
            values: List<String>,
            contexts: List<MacroContext>
    ) : Macro(name, values, contexts)

}
