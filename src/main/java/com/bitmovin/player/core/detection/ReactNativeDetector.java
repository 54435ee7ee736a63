/*
 * Reports whether React Native classes are on the classpath. Both checks use the same probe:
 * Class.forName on a fixed class name returns true when it succeeds, and any Throwable, including
 * linkage or initializer errors, returns false.
 */
package com.bitmovin.player.core.detection;

public final class ReactNativeDetector {
    public static final ReactNativeDetector INSTANCE = new ReactNativeDetector();

    private ReactNativeDetector() {
    }

    public final boolean isRnPlayerViewPresent() {
        try {
            Class.forName("com.bitmovin.player.reactnative.RNPlayerView");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public final boolean isReactRootViewPresent() {
        try {
            Class.forName("com.facebook.react.ReactRootView");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
