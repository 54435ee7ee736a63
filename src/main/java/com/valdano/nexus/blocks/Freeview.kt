/*
 * Supplies a block descriptor whose createBlock passes the bridge and the config straight to a new
 * FreeViewImpl, with no checks of its own.
 */
package com.valdano.nexus.blocks

import com.valdano.nexus.BlockBridge
import com.valdano.nexus.BlockDescriptor
import com.valdano.top.freeview.FreeView
import com.valdano.top.freeview.FreeViewImpl

public object Freeview: BlockDescriptor<FreeView> {
    override fun createBlock(
        bridge: BlockBridge,
        config: Any?
    ): FreeView {
        return FreeViewImpl(bridge, config)
    }
}
