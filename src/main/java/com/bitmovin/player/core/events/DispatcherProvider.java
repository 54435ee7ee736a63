/*
 * Dagger factory that wraps the Handler from its one provider in a new HandlerEventEmitter on
 * every get().
 */
package com.bitmovin.player.core.events;

import android.os.Handler;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DispatcherProvider implements Factory {
    private final Provider handlerProvider;

    public DispatcherProvider(Provider handlerProvider) {
        this.handlerProvider = handlerProvider;
    }

    @Override
    public HandlerEventEmitter get() {
        return createDispatcher((Handler) this.handlerProvider.get());
    }

    public static DispatcherProvider create(Provider handlerProvider) {
        return new DispatcherProvider(handlerProvider);
    }

    /**
     * get() routes through this static method, so passing a Handler directly gives the same
     * construction as the provider path.
     */
    public static HandlerEventEmitter createDispatcher(Handler handler) {
        return new HandlerEventEmitter(handler);
    }
}
