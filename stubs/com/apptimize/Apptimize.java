// Stand-in for the Apptimize A/B-testing SDK, which no registry serves. It runs no experiments:
// setup marks the (empty) experiment set processed and tells the listeners on the main thread,
// and tracked events are kept in memory.
package com.apptimize;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Apptimize {
    public interface OnExperimentsProcessedListener {
        void onExperimentsProcessed();
    }

    private static final List<OnExperimentsProcessedListener> listeners = new ArrayList<>();
    private static final List<String> tracked = new ArrayList<>();
    private static String pilotTargetingId;

    private Apptimize() {}

    public static void setup(Context context, String appKey) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (OnExperimentsProcessedListener listener : new ArrayList<>(listeners)) {
                listener.onExperimentsProcessed();
            }
        });
    }

    public static void addOnExperimentsProcessedListener(OnExperimentsProcessedListener listener) {
        listeners.add(listener);
    }

    public static void removeOnExperimentsProcessedListener(OnExperimentsProcessedListener listener) {
        listeners.remove(listener);
    }

    public static Map<String, ApptimizeTestInfo> getTestInfo() {
        return Collections.emptyMap();
    }

    public static void setPilotTargetingId(String id) {
        pilotTargetingId = id;
    }

    public static void track(String eventName) {
        tracked.add(eventName);
    }

    public static void track(String eventName, double value) {
        tracked.add(eventName + "=" + value);
    }
}
