package com.bitmovin.player.core.di

import com.bitmovin.player.api.vr.VrRenderer

/**
 * Callers must cope with a null renderer, because this factory always returns one.
 */
abstract class VrFactory {
    companion object {
        // No VR renderer is provided.
        fun createVrRenderer(): VrRenderer? {
            return null
        }
    }
}
