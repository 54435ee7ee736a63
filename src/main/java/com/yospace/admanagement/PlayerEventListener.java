/*
 * Callbacks through which the player reports playback events, view-size changes, mute changes and
 * playhead positions; onPlayerEvent pairs each event with a long parameter.
 */
package com.yospace.admanagement;

public interface PlayerEventListener {
    enum PlayerEvent2 {
        READY, START, STOP, PAUSE, RESUME, STALL, CONTINUE, ADVERT_REWIND, ADVERT_SKIP, SEEK
    }
    enum ViewSize {
        COLLAPSED, EXPANDED
    }

    @Deprecated
    void onTimedMetadata(SegmentMetadata segmentMetadata);
    void onPlayerEvent(PlayerEvent2 event, long parameter);
    void onViewSizeChange(ViewSize viewSize);
    void onVolumeChange(boolean isMute);
    void onPlayheadUpdate(long position);
}
