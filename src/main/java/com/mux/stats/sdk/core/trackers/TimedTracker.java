/*
 * A Tracker that also exposes now(), a current time reading, and redeclares the Tracker methods
 * unchanged.
 */
package com.mux.stats.sdk.core.trackers;

import com.mux.stats.sdk.core.events.BaseEvent;

public interface TimedTracker extends Tracker {
    @Override
    public void flush();

    @Override
    public int getId();

    @Override
    public void handle(BaseEvent event);

    public long now();

    @Override
    public void setId(int id);
}
