package com.valdano.nexus.blocks

import android.content.Context
import com.valdano.nexus.BlockBridge
import com.valdano.nexus.BlockDescriptor
import com.valdano.top.player.PlayerBlockImpl

/** The player block: its facade over the bridge, for the Context passed as its config. */
public object Player : BlockDescriptor<PlayerBlockImpl> {
    override fun createBlock(bridge: BlockBridge, config: Any?): PlayerBlockImpl =
        PlayerBlockImpl(bridge, config as Context)
}
