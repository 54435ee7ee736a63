/*
 * Keeps a set of listeners and hands each event to all of them in turn, on the calling thread.
 */
package com.yospace.admanagement;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Class we use to register/deregister listeners and notify them of events.
 */
public class EventSource<P>
{
  private final Collection<EventListener<P>> mListeners;

  public EventSource()
  {
    // A copy-on-write set drops duplicate listeners and lets handlers add or remove listeners
    // during notify; the running loop keeps the snapshot taken when it began.
    mListeners = new CopyOnWriteArraySet<>();
  }

  public void addListener(final EventListener<P> l)
  {
    mListeners.add(l);
  }

  public boolean hasListeners()
  {
    return !mListeners.isEmpty();
  }

  public void notify(Event<P> event)
  {
    for (EventListener<P> l : mListeners)
    {
      l.handle(event);
    }
  }

  public void notify(final P payload)
  {
    notify(payload,this);
  }

  public void notify(final P payload, final EventSource<P> source)
  {
    notify(new Event<>(payload, source));
  }

  public void removeAllListeners()
  {
    mListeners.clear();
  }

  public void removeListener(final EventListener<P> l)
  {
    mListeners.remove(l);
  }

}
