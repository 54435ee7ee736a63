/*
 * Plays Freewheel midroll slots as the content position passes their cue points. setAdSlots
 * indexes the slots by whole-second time position. Each progress update from onVideoProgress turns
 * the playhead into seconds and asks playNextAd for a slot whose window covers it. A matched slot
 * is removed so it plays only once. The player is then paused, the break length is recorded for
 * getBreakDurationMillis and the slot is handed to the delegate.
 */
package com.valdano.android.videoplayer.ads.freewheel;

import android.util.LongSparseArray;

import com.valdano.android.ads.AdInfo;
import com.valdano.android.ads.AdManager;
import com.valdano.android.analytics.PlaybackStats;
import com.valdano.android.util.Logger;
import com.valdano.android.videoplayer.playable.AdMetadata;

import java.util.List;
import java.util.Locale;

import tv.freewheel.ad.interfaces.ISlot;

public class FreewheelMidrollAdManager extends FreewheelAdManager {

    private static final String TAG = FreewheelMidrollAdManager.class.getSimpleName();

    /**
     * Keyed by slot time position cut down to whole seconds. It is null until setAdSlots runs, and
     * while it is null playNextAd only logs.
     */
    private LongSparseArray<ISlot> midrollMap;

    private long breakDurationMillis;

    private static final int DEFAULT_TRAP_DURATION_SECONDS = 30;

    /**
     * Width in seconds of the window after a cue point during which its slot can still start, so a
     * position that passes the exact second still triggers it.
     */
    private int trapDurationSeconds = DEFAULT_TRAP_DURATION_SECONDS;

    public FreewheelMidrollAdManager(FreewheelAdDelegate adDelegate) {
        super(adDelegate);
        adDelegate.bindMidrollAdManager(this);
    }

    @Override
    public void playIfReady() {
		/* midrolls should be kicked off in playNextAd(), not here. */
    }

    @Override
    protected void setAdSlots(List<ISlot> adSlots) {
        // Each call starts a fresh map, so any slots not yet played are dropped. Two slots whose
        // positions cut down to the same second share one key, and the later one replaces the
        // earlier.
        midrollMap = new LongSparseArray<ISlot>();

        if (adSlots != null) {
            for (ISlot slot : adSlots) {
                Logger.d(
                        TAG,
                        String.format(Locale.US, "storing midroll %s at %.3f",
                                slot.getCustomId(), slot.getTimePosition()));

                midrollMap.put((long) slot.getTimePosition(), slot);
            }
        }
    }

    @Override
    protected void playNextAd(long position) {
        if (midrollMap != null) {
            ISlot targetSlot = null;
            // LongSparseArray keeps its keys sorted in ascending order, so the earliest matching
            // cue wins. With the default 30 second trap, a slot at 120.7 s is stored under 120 and
            // matches positions 120 through 149.
            for (int i = 0; i < midrollMap.size(); i++) {
                long timePos = midrollMap.keyAt(i);

                if (position >= timePos
                        && position < (timePos + trapDurationSeconds)) {
                    targetSlot = midrollMap.get(timePos);
                    // Removing the slot stops it from firing again on the next progress update,
                    // and breaking out at once means the shifted indices are never read.
                    midrollMap.removeAt(i);
                    break;
                }
            }

            if (targetSlot != null) {
                setInAdBreak(true);
                getPlayerManager().pauseForAd();

                Logger.d(
                        TAG,
                        String.format(Locale.US, "Playing midroll slot %s at %d",
                                targetSlot.getCustomId(), position));

                // Slot duration is in seconds, so 15.5 becomes 15500 ms.
                breakDurationMillis = (long) (targetSlot.getTotalDuration() * 1000);

                getAdDelegate().playSlot(targetSlot, shouldHandleAdClicks());
            } else {
                Logger.d(TAG, "no midroll for " + position);
            }
        } else {
            Logger.d(TAG, "no midrolls defined.");
        }
    }

    @Override
    public AdInfo getAdInfo() {
        AdInfo info = super.getAdInfo();
        if (info != null && info.getAdType() == AdInfo.AdType.midroll) {
            return info;
        } else {
            return null;
        }
    }

    @Override
    public void onVideoProgress(PlaybackStats stats) {
        // Milliseconds are cut down to whole seconds to match the map keys, so 125400 becomes 125.
        playNextAd(stats.getCurrentPositionMillis() / 1000);
    }

    @Override
    public void requestAd(AdMetadata adMetadata, long startTime,
                          AdManager.AdPlaybackListener adPlaybackListener) {
        // Passes the request on only when the delegate holds no metadata or holds different
        // metadata, so repeated calls for the same content are ignored.
        if (getAdDelegate().getAdMetadata() == null
                || !getAdDelegate().getAdMetadata()
                .equals(adMetadata)) {
            super.requestAd(adMetadata, startTime, adPlaybackListener);
        }
    }

    @Override
    protected long getBreakDurationMillis() {
        return breakDurationMillis;
    }

    public void setTrapDurationSeconds(int trapDurationSeconds) {
        this.trapDurationSeconds = trapDurationSeconds;
    }

    public int getTrapDurationSeconds() {
        return trapDurationSeconds;
    }
}
