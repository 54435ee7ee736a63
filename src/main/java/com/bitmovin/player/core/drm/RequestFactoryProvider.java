/*
 * Dagger factory with no dependencies. The factory itself is one shared instance, but each get()
 * builds a new DrmSessionManagerCache.
 */
package com.bitmovin.player.core.drm;

import dagger.internal.Factory;

public final class RequestFactoryProvider implements Factory {
    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call.
     */
    private static abstract class InstanceHolder {
        private static final RequestFactoryProvider INSTANCE = new RequestFactoryProvider();
    }

    public static RequestFactoryProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static DrmSessionManagerCache createRequestFactory() {
        return new DrmSessionManagerCache();
    }

    @Override
    public DrmSessionManagerCache get() {
        return createRequestFactory();
    }
}
