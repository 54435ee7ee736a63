/*
 * Dagger factory that builds a new DisplaySizeProvider from the Context supplied by its single
 * provider on every get().
 */
package com.bitmovin.player.core.util;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TimelineControllerProvider implements Factory {
    private final Provider contextProvider;

    public TimelineControllerProvider(Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public DisplaySizeProvider get() {
        return createController((Context) this.contextProvider.get());
    }

    public static TimelineControllerProvider create(Provider contextProvider) {
        return new TimelineControllerProvider(contextProvider);
    }

    /**
     * Static builder used by get(). Code that already holds a Context can call it directly and get
     * the same construction.
     */
    public static DisplaySizeProvider createController(Context context) {
        return new DisplaySizeProvider(context);
    }
}
