// Stand-in for the NexPlayer SDK's NexCaptionRendererForWebVTT (WebVTT caption view): a View that
// keeps its video area.
package com.nexstreaming.nexplayerengine;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public class NexCaptionRendererForWebVTT extends View {
    private final Rect mVideoArea = new Rect();

    public NexCaptionRendererForWebVTT(Context context) { super(context); }

    public void setVideoSizeInformation(int width, int height, int surfaceWidth, int surfaceHeight, int left, int top) {
        mVideoArea.set(left, top, left + width, top + height);
    }
}
