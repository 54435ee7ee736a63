/*
 * Reports whether Flutter classes can be loaded. Each check calls Class.forName on one fixed name
 * and returns true if the call succeeds. Catching Throwable turns a missing class, a linkage error
 * or an initializer error into false.
 */
package com.bitmovin.player.core.detection;

public final class FlutterDetector {
    public static final FlutterDetector INSTANCE = new FlutterDetector();

    private FlutterDetector() {
    }

    public final boolean isPlayerPluginPresent() {
        try {
            Class.forName("com.bitmovin.player.flutter.PlayerPlugin");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public final boolean isFlutterViewPresent() {
        try {
            Class.forName("io.flutter.embedding.android.FlutterView");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
