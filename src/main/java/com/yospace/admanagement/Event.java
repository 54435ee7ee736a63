package com.yospace.admanagement;

/**
 * The source is null when the single-argument constructor is used.
 */
public class Event<P>
{

  private final P mPayload;
  private EventSource<P> mSource;

  public P getPayload()
  {
    return mPayload;
  }

  public Event(final P payload)
  {
    mPayload = payload;
  }

  public Event(final P payload, final EventSource<P> source)
  {
    mPayload = payload;
    mSource = source;
  }

  public EventSource<P> getSource()
  {
    return mSource;
  }
}
