package com.bitmovin.player.core.timer

import com.bitmovin.player.base.internal.Disposable

/**
 * Keeps the player's clock in step with a time server for live sources (SynchronizedClockSource
 * reads it); disposed with the player.
 */
internal interface ClockSynchronizationService : Disposable
