// Stand-in for the Adobe mobile SDK's media tracker: it keeps the session's calls in order.
package com.adobe.marketing.mobile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Only records each call's name; the SDK tracker sends these to Adobe. QoE updates are ignored.
 */
public class MediaTracker {
    private final List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<>();

    public List<String> calls() { return calls; }
    private double playhead;

    public void trackSessionStart(Map<String, Object> mediaInfo, Map<String, String> contextData) { calls.add("sessionStart"); }

    public void trackPlay() { calls.add("play"); }

    public void trackPause() { calls.add("pause"); }

    public void trackComplete() { calls.add("complete"); }

    public void trackSessionEnd() { calls.add("sessionEnd"); }

    public void trackError(String errorId) { calls.add("error:" + errorId); }

    public void trackEvent(Media.Event event, Map<String, Object> info, Map<String, String> contextData) { calls.add(event.name()); }

    public void updateCurrentPlayhead(double time) { playhead = time; }

    public void updateQoEObject(Map<String, Object> qoe) {}
}
