/*
 * Parses VAST XML text into a ParserResult: the root's version attribute as a number, the content
 * of each Error child, and each Ad child parsed by VastParser2. Any exception thrown along the way
 * becomes a ParseError.
 */
package com.bitmovin.vastclient.ads

import com.bitmovin.vastclient.internal.deficiency.Error
import com.bitmovin.vastclient.internal.util.Err
import com.bitmovin.vastclient.internal.util.Ok
import com.bitmovin.vastclient.internal.util.Result
import com.bitmovin.vastclient.xml.XmlParser

internal class XmlVastParser(
    private val xmlParser: XmlParser = XmlParser.default(),
) : com.bitmovin.vastclient.ads.VastParser {
    override suspend fun parse(xml: String): Result<ParserResult, Error> {
        return try {
            val document = xmlParser.parse(xml)
            val version = VastParser2.attributeValue(document, "version").toDouble()
            val errors = VastParser2.childElements(document, "Error").map { it.content }
            val ads = VastParser2.childElements(document, "Ad").map { VastParser2.parseAd(it) }
            Ok(ParserResult(version, ads, errors))
        } catch (e: Throwable) {
            // Exceptions without a message get a fixed fallback text.
            Err(Error.ParseError(e.message ?: "Unknown error"))
        }
    }
}
