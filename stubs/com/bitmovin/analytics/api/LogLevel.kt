// Stand-in for the Bitmovin analytics collector library (com.bitmovin.analytics:collector-bitmovin-player),
// which no registry serves: only the members this project calls.
package com.bitmovin.analytics.api

/** Log levels of the collector. */
enum class LogLevel { DEBUG, INFO, WARNING, ERROR }
