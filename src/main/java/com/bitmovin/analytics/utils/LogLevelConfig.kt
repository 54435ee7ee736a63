/*
 * Holds the shared log level that BitmovinLog checks; defaults to ERROR.
 */
package com.bitmovin.analytics.utils

import com.bitmovin.analytics.api.LogLevel

internal object LogLevelConfig {
    var logLevel: LogLevel = LogLevel.ERROR
}
