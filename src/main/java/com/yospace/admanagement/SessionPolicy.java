/*
 * Answers the player's permission questions from the session mode, which the constructor sets and
 * setSessionMode can change later. LIVE refuses pause and skip and makes willSeekTo return the
 * calculated time. Every other mode allows everything and keeps the requested seek time. Seek,
 * skip and playback-mode notifications are accepted but change nothing.
 */
package com.yospace.admanagement;

import java.util.List;

/**
 * Default {@link TrackedPlaybackPolicy} that responds to advert playback decisions
 * according to the session mode.
 */
class SessionPolicy implements TrackedPlaybackPolicy {

    private AdManagementSession.SessionMode sessionMode;

    SessionPolicy(final AdManagementSession.SessionMode mode) {
        // The mode is assigned through setSessionMode. It must be non-null, because switching on a
        // null enum throws NullPointerException in every method below.
        this.sessionMode = null;
        //set the mode to create workflow.
        this.setSessionMode(mode);
    }


    @Override
    public boolean canChangeVolume(boolean mutedOrUnmuted, long contentTime, List<AdBreak2> adBreaks) {
        // Only a default branch exists, so every mode, LIVE included, allows the volume change.
        switch (sessionMode) {
            default :
                return true;
        }
    }

    @Override
    public boolean canClickThrough(String url, long contentTime, List<AdBreak2> adBreaks) {
        switch (sessionMode) {
            default :
                return true;
        }
    }

    @Override
    public boolean canPause(long contentTime, List<AdBreak2> avails) {
        switch (sessionMode) {
            //pausing is not allowed in a LIVE session
            case LIVE:
                return false;
            default:
                return true;
        }
    }

    @Override
    public boolean canResize(boolean intoFullscreen, long contentTime, List<AdBreak2> adBreaks) {
        switch (sessionMode) {
            default:
                return true;
        }
    }

    @Override
    public boolean canResizeCreative(boolean contentTime, long intoFullscreen, List<AdBreak2> sorted) {
        switch (sessionMode) {
            default:
                return true;
        }
    }

    @Override
    public int canSkip(long contentTime, List<AdBreak2> adBreaks, long contentDuration) {
        switch (sessionMode) {
            //skipping is not allowed in a LIVE session
            case LIVE :
                // LIVE gives -1 and every other mode gives 0; the caller decides what these values
                // mean.
                return -1;
            default:
                return  0;
        }
    }

    @Override
    public boolean canStop(long contentTime, List<AdBreak2> adBreaks) {
        switch (sessionMode) {
            default:
                return true;
        }
    }

    @Override
    public void didSeek(long oldTime, long newTime, List<AdBreak2> adBreaks) {

    }

    @Override
    public void didSkip(long contentTime, long timeOffset, List<AdBreak2> adBreaks) {

    }

    @Override
    public void setSessionMode(AdManagementSession.SessionMode mode) {
        // The new mode takes effect on the next can* or willSeekTo call; no other state depends on
        // it.
        this.sessionMode = mode;
    }

    @Override
    public void setPlaybackMode(AdManagementSession.PlaybackMode mode) {
    }

    @Override
    public long willSeekTo(long time, List<AdBreak2> adBreaks, long calculatedTime) {

        switch (sessionMode) {
            //LIVE sessions return the calculated time
            case LIVE:
                // For example, willSeekTo(5000, breaks, 3000) returns 3000 in LIVE and 5000 in any
                // other mode.
                return calculatedTime;
            //other sessions return the requested time
            default:
                return time;
        }
    }
}
