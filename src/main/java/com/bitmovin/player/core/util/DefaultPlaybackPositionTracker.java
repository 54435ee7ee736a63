/*
 * Schedules timed data. addEvent keeps Segment entries sorted; advanceTo and seek compare the new
 * position with lastPosition to choose which segments to pass to the listener. Every method except
 * the listener accessors synchronizes on the instance, and the listener runs while that lock is
 * held. disable suppresses callbacks but does not stop position tracking.
 */
package com.bitmovin.player.core.util;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class DefaultPlaybackPositionTracker implements MetadataSchedule {
    private boolean disabled;
    private Function2 listener;
    /**
     * -1 marks an unknown position. advanceTo fires nothing until a real position has been stored.
     */
    private long lastPosition = -1;
    private final List pending = new ArrayList();

    @Override
    public void setListener(Function2 listener) {
        this.listener = listener;
    }

    public Function2 getListener() {
        return this.listener;
    }

    @Override
    public synchronized void clear() {
        this.pending.clear();
    }

    @Override
    public synchronized void disable() {
        this.disabled = true;
    }

    @Override
    public synchronized void enable() {
        this.disabled = false;
    }

    @Override
    public synchronized void addEvent(Object data, long start, long end) {
        SegmentListKt.addSorted(this.pending, new Segment(data, start, end));
    }

    @Override
    public synchronized void advanceTo(long time) {
        // Example: after reset, advanceTo(1000) only stores 1000. advanceTo(2000) then fires the
        // segments from filterRange(pending, 1000, 2000), and a later advanceTo(500) moves
        // backwards and only stores 500.
        if (!this.disabled && this.lastPosition != -1 && this.lastPosition <= time) {
            // When nothing is pending, the method returns before lastPosition is updated.
            if (this.pending.isEmpty()) {
                return;
            }
            Iterator it = CollectionsKt.toList(SegmentListKt.filterRange(this.pending, this.lastPosition, time)).iterator();
            while (it.hasNext()) {
                Segment segment = (Segment) it.next();
                Function2 listener = getListener();
                if (listener != null) {
                    listener.invoke(segment.getTime(), segment.getData());
                }
            }
            this.lastPosition = time;
        } else {
            this.lastPosition = time;
        }
    }

    @Override
    public synchronized void seek(long time) {
        if (!this.disabled) {
            // Segments that contain the new position but not the previous one
            Collection reached = new ArrayList();
            for (Object obj : this.pending) {
                Segment segment = (Segment) obj;
                // A segment fires only when the seek enters it. It does not fire when the old
                // position was already inside it.
                if (SegmentListKt.containsTime(segment, time) && !SegmentListKt.containsTime(segment, this.lastPosition)) {
                    reached.add(obj);
                }
            }
            Iterator it2 = CollectionsKt.toList(reached).iterator();
            while (it2.hasNext()) {
                Segment segment = (Segment) it2.next();
                Function2 listener = getListener();
                if (listener != null) {
                    listener.invoke(segment.getTime(), segment.getData());
                }
            }
        }
        // The position is stored even while disabled, so after enable the tracker continues from
        // the latest position.
        this.lastPosition = time;
    }

    @Override
    public synchronized void reset() {
        this.lastPosition = -1;
    }
}
