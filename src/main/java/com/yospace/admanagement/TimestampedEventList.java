/*
 * Holds timestamped events in a synchronized list, so each single add, clear, get, size or isEmpty
 * call locks the list. Each event stamps itself with the current UTC time when it is constructed.
 */
package com.yospace.admanagement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import util.TimeUtils;

public abstract class TimestampedEventList
{
    private final List items = Collections.synchronizedList(new ArrayList());

    public void add(TimestampedEvent item)
    {
        this.items.add(item);
    }

    public void clear()
    {
        this.items.clear();
    }

    public List<TimestampedEvent> copy()
    {
        List copy;
        // Copying iterates the list, and a synchronized list needs its own lock held during
        // iteration to keep out concurrent add or clear calls.
        synchronized (this.items)
        {
            copy = new ArrayList(this.items);
        }

        return copy;
    }

    public TimestampedEvent get(int index)
    {
        return (TimestampedEvent) this.items.get(index);
    }

    public boolean isEmpty()
    {
        return this.items.isEmpty();
    }

    public int size()
    {
        return this.items.size();
    }

    /**
     * Used to represent a timestamped event
     */
    public static abstract class TimestampedEvent
    {
        /**
         * The time is fixed at construction, not at the moment the event is added to a list.
         */
        private final String timestamp = TimeUtils.millisToUTCTimestamp(System.currentTimeMillis());

        protected TimestampedEvent()
        {
        }

        public String getUtcTimestamp()
        {
            return this.timestamp;
        }

        /**
         * Converts the instance to a JSON string
         */
        public abstract String toJsonString();
    }
}
