/*
 * Creates a new WebVTT subtitle parser on each call, with no shared state.
 */
package com.bitmovin.player.core.di

import androidx.media3.extractor.text.webvtt.WebvttParser

abstract class WebvttFactory {
    companion object {
        fun createWebvttParser(): WebvttParser {
            return WebvttParser()
        }
    }
}
