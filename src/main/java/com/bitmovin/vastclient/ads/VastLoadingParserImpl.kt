/*
 * Loads one VAST document by expanding macros in the URL, fetching it from a data source and
 * handing the content to the parser, whose result is returned as is.
 */
package com.bitmovin.vastclient.ads

import com.bitmovin.vastclient.internal.util.Err
import com.bitmovin.vastclient.internal.util.Ok
import com.bitmovin.vastclient.internal.deficiency.Error
import com.bitmovin.vastclient.internal.util.Result
import com.bitmovin.vastclient.macro.MacroEngine
import com.bitmovin.vastclient.macro.expandMacros
import com.bitmovin.vastclient.network.DataSourceFactory

internal class VastLoadingParserImpl(
  private val dataSourceFactory: DataSourceFactory,
  private val vastParser: VastParser,
  private val macroEngine: MacroEngine
) : VastLoadingParser {

  override suspend fun load(url: String): Result<ParserResult, Error> {
    val dataSource = dataSourceFactory.createFetcher(macroEngine.expandMacros(url))

    // A failed fetch returns its error unchanged, and the parser is never called.
    val content = when (val readResult = dataSource.fetch()) {
      is Err -> return readResult
      is Ok -> readResult.value
    }

    return vastParser.parse(content)
  }
}
