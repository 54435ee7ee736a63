/*
 * Dagger factory with no inputs that returns a new PlayerComponentFactory from each get(). The
 * factory object itself is a lazily created singleton.
 */
package com.bitmovin.player.core.util;

import dagger.internal.Factory;

public final class SinkProvider implements Factory {
    private static abstract class InstanceHolder {
        private static final SinkProvider INSTANCE = new SinkProvider();
    }

    public static SinkProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static PlayerComponentFactory createSink() {
        return new PlayerComponentFactory();
    }

    @Override
    public PlayerComponentFactory get() {
        return createSink();
    }
}
