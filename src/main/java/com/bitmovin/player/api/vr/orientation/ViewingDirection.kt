package com.bitmovin.player.api.vr.orientation

/** Where a 360-degree view looks, in degrees (written from ViewingDirectionSerializer, VrApiRouter and the web UI bridge). */
data class ViewingDirection(val pitch: Double, val roll: Double, val yaw: Double)
