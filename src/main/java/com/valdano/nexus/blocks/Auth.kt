package com.valdano.nexus.blocks

import com.valdano.nexus.BlockBridge
import com.valdano.nexus.BlockDescriptor
import com.valdano.nexus.nexusPlatform
import com.valdano.top.auth.blocks.AuthBlock
import com.valdano.top.auth.blocks.AuthBlockHost
import com.valdano.top.auth.blocks.AuthBlockImpl

/**
 * The "Auth" block: its logic (AuthBlockHost) is registered as the block's other side when this
 * descriptor is first loaded, and each createBlock builds a new facade over the given bridge.
 */
public object Auth : BlockDescriptor<AuthBlock> {
    init {
        nexusPlatform.registerHost("Auth", AuthBlockHost())
    }

    override fun createBlock(bridge: BlockBridge, config: Any?): AuthBlock {
        return AuthBlockImpl(bridge, config)
    }
}
