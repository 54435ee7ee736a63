/*
 * Holds an interval in milliseconds paired with a sample count, taken either from the two preset
 * constants or derived from a requested interval by forInterval.
 */
package com.mux.stats.sdk.core.trackers;

final class IntervalConfig {

    static final IntervalConfig SHORT = new IntervalConfig(10000, 300);
    static final IntervalConfig LONG = new IntervalConfig(30000, 600);

    final int intervalMillis;
    final int sampleCount;

    private IntervalConfig(int intervalMillis, int sampleCount) {
        this.intervalMillis = intervalMillis;
        this.sampleCount = sampleCount;
    }

    static IntervalConfig forInterval(int intervalMillis) {
        int clampedInterval = intervalMillis;
        if (clampedInterval < 10000) {
            clampedInterval = 10000;
        } else if (clampedInterval > 60000) {
            clampedInterval = 60000;
        }

        // Uses the raw argument rather than the clamped one, with integer division: 12500 gives
        // 12*30 = 360, and 5000 gives 150, which is raised to 300.
        int sampleCount = (intervalMillis / 1000) * 30;
        if (sampleCount < 300) {
            sampleCount = 300;
        } else if (sampleCount > 1000) {
            sampleCount = 1000;
        }

        return new IntervalConfig(clampedInterval, sampleCount);
    }
}
