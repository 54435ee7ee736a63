/*
 * An extractor factory that returns a one-element array holding the extractor it was built with,
 * so that extractor is the only candidate and every call hands back the same instance.
 */
package com.bitmovin.player.core.datasource

import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorsFactory

internal class SingleExtractorsFactory(private val extractor: Extractor) : ExtractorsFactory {
    override fun createExtractors() = arrayOf(extractor)
}
