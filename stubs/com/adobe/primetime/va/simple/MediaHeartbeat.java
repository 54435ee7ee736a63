// Stands in for Adobe Media Heartbeat 2.x (com.adobe.primetime.va.simple, no registry serves it): a plain
// stand-in that keeps the tracking session's state and the calls made on it, and sends nothing anywhere.
package com.adobe.primetime.va.simple;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MediaHeartbeat {

    /** The player side of the heartbeat: its playhead and its quality of service. */
    public interface MediaHeartbeatDelegate {
        Double getCurrentPlaybackTime();

        MediaObject getQoSObject();
    }

    public enum Event { AdBreakStart, AdBreakComplete, AdStart, AdComplete, AdSkip, ChapterStart, ChapterComplete,
        ChapterSkip, SeekStart, SeekComplete, BufferStart, BufferComplete, BitrateChange, TimedMetadataUpdate }

    private final MediaHeartbeatDelegate delegate;
    private final MediaHeartbeatConfig config;
    private MediaObject session;
    /** Each call made on the tracker, in order, with its first argument (e.g. "play", "event:SeekStart"). */
    public final List<String> calls = new ArrayList<>();

    public MediaHeartbeat(MediaHeartbeatDelegate delegate, MediaHeartbeatConfig config) {
        this.delegate = delegate;
        this.config = config;
    }

    public static MediaObject createMediaObject(String name, String mediaId, Double length, String streamType) {
        MediaObject media = new MediaObject();
        media.put("name", name);
        media.put("mediaId", mediaId);
        media.put("length", length);
        media.put("streamType", streamType);
        return media;
    }

    public static MediaObject createQoSObject(Long bitrate, Double droppedFrames, Double fps, Long startupTime) {
        MediaObject qos = new MediaObject();
        qos.put("bitrate", bitrate);
        qos.put("droppedFrames", droppedFrames);
        qos.put("fps", fps);
        qos.put("startupTime", startupTime);
        return qos;
    }

    /** The media of the session in progress, or null outside one. */
    public MediaObject getSession() {
        return session;
    }

    public void trackSessionStart(MediaObject mediaInfo, Map<String, String> contextData) {
        session = mediaInfo;
        calls.add("sessionStart");
    }

    public void trackSessionEnd() {
        session = null;
        calls.add("sessionEnd");
    }

    public void trackPlay() {
        calls.add("play");
    }

    public void trackPause() {
        calls.add("pause");
    }

    public void trackComplete() {
        calls.add("complete");
    }

    public void trackEvent(Event event, MediaObject info, Map<String, String> contextData) {
        calls.add("event:" + event);
    }

    public void trackError(String errorId) {
        calls.add("error:" + errorId);
    }
}
