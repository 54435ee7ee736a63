// Stand-in for the NexPlayer SDK's NexVideoRenderer (the engine's video surface view). It draws no
// frames: it holds the player, the output rectangle and the video size (0x0, the stand-in engine
// decodes nothing) and tells its listener when its own size changes.
package com.nexstreaming.nexplayerengine;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NexVideoRenderer extends FrameLayout {

    public interface IListener {
        void onVideoSizeChanged();
        void onDisplayedRectChanged();
        void onSizeChanged();
        void onFirstVideoRenderCreate();
    }

    private IListener mListener;
    private NexPlayer mPlayer;
    private final Point mVideoSize = new Point();
    private final Rect mOutput = new Rect();
    private boolean mPaused;

    public NexVideoRenderer(Context context) { super(context); }

    public NexVideoRenderer(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setListener(IListener listener) { mListener = listener; }

    public void init(NexPlayer player) {
        mPlayer = player;
        if (mListener != null) mListener.onFirstVideoRenderCreate();
    }

    public void getVideoSize(Point out) { out.set(mVideoSize.x, mVideoSize.y); }

    public void setOutputPos(int left, int top, int right, int bottom) {
        mOutput.set(left, top, right, bottom);
        if (mListener != null) mListener.onDisplayedRectChanged();
    }

    public Rect getOutputPos() { return new Rect(mOutput); }

    public void onPause() { mPaused = true; }

    public void onResume() { mPaused = false; }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) mListener.onSizeChanged();
    }
}
