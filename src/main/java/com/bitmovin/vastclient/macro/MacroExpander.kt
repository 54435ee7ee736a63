package com.bitmovin.vastclient.macro

import com.bitmovin.vastclient.internal.macros.Macro
import com.bitmovin.vastclient.internal.macros.MacroContext
import com.bitmovin.vastclient.internal.macros.VastMacroProvider
import kotlin.random.Random

class MacroExpander(
  private val urlEncoder: UrlEncoder,
  private val dynamicMacroProvider: VastMacroProvider
) : MacroEngine {

  override fun expand(url: String, context: MacroContext, macros: Set<Macro>): String {
    // Filter out non-relevant macros for this context
    val relevantMacros = macros.filter { it.contexts.contains(context) }

    // One macro per placeholder found in the url, primed with the relevant macro's values and contexts if any
    val urlMacros = findMacroNames(url)
      .map { macroName ->
        val relevant = relevantMacros.firstOrNull { it.name == macroName }
        // A name with no macro for this context starts with no values and the current context.
        Macro.create(macroName, relevant?.values ?: emptyList(), relevant?.contexts ?: listOf(context))
      }

    // Let the VastMacroProvider supply the values for the macros found in the url
    val expandableMacros = dynamicMacroProvider.getMacros(urlMacros.toSet(), context)

    // Of all macros, we also want to return default ones if not provided
    val finalMacros = withDefaultMacros(expandableMacros)

    // Macros without values are skipped, so their placeholders stay in the url unchanged.
    val macrosWithValues = finalMacros.filter { it.values.isNotEmpty() }
    var result = url
    for (macro in macrosWithValues) {
      // Multiple values will be comma separated.
      val placeholderValue = macro.values.joinToString(",") { urlEncoder.encode(it) }
      // Values are encoded before joining, so separating commas stay literal; raw and
      // percent-encoded brackets are both replaced.
      result = result.replace("[${macro.name}]", placeholderValue)
        .replace("%5B${macro.name}%5D", placeholderValue)
    }
    return result
  }

  private fun withDefaultMacros(macros: Set<Macro>): Collection<Macro> {
    return macros.associateBy { it.name }.toMutableMap().apply {
      // A default is also generated when the macro exists but has no values.
      if (!containsKey("CACHEBUSTING") || this["CACHEBUSTING"]?.values?.isEmpty() == true) {
        // Eight-digit value from 10000000 to 99999998, since the upper bound is exclusive.
        this["CACHEBUSTING"] = Macro.CacheBusting(Random.nextInt(10000000, 99999999))
      }

      if (!containsKey("TIMESTAMP") || this["TIMESTAMP"]?.values?.isEmpty() == true) {
        this["TIMESTAMP"] = Macro.Timestamp()
      }
    }.values
  }

  private fun findMacroNames(url: String): Set<String> {
    return macroRegex.findAll(url)
      .mapNotNull { it.groupValues.getOrNull(1) }
      .toSet()
  }
}
