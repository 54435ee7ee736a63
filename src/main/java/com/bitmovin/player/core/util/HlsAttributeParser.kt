/*
 * Parses comma-separated KEY=value attributes into a map with the quotes stripped; a later
 * duplicate key overwrites an earlier one.
 */
package com.bitmovin.player.core.util

internal class HlsAttributeParser : AttributeParser {
    override fun parseAttributes(attributesString: String): Map<String, String> {
        return getAttributeRegex().findAll(attributesString)
            .map { it.groupValues[1] to it.groupValues[2].trim('"') }
            .toMap()
    }
}
