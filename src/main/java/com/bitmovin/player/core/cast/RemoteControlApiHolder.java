package com.bitmovin.player.core.cast;

/**
 * Casting as the player offers it (CastController): whether a receiver is available or in use,
 * and starting or stopping casting of the current video.
 */
public interface RemoteControlApiHolder {
    boolean isCastAvailable();
    boolean isCasting();
    boolean isConnecting();
    void castVideo();
    void castStop();
}
