/*
 * Dagger factory for DrmManagerFactory. It holds five providers, and each get() resolves all of
 * them and passes the values to the static createRenderer, so every call yields a new
 * DrmManagerFactory. createRenderer also lets callers build one from values they already hold.
 */
package com.bitmovin.player.core.drm;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RendererProvider implements Factory {
    private final Provider contextProvider;
    private final Provider dispatcherProvider;
    private final Provider metricsProvider;
    private final Provider networkProvider;
    private final Provider requestProvider;

    /**
     * The constructor, create and createRenderer take their dependencies in the same positional
     * order. Because the providers are raw, swapping two still compiles but fails with a
     * ClassCastException in get().
     */
    public RendererProvider(Provider requestProvider, Provider contextProvider, Provider networkProvider, Provider dispatcherProvider, Provider metricsProvider) {
        this.requestProvider = requestProvider;
        this.contextProvider = contextProvider;
        this.networkProvider = networkProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.metricsProvider = metricsProvider;
    }

    @Override
    public DrmManagerFactory get() {
        // Each provider is cast to the type at its position: requestProvider supplies the
        // DrmSessionManagerCache, networkProvider the ConfigService, dispatcherProvider the
        // EventEmitter3 and metricsProvider the FrameworkMediaDrmFactory.
        return createRenderer((DrmSessionManagerCache) this.requestProvider.get(), (Context) this.contextProvider.get(), (com.bitmovin.player.core.control.ConfigService) this.networkProvider.get(), (com.bitmovin.player.core.events.EventEmitter3) this.dispatcherProvider.get(), (com.bitmovin.player.core.drm2.FrameworkMediaDrmFactory) this.metricsProvider.get());
    }

    public static RendererProvider create(Provider requestProvider, Provider contextProvider, Provider networkProvider, Provider dispatcherProvider, Provider metricsProvider) {
        return new RendererProvider(requestProvider, contextProvider, networkProvider, dispatcherProvider, metricsProvider);
    }

    public static DrmManagerFactory createRenderer(DrmSessionManagerCache drmSessionManagerCache, Context context, com.bitmovin.player.core.control.ConfigService configService, com.bitmovin.player.core.events.EventEmitter3 eventEmitter3, com.bitmovin.player.core.drm2.FrameworkMediaDrmFactory frameworkMediaDrmFactory) {
        return new DrmManagerFactory(drmSessionManagerCache, context, configService, eventEmitter3, frameworkMediaDrmFactory);
    }
}
