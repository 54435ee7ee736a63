// Stand-in for the NexPlayer SDK's NexCaptionRenderer (CEA-608 caption view): a View that keeps the
// area it renders into and its render mode.
package com.nexstreaming.nexplayerengine;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public class NexCaptionRenderer extends View {
    private final Rect mArea = new Rect();
    private int mMode;

    public NexCaptionRenderer(Context context) { super(context); }

    public void setMode(int mode) { mMode = mode; }

    public int getMode() { return mMode; }

    public void setRenderArea(int x, int y, int width, int height) { mArea.set(x, y, x + width, y + height); }

    public Rect getRenderArea() { return new Rect(mArea); }
}
