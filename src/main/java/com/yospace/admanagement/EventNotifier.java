/*
 * Broadcasts an object to registered ResponseHandler listeners by wrapping it once in a
 * NetworkResponse that all of them share.
 */
package com.yospace.admanagement;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps {@link ResponseHandler}s and hands each notified object to all of them, wrapped in a
 * {@link NetworkResponse}.
 */
public class EventNotifier
{
    private final Collection<ResponseHandler> listeners = new CopyOnWriteArraySet<>();

    public void addListener(final ResponseHandler listener)
    {
        listeners.add(listener);
    }

    public void removeListener(final ResponseHandler listener)
    {
        listeners.remove(listener);
    }

    public void removeAllListeners()
    {
        listeners.clear();
    }

    public boolean hasListeners()
    {
        return !listeners.isEmpty();
    }

    public void notify(final Object payload)
    {
        final NetworkResponse<Object> response = new NetworkResponse<>(payload);
        // The copy-on-write set iterates over a snapshot, so a listener that removes itself or
        // adds another inside handle does not disturb this loop.
        for (ResponseHandler listener : listeners)
        {
            listener.handle(response);
        }
    }
}
