package com.bitmovin.player.api.event

/**
 * The side of an event emitter that Java callers see.
 */
interface JavaEventEmitter
