package com.bitmovin.player.api.offline

/** A device state that must hold for downloads to run. */
enum class DeviceStateRequirement {
    Network,
    NetworkUnmetered,
    DeviceIdle,
    DeviceCharging,
    DeviceStorageNotLow,
}
