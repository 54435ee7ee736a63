package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.vr.VrConfig
import kotlinx.serialization.KSerializer

/** VrConfig is @Serializable: its generated serializer under the name the Json setups register. */
internal object VrConfigSerializer : KSerializer<VrConfig> by VrConfig.serializer()
