/*
 * Extends the video track renderer to count rendered frames and publish a frames-per-second
 * figure. Each processed output buffer calls updateFPS, which counts the frame if it was rendered
 * and, once at least one second has passed since the window began, stores the count and starts a
 * new window.
 */
package tv.youi.youiengine.player;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Handler;

import com.google.android.exoplayer1.MediaCodecSelector;
import com.google.android.exoplayer1.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer1.SampleSource;

import java.nio.ByteBuffer;

class CYIMediaCodecVideoTrackRenderer extends MediaCodecVideoTrackRenderer
{
    static final int ONE_SECOND_NS = 1000000000;

    private long mFPSCount;
    private long mCurrentFPS;
    private long mPreviousFPSUpdateTimeNs;

    CYIMediaCodecVideoTrackRenderer(Context context, SampleSource source, MediaCodecSelector mediaCodecSelector, int videoScalingMode, long allowedJoiningTimeMs, Handler eventHandler, EventListener eventListener, int maxDroppedFrameCountToNotify) {

        super(context, source, mediaCodecSelector, videoScalingMode, allowedJoiningTimeMs, eventHandler, eventListener, maxDroppedFrameCountToNotify);
    }

    @Override
    protected boolean processOutputBuffer(long positionUs, long elapsedRealtimeUs, MediaCodec codec, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo, int bufferIndex, boolean shouldSkip) {
        boolean bDidRender = super.processOutputBuffer(positionUs, elapsedRealtimeUs, codec, buffer, bufferInfo, bufferIndex, shouldSkip);

        updateFPS(bDidRender);
        return bDidRender;
    }

    /**
     * The call that closes a window counts its own frame first. For example, 29 frames rendered,
     * then a 30th rendered 1.01 s after the window began, sets mCurrentFPS to 30 and resets the
     * count to 0.
     */
    private void updateFPS(boolean bDidRender) {
        long currentTimeNs = System.nanoTime();
        long deltaTimeNs = currentTimeNs - mPreviousFPSUpdateTimeNs;

        if (bDidRender) {
            mFPSCount++;
        }

        if (deltaTimeNs >= ONE_SECOND_NS) {
            mCurrentFPS = mFPSCount;

            // Reset values
            mFPSCount = 0;
            mPreviousFPSUpdateTimeNs = currentTimeNs;
        }
    }

    /**
     * Returns the count from the last completed window, or 0 before any window has closed.
     */
    public long getCurrentFPS() {
        return mCurrentFPS;
    }
}
