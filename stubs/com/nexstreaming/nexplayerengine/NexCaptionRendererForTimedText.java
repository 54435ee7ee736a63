// Stand-in for the NexPlayer SDK's NexCaptionRendererForTimedText (3GPP timed-text caption view):
// a View that keeps its scale, text box and video area.
package com.nexstreaming.nexplayerengine;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public class NexCaptionRendererForTimedText extends View {
    private float mScale = 1f;
    private final Rect mTextBox = new Rect();
    private final Rect mVideoArea = new Rect();

    public NexCaptionRendererForTimedText(Context context) { super(context); }

    public void setScaleRatio(float ratio) { mScale = ratio; }

    public float getScaleRatio() { return mScale; }

    public void setTextBoxOnLayout(Rect box) { mTextBox.set(box); }

    public void setVideoSizeInformation(int width, int height, int surfaceWidth, int surfaceHeight, int left, int top) {
        mVideoArea.set(left, top, left + width, top + height);
    }
}
