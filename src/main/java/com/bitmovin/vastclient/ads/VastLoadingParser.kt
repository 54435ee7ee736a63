package com.bitmovin.vastclient.ads

import com.bitmovin.vastclient.internal.deficiency.Error
import com.bitmovin.vastclient.internal.util.Result

/** Fetches a VAST document and parses it (VastLoadingParserImpl; WrapperResolver follows wrappers with it). */
internal interface VastLoadingParser {
    suspend fun load(url: String): Result<ParserResult, Error>
}

/** Parses the text of a VAST document (XmlVastParser). */
internal interface VastParser {
    suspend fun parse(xml: String): Result<ParserResult, Error>
}
