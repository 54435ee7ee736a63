/*
 * Plays Freewheel preroll slots one after another before content starts. setAdSlots keeps the slot
 * list and adds up the break length, and playIfReady starts at position zero. Each later
 * playNextAd call takes the next slot off the front of the list. Once the list is empty, the
 * delegate is told the ads are complete.
 */
package com.valdano.android.videoplayer.ads.freewheel;

import com.valdano.android.ads.AdInfo;
import com.valdano.android.ads.AdManager;
import com.valdano.android.util.Logger;
import com.valdano.android.videoplayer.playable.AdMetadata;

import java.util.List;

import tv.freewheel.ad.interfaces.ISlot;

public class FreewheelPrerollAdManager extends FreewheelAdManager {

    private static final String TAG = FreewheelPrerollAdManager.class.getSimpleName();

    private List<ISlot> slots;

    private long breakDurationMillis;

    public FreewheelPrerollAdManager(FreewheelAdDelegate adDelegate) {
        super(adDelegate);
        adDelegate.bindPrerollAdManager(this);
    }

    @Override
    protected void setAdSlots(List<ISlot> slots) {
        this.slots = slots;
        // Reset here so that a new slot list does not add to the length of an earlier one.
        breakDurationMillis = 0;

        if (slots != null) {
            for (ISlot slot : slots) {
                // The compound assignment casts the running total to long on every addition, so
                // each slot's fractional milliseconds are dropped; slots of 15.5 and 30 seconds
                // give 45500.
                breakDurationMillis += slot.getTotalDuration() * 1000;
            }
        }
    }

    @Override
    protected void playNextAd(long position) {
		/* if position > 0, you're playing a non-preroll slot, so bail */
        if (position > 0) {
            return;
        }

        if (slots != null) {
            if (slots.size() > 0) {
                // Removes the slot from the list passed to setAdSlots itself, so each slot plays
                // once and the list shrinks to empty.
                ISlot slot = slots.remove(0);
                Logger.d(TAG, "Playing preroll slot: " + slot.getCustomId());
                getAdDelegate().playSlot(slot, shouldHandleAdClicks());
            } else {
                Logger.d(TAG, "Finished all prerolls. Starting main content.");
                getAdDelegate().onAdsComplete();
            }
        } else {
            // With no slot list at all, the delegate is told at once that the ads are complete.
            getAdDelegate().onAdsComplete();
        }
    }

    @Override
    public void playIfReady() {
        playNextAd(0);
    }

    @Override
    public AdInfo getAdInfo() {
        AdInfo info = super.getAdInfo();
        if (info != null && info.getAdType() == AdInfo.AdType.preroll) {
            return info;
        } else {
            return null;
        }
    }

    @Override
    public void requestAd(AdMetadata adMetadata, long startTime,
                          AdManager.AdPlaybackListener adPlaybackListener) {
        // The ad-break flag is raised as soon as ads are requested, not when a slot is found as
        // the midroll manager does.
        setInAdBreak(true);
        super.requestAd(adMetadata, startTime, adPlaybackListener);
    }

    @Override
    protected long getBreakDurationMillis() {
        return breakDurationMillis;
    }
}
