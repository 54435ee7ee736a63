/*
 * Pairs a player metadata object with its consumer-facing type string.
 */
package com.bitmovin.player.core.emsg

import com.bitmovin.player.api.metadata.Metadata

internal data class MetadataHolder(val metadata: Metadata, val type: String)
