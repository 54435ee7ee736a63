package tv.youi.youiengine.player;

import com.google.android.exoplayer1.hls.HlsChunkSource;
import com.google.android.exoplayer1.hls.Variant;
import com.google.android.exoplayer1.upstream.BandwidthMeter;
import com.google.android.exoplayer1.upstream.DefaultBandwidthMeter;

/**
 * Forwards every transfer event to a DefaultBandwidthMeter and reports its estimate clamped to a
 * cap. The cap starts at Long.MAX_VALUE, so nothing is clamped until setMaxBitrate is called.
 */
public final class CYIHLSBandwidthMeter implements BandwidthMeter
{
     // Fraction that the requested maximum bitrate is divided by before it is used as the cap
     // on the bitrate estimate.
     private static final float BANDWIDTH_FRACTION = 0.8f;

    private HlsChunkSource mChunkSource;
    private long mMaxBitrateBytes = Long.MAX_VALUE;
    private DefaultBandwidthMeter mDefaultBandwidthMeter = new DefaultBandwidthMeter();

    @Override
    public synchronized long getBitrateEstimate() {
        return Math.min(mDefaultBandwidthMeter.getBitrateEstimate(), mMaxBitrateBytes);
    }

    @Override
    public synchronized void onTransferStart() {
        mDefaultBandwidthMeter.onTransferStart();
    }

    @Override
    public synchronized void onBytesTransferred(int bytes) {
        mDefaultBandwidthMeter.onBytesTransferred(bytes);
    }

    @Override
    public synchronized void onTransferEnd() {
        mDefaultBandwidthMeter.onTransferEnd();
    }

    public void setChunkSource(HlsChunkSource chunkSource) {
        mChunkSource = chunkSource;
    }


    /**
     * Caps the bitrate estimate.
     *
     * Make sure that the value we set is:
     *    a.) the maximum of the minTrack bitrate and the requested bitrate
     *    b.) divided by BANDWIDTH_FRACTION
     */
    public void setMaxBitrate(long maxBitrateBits) {

        // Get the minimum bitrate
        long minAvailableBitrateBits = Long.MAX_VALUE;
        // With no chunk source, no tracks, or only null variants, the minimum stays
        // Long.MAX_VALUE, so the cap is lifted whatever was requested.
        if (mChunkSource != null) {
            int nTracks = mChunkSource.getTrackCount();
            for (int i = 0; i < nTracks; i++) {
                Variant curVariant = mChunkSource.getFixedTrackVariant(i);
                if (curVariant != null) {
                    int curBitrateBits = curVariant.format.bitrate;
                    if (curBitrateBits < minAvailableBitrateBits) {
                        minAvailableBitrateBits = curBitrateBits;
                    }
                }
            }
        }

        // Don't cap below the lowest available rate
        mMaxBitrateBytes = Math.max(minAvailableBitrateBits, maxBitrateBits);

        // Divide by BANDWIDTH_FRACTION
        mMaxBitrateBytes /= BANDWIDTH_FRACTION;

        // Increment by 1 so we don't round down when trying to set the max to a seen value
        if (mMaxBitrateBytes < Long.MAX_VALUE) {
            // Example: requesting 1,000,000 when the lowest track is 400,000 gives about 1,250,000
            // after the division, then 1 more. An uncapped Long.MAX_VALUE stays there, because the
            // float result converts back to Long.MAX_VALUE and this check skips the increment.
            mMaxBitrateBytes += 1;
        }
    }
}
