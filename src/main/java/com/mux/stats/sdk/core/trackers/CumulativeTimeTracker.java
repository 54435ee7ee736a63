/*
 * Accumulates, per view, the milliseconds spent playing content and ads, timing the intervals
 * between events with a Clock2. Playing-type events open an interval, each later event while
 * playing adds the time since the interval started, and stop events such as pause, seeking or
 * ended close it. viewinit zeroes all state and dispatches a zero total. Each playing update
 * dispatches a TimeUpdateEvent with the running total, while ad time is written onto the incoming
 * event's ad data.
 */
package com.mux.stats.sdk.core.trackers;

import com.mux.stats.sdk.core.events.EventEmitter2;
import com.mux.stats.sdk.core.events.TimeUpdateEvent;
import com.mux.stats.sdk.core.model.AdData2;
import com.mux.stats.sdk.core.model.CumulativeTimeData;
import com.mux.stats.sdk.core.util.Clock2;
import com.mux.stats.sdk.core.util.DebugLogger;
import com.mux.stats.sdk.core.util.ObjectUtils;
import playback.PlaybackEvent;

public class CumulativeTimeTracker extends BaseTracker {

  private final Clock2 clock;

  /**
   * Start of the current interval in clock milliseconds; -1 while no interval is open.
   */
  private long lastTimestamp = -1;
  private boolean isAdPlaying = false;
  private boolean isPlaying = false;
  private long adPlayingTimeMs = 0;
  private long playingTimeMs = 0;

  public CumulativeTimeTracker(EventEmitter2 emitter) {
    this(emitter, new Clock2());
  }

  // Constructor with a custom clock
  public CumulativeTimeTracker(EventEmitter2 emitter, Clock2 clock) {
    super(emitter);
    this.clock = clock;
  }

  @Override
  public void handlePlaybackEvent(PlaybackEvent event) {
    String eventType = event.getType();
    long eventTimestamp = clock.now();

    // Handle viewinit
    if ("viewinit".equals(eventType)) {
      lastTimestamp = -1;
      isAdPlaying = false;
      isPlaying = false;
      playingTimeMs = 0;
      adPlayingTimeMs = 0;
      CumulativeTimeData initData = new CumulativeTimeData();
      initData.setViewPlayingTimeMsCumulative(0L);
      dispatch(new TimeUpdateEvent(initData));
    }

    Boolean isPausedValue = event.getPlayerData().getPlayerIsPaused();

    boolean adPlayingEvent = "adplaying".equals(eventType);
    boolean playingEvent;

    switch (eventType) {
      case "playing":
      // An adplaying event also counts as playing, so ad time is included in the global playing
      // total too.
      case "adplaying":
        playingEvent = true;
        break;

      case "rebufferend":
      case "seeked":
        // Resuming after a rebuffer or seek counts as playing only when the player reports not
        // paused; a null flag counts as paused.
        playingEvent = isPausedValue != null && !isPausedValue;
        break;

      default:
        playingEvent = false;
        break;
    }

    // If ad is playing...
    if (adPlayingEvent) {
      isAdPlaying = true;
      lastTimestamp = eventTimestamp;
    }

    // If video is playing...
    if (playingEvent) {
      isPlaying = true;
      lastTimestamp = eventTimestamp;
    }

    // Global playback time
    if (isPlaying) {
      // Example: a playing event at t=1000 adds 0 because the interval starts at that event; a
      // pause at t=1500 then adds about 500.
      long elapsedMs = eventTimestamp - lastTimestamp;
      playingTimeMs = playingTimeMs + elapsedMs;
      CumulativeTimeData updateData = new CumulativeTimeData();
      updateData.setViewPlayingTimeMsCumulative(playingTimeMs);
      dispatch(new TimeUpdateEvent(updateData));
    }

    // Ad playback time
    if (isAdPlaying) {
      long elapsedMs = eventTimestamp - lastTimestamp;
      adPlayingTimeMs = adPlayingTimeMs + elapsedMs;
    }

    // Ad data is attached to the event only once some ad time has accumulated in this view.
    if (adPlayingTimeMs > 0) {
      AdData2 ad = ObjectUtils.lazyGet(event.getAdData(), AdData2::new);
      ad.setAdPlayingTimeMsCumulative(adPlayingTimeMs);
      event.setAdData(ad);
    }

    // Start the next interval from now
    lastTimestamp = clock.now();

    // Reset state depending on event type
    switch (eventType) {
      // These events close the interval, so time until the next playing-type event is not counted.
      case "adended":
      case "adpause":
      case "rebufferstart":
      case "ended":
      case "pause":
      case "viewend":
      case "adbreakstart":
      case "seeking":
        isAdPlaying = false;
        isPlaying = false;
        lastTimestamp = -1;
        break;

      default:
        break;
    }

    if ("viewend".equals(eventType)) {
      DebugLogger.d("CumulativeTimeTracker", "Ending View: Total Ad Time: " + adPlayingTimeMs);
      DebugLogger.d("CumulativeTimeTracker", "Ending View: Total Cumulative Time: " + playingTimeMs);
    }
  }
}
