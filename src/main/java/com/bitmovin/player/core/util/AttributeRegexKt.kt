package com.bitmovin.player.core.util

/**
 * Regex to match attribute strings.
 * Key must begin at the start or after a comma and can only contain uppercase letters (includes DASH), and digits,
 * Value can be anything except a comma, or a quoted string in which case it terminates at the next "
 */
private val attributeRegexLazy = lazy {
    """(?:^|,)((?:[A-Z\-0-9]*))=((?:"[^"]*"|[^,]*))""".toRegex()
}

/**
 * The regex is compiled once, lazily, and shared across all calls.
 */
internal fun getAttributeRegex(): Regex {
    return getCachedAttributeRegex()
}

private fun getCachedAttributeRegex(): Regex {
    return attributeRegexLazy.value
}
