/*
 * Forwards every Allocator call to a target assigned after construction, so this allocator can be
 * handed out before the real one exists.
 */
package com.bitmovin.player.core.datasource2

import androidx.media3.exoplayer.upstream.Allocation
import androidx.media3.exoplayer.upstream.Allocator

internal class DelegatingAllocator : Allocator {
    /**
     * Must be set before the first call; otherwise every method throws
     * UninitializedPropertyAccessException.
     */
    lateinit var allocator: Allocator

    override fun allocate(): Allocation = allocator.allocate()

    override fun getIndividualAllocationLength(): Int = allocator.individualAllocationLength

    override fun getTotalBytesAllocated(): Int = allocator.totalBytesAllocated

    override fun release(allocation: Allocation) = allocator.release(allocation)

    override fun trim() = allocator.trim()

    override fun release(allocationNode: Allocator.AllocationNode) = allocator.release(allocationNode)
}
