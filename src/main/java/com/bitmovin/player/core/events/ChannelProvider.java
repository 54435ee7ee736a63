/*
 * Dagger factory that builds a new DefaultEventEmitter around the Handler from its single provider
 * on each get().
 */
package com.bitmovin.player.core.events;

import android.os.Handler;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ChannelProvider implements Factory {
    private final Provider handlerProvider;

    public ChannelProvider(Provider handlerProvider) {
        this.handlerProvider = handlerProvider;
    }

    @Override
    public DefaultEventEmitter get() {
        return createChannel((Handler) this.handlerProvider.get());
    }

    public static ChannelProvider create(Provider handlerProvider) {
        return new ChannelProvider(handlerProvider);
    }

    /**
     * Static builder for callers that already hold the Handler. get() delegates here, so both
     * paths construct the emitter the same way.
     */
    public static DefaultEventEmitter createChannel(Handler handler) {
        return new DefaultEventEmitter(handler);
    }
}
