/*
 * Specializes AbstractAdBreakSerializer for BitmovinAdBreak, passing its class, as one shared
 * object.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.core.ads3.BitmovinAdBreak

internal object CorePolymorphicSerializer : AbstractAdBreakSerializer<BitmovinAdBreak>(BitmovinAdBreak::class)
