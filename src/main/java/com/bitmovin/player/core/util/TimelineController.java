/*
 * Contract for a position-driven schedule: advance, seek, enable and disable, reset, and a
 * two-argument listener.
 */
package com.bitmovin.player.core.util;

import kotlin.jvm.functions.Function2;

public interface TimelineController {
    void advanceTo(long time);

    void disable();

    void enable();

    void reset();

    void seek(long time);

    void setListener(Function2 listener);
}
