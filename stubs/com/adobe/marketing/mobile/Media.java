// Stand-in for the Adobe mobile SDK's Media (heartbeat) extension: media and QoE objects are plain
// maps, and each tracker keeps the calls it is given.
package com.adobe.marketing.mobile;

import java.util.HashMap;
import java.util.Map;

public final class Media {
    public enum MediaType { Video, Audio }

    public enum Event { AdBreakStart, AdBreakComplete, AdStart, AdComplete, AdSkip, ChapterStart, ChapterComplete,
        ChapterSkip, SeekStart, SeekComplete, BufferStart, BufferComplete, BitrateChange, StateStart, StateEnd }

    private Media() {}

    public static void registerExtension() {}

    /** The trackers made in this process, oldest first (a test reads their sessions). */
    public static final java.util.List<MediaTracker> trackers = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static MediaTracker createTracker(Map<String, Object> config) {
        MediaTracker tracker = new MediaTracker();
        trackers.add(tracker);
        return tracker;
    }

    public static HashMap<String, Object> createMediaObject(String name, String id, Double length, String streamType, MediaType mediaType) {
        HashMap<String, Object> media = new HashMap<>();
        media.put("media.name", name);
        media.put("media.id", id);
        media.put("media.length", length);
        media.put("media.streamType", streamType);
        media.put("media.type", mediaType.name().toLowerCase());
        return media;
    }

    public static HashMap<String, Object> createQoEObject(Long bitrate, Double startupTime, Double fps, Long droppedFrames) {
        HashMap<String, Object> qoe = new HashMap<>();
        qoe.put("qoe.bitrate", bitrate);
        qoe.put("qoe.startupTime", startupTime);
        qoe.put("qoe.fps", fps);
        qoe.put("qoe.droppedFrames", droppedFrames);
        return qoe;
    }
}
