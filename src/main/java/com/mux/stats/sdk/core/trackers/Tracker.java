/*
 * An event listener with an integer id that receives events through handle and can be flushed; it
 * only redeclares EventListener2 methods.
 */
package com.mux.stats.sdk.core.trackers;

import com.mux.stats.sdk.core.events.BaseEvent;
import com.mux.stats.sdk.core.events.EventListener2;

public interface Tracker extends EventListener2 {
  @Override
  public void flush();

  @Override
  public int getId();

  @Override
  public void handle(BaseEvent event);

  @Override
  public void setId(int id);
}
