/*
 * Translates a set of device-state requirements into the media3 Requirements bit flags.
 */
package com.bitmovin.player.core.offline6

import androidx.media3.exoplayer.scheduler.Requirements
import com.bitmovin.player.api.offline.DeviceStateRequirement

internal object RequirementsMapper {

    fun Set<DeviceStateRequirement>.toRequirements(): Requirements {
        var requirementFlags = 0
        for (requirement in this) {
            val flag = when (requirement) {
                DeviceStateRequirement.Network -> Requirements.NETWORK
                DeviceStateRequirement.NetworkUnmetered -> Requirements.NETWORK_UNMETERED
                DeviceStateRequirement.DeviceIdle -> Requirements.DEVICE_IDLE
                DeviceStateRequirement.DeviceCharging -> Requirements.DEVICE_CHARGING
                DeviceStateRequirement.DeviceStorageNotLow -> Requirements.DEVICE_STORAGE_NOT_LOW
            }
            // Each requirement adds its flag by bitwise OR, so an empty set yields flags 0,
            // meaning no requirement. Example: Network plus DeviceCharging gives NETWORK or
            // DEVICE_CHARGING.
            requirementFlags = requirementFlags or flag
        }
        return Requirements(requirementFlags)
    }
}
