package com.valdano.cnvideoapp.common.okhttp

/**
 * Returns the index of the next character in `value` that is in `delimiters`. Returns `endIndex` if
 * there is no such character.
 */
internal fun delimiterOffset(
    value: String,
    startIndex: Int = 0,
    endIndex: Int = value.length,
    delimiters: String): Int {
    var i = startIndex
    // An empty range returns endIndex without reading any character.
    while (i < endIndex) {
        if (value[i] in delimiters) return i
        i++
    }
    return endIndex
}

/**
 * Returns the first index in [pos, limit) that is not tab, LF, CR or space, or limit if there is
 * none.
 */
internal fun skipLeadingAsciiWhitespace(input: String, pos: Int, limit: Int): Int {
    var i = pos
    while (i < limit) {
        val c = input[i]
        if (c != '\t' && c != '\n' && c != '\r' && c != ' ') return i
        i++
    }
    return limit
}

/**
 * Returns the index after the last character in `input` that is not a whitespace character. If
 * `input` is entirely whitespace ('\t', '\n', '\r', ' '), this returns `pos`.
 */
internal fun skipTrailingAsciiWhitespace(input: String, pos: Int, limit: Int): Int {
    var i = limit - 1
    while (i >= pos) {
        when (input[i]) {
            ' ', '\t', '\n', '\r' -> {
            }
            else -> return i + 1
        }
        i--
    }
    return pos
}

/** Returns a substring of `string` on the range `[pos..limit)` with leading   */
/** and trailing ASCII whitespace omitted.  */
internal fun trimSubstring(string: String, pos: Int, limit: Int): String {
    val start = skipLeadingAsciiWhitespace(string, pos, limit)
    // Scanning back only to start means an all-whitespace range gives start == end and an empty
    // result. For example, "  ab " over 0..5 gives start 2, end 4, "ab".
    val end = skipTrailingAsciiWhitespace(string, start, limit)
    return string.substring(start, end)
}
