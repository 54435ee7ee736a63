/*
 * Dagger factory for HlsDrmTracker. get() resolves five providers and passes the values to the
 * static createSession, which calls the constructor, so each get() builds a new tracker.
 */
package com.bitmovin.player.core.drm;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.events.SourceEventEmitter3;
import com.bitmovin.player.core.store.SourceStore;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionProvider implements Factory {
    private final Provider configProvider;
    private final Provider registryProvider;
    private final Provider scopeProvider;
    private final Provider sessionIdProvider;
    private final Provider storeProvider;

    /**
     * Parameter order here matches create and createSession: session id, scope, then the config,
     * store and registry providers. get() casts by position, so a reordering surfaces as a
     * ClassCastException.
     */
    public SessionProvider(Provider sessionIdProvider, Provider scopeProvider, Provider configProvider, Provider storeProvider, Provider registryProvider) {
        this.sessionIdProvider = sessionIdProvider;
        this.scopeProvider = scopeProvider;
        this.configProvider = configProvider;
        this.storeProvider = storeProvider;
        this.registryProvider = registryProvider;
    }

    @Override
    public HlsDrmTracker get() {
        // By position, configProvider must supply a SourceStore, storeProvider a
        // SourceEventEmitter3 and registryProvider an ExoPlayerWrapper.
        return createSession((String) this.sessionIdProvider.get(), (ScopeProvider) this.scopeProvider.get(), (SourceStore) this.configProvider.get(), (SourceEventEmitter3) this.storeProvider.get(), (com.bitmovin.player.core.playback.ExoPlayerWrapper) this.registryProvider.get());
    }

    public static SessionProvider create(Provider sessionIdProvider, Provider scopeProvider, Provider configProvider, Provider storeProvider, Provider registryProvider) {
        return new SessionProvider(sessionIdProvider, scopeProvider, configProvider, storeProvider, registryProvider);
    }

    /**
     * The config parameter carries the SourceStore and the store parameter the
     * SourceEventEmitter3. Both reach the HlsDrmTracker constructor in that order.
     */
    public static HlsDrmTracker createSession(String sessionId, ScopeProvider scopeProvider, SourceStore config, SourceEventEmitter3 store, com.bitmovin.player.core.playback.ExoPlayerWrapper registry) {
        return new HlsDrmTracker(sessionId, scopeProvider, config, store, registry);
    }
}
