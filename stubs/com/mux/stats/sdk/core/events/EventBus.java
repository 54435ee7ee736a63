// Stand-in for the Mux Data core SDK (com.mux:stats.muxcore), which no public registry serves: the
// members the player adapter calls, recording what it is given instead of uploading it.
package com.mux.stats.sdk.core.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each dispatched event to the listeners, in the order they were added. */
public class EventBus
{
    private final List<IEventListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(IEventListener listener)
    {
        listeners.add(listener);
    }

    public void removeListener(IEventListener listener)
    {
        listeners.remove(listener);
    }

    public void dispatch(IEvent event)
    {
        for (IEventListener listener : listeners)
        {
            listener.handle(event);
        }
    }
}
