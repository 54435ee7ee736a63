// Stand-in for the NexPlayer SDK's NexEIA708CaptionView (CEA-708 caption view): a View that keeps
// its display area.
package com.nexstreaming.nexplayerengine;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public class NexEIA708CaptionView extends View {
    private final Rect mArea = new Rect();

    public NexEIA708CaptionView(Context context) { super(context); }

    public void setDisplayArea(int x, int y, int width, int height) { mArea.set(x, y, x + width, y + height); }
}
