/*
 * Dependency-free Dagger factory, shared as a lazily created singleton, that returns a new
 * HlsAttributeParser from every get().
 */
package com.bitmovin.player.core.util;

import dagger.internal.Factory;

public final class EventQueueProvider implements Factory {
    /**
     * The holder class delays creating INSTANCE until getInstance first runs.
     */
    private static abstract class InstanceHolder {
        private static final EventQueueProvider INSTANCE = new EventQueueProvider();
    }

    public static EventQueueProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static HlsAttributeParser createEventQueue() {
        return new HlsAttributeParser();
    }

    @Override
    public HlsAttributeParser get() {
        return createEventQueue();
    }
}
