/*
 * Dependency-free Dagger factory exposed as a lazily created singleton. Each get() builds a new
 * ProgressTracker instead of reusing one.
 */
package com.bitmovin.player.core.util;

import dagger.internal.Factory;

public final class ProgressTrackerProvider implements Factory {
    /**
     * Class initialization builds INSTANCE on the first getInstance call.
     */
    private static abstract class InstanceHolder {
        private static final ProgressTrackerProvider INSTANCE = new ProgressTrackerProvider();
    }

    public static ProgressTrackerProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static ProgressTracker createProgressTracker() {
        return new ProgressTracker();
    }

    @Override
    public ProgressTracker get() {
        return createProgressTracker();
    }
}
