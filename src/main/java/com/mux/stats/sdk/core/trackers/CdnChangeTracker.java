package com.mux.stats.sdk.core.trackers;

import com.mux.stats.sdk.core.events.EventEmitter2;
import com.mux.stats.sdk.core.model.BandwidthMetricData;
import com.mux.stats.sdk.core.model.VideoData;
import com.mux.stats.sdk.core.util.ObjectUtils;
import playback.PlaybackEvent;
import playback.PlayerPlaybackEvent;

/**
 * Follows the active CDN for a view and dispatches a synthetic "cdnchange" when a request reports
 * a CDN that differs from the current one.
 */
public class CdnChangeTracker extends BaseTracker {

  private String previousCdn;
  private String currentCdn;

  // The time at which a "cdnchange" event was dispatched, defaulted to "0"
  private long lastDispatchedTime = 0;

  public CdnChangeTracker(EventEmitter2 emitter) {
    super(emitter);
  }

  @Override
  public void handlePlaybackEvent(PlaybackEvent event) {
    BandwidthMetricData bandwidthMetricData;
    VideoData vd;

    String eventType = event.getType();
    switch (eventType) {
      case "cdnchange":
        String currentEventCdn =
                event.getVideoData() == null ? null : event.getVideoData().getVideoCdn();
        // If the event repeats the current CDN, only the previous CDN is filled in, with "" when
        // none is known. The tracked state stays as it is.
        if (currentEventCdn != null && currentEventCdn.equalsIgnoreCase(currentCdn)) {
          if (event.getVideoData().getVideoPreviousCdn() == null) {
            String pcdn2 = previousCdn;
            if (pcdn2 == null) {
              pcdn2 = "";
            }
            // Set the previous Cdn as previousCdn
            event.getVideoData().setVideoPreviousCdn(pcdn2);
          }
          // ignore
          break;
        }
        if (event.getVideoData().getVideoPreviousCdn() == null
                || event.getVideoData().getVideoPreviousCdn().isEmpty()) {
          String pcdn = currentCdn;
          if (pcdn == null) {
            pcdn = "";
          }
          // Set the current Cdn as previousCdn
          event.getVideoData().setVideoPreviousCdn(pcdn);
        }
        // remember the new cdn
        previousCdn = currentCdn;
        currentCdn = currentEventCdn;
        break;
      case "viewinit":
        previousCdn = null;
        currentCdn = null;
        this.lastDispatchedTime = 0;
        break;
      // Failed or canceled requests never trigger a CDN change.
      case "requestfailed":
      case "requestcanceled":
        break;
      default:
        // For "media" or "video" requests, the "x-cdn" response header takes priority. Otherwise
        // the event's own video CDN is used.
        String response = null;
        bandwidthMetricData = event.getBandwidthMetricData();
        // use the new bandwidthmetric object
        if (bandwidthMetricData != null && bandwidthMetricData.getRequestType() != null
                && ObjectUtils.oneOf(bandwidthMetricData.getRequestType(), "media", "video")
                && bandwidthMetricData.getRequestResponseHeaders() != null
                && bandwidthMetricData.getRequestResponseHeaders().containsKey("x-cdn")) {
          response = bandwidthMetricData.getRequestResponseHeaders().get("x-cdn");
        } else if (event.getVideoData() != null) {
          response = event.getVideoData().getVideoCdn();
        }
        // This stores the requestStart time of the load request
        BandwidthMetricData bandwidthMetricData2 = event.getBandwidthMetricData();
        Long responseStart = bandwidthMetricData2 != null ? bandwidthMetricData2.getRequestStart() : null;
        // A request start of null or 0 falls back to viewer time, and to 0 without view data.
        if ((responseStart == null) || (responseStart == 0)) {
          // fall back to the viewer time
          if (event.getViewData() != null) {
            responseStart = event.getViewData().getViewerTime();
          } else {
            responseStart = 0L;
          }
        }
        // assign 0 to the responseStart if null is returned
        responseStart =
                responseStart == null ? 0 : responseStart;
        // The time guard drops responses that started before the last dispatch. For example, after
        // a dispatch at 5000, a late response that started at 4000 cannot switch the CDN back.
        if (response != null && !response.equalsIgnoreCase(currentCdn) && lastDispatchedTime <= responseStart) {
          // update the time
          lastDispatchedTime = responseStart;

          // if there is a different cdn and if the lastDisptchedTime is less than or same as responseStart
          // dispatch
          PlaybackEvent cdnChangedEvent = new PlayerPlaybackEvent(event.getPlayerData());
          vd = new VideoData();
          vd.setVideoCdn(response);
          // setting the current cdn as previousCdn
          vd.setVideoPreviousCdn(currentCdn);
          cdnChangedEvent.setVideoData(vd);
          dispatch(cdnChangedEvent);
        }
    }
  }
}
