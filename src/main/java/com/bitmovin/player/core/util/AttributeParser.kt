package com.bitmovin.player.core.util

/** Reads the attribute list of an HLS tag (NAME=value,...) into a map (HlsAttributeParser). */
internal interface AttributeParser {
    fun parseAttributes(attributesString: String): Map<String, String>
}
