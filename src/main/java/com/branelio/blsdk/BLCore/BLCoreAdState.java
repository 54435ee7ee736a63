/*
 * Three plain flags tracking whether the microsite, overlay and selector are open. BLCore creates
 * a fresh, all-false instance on each initFramework and clears all three in hideAd. The fields are
 * public, so they can also be set directly.
 */
package com.branelio.blsdk.BLCore;

/**
 * Holds the advertisement state
 */
public class BLCoreAdState {
    public boolean micrositeOpen;
    public boolean overlayOpen;
    public boolean selectorOpen;

    public boolean isMicrositeOpen() {
        return micrositeOpen;
    }

    public boolean isOverlayOpen() {
        return overlayOpen;
    }

    public boolean isSelectorOpen() {
        return selectorOpen;
    }

    public void setMicrositeOpen(boolean micrositeOpen) {
        this.micrositeOpen = micrositeOpen;
    }

    public void setOverlayOpen(boolean overlayOpen) {
        this.overlayOpen = overlayOpen;
    }

    public void setSelectorOpen(boolean selectorOpen) {
        this.selectorOpen = selectorOpen;
    }
}
