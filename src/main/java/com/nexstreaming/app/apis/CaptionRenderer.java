/*
 * Creates the engine's caption views for CEA-608, 3GPP timed text, WebVTT and CEA-708, and passes
 * mode, display-area and redraw calls on to them, while plain caption text goes straight into a
 * TextView. createRenderView has to run first: the view fields start null, so setCEA608RenderMode,
 * set708DisplayArea and clearCaptionString would throw a NullPointerException before it.
 */
package com.nexstreaming.app.apis;

import android.content.Context;
import android.widget.TextView;

import com.nexstreaming.nexplayerengine.NexCaptionRenderer;
import com.nexstreaming.nexplayerengine.NexCaptionRendererForTimedText;
import com.nexstreaming.nexplayerengine.NexCaptionRendererForWebVTT;
import com.nexstreaming.nexplayerengine.NexClosedCaption;
import com.nexstreaming.nexplayerengine.NexEIA708CaptionView;

/** Holds the engine's caption views and renders plain-text captions into a TextView. */
public class CaptionRenderer {
    public interface IListener {
        void onVideoOutputPositionChange(int renderer, int[] args);
    }

    public boolean isUseTTML = false;
    public boolean isUse3GPPTT = false;

    public NexCaptionRenderer mCEA608Renderer = null;
    public NexCaptionRendererForTimedText mCaptionRendererFor3GPP = null;
    public NexCaptionRendererForWebVTT mCaptionRendererForWebVTT = null;
    private NexEIA708CaptionView mCEA708Renderer = null;
    private IListener mListener = null;

    /**
     * Each call builds four new views from the same context, replacing any views the fields held
     * before.
     */
    public void createRenderView(Context context) {
        mCEA608Renderer = new NexCaptionRenderer(context);
        mCaptionRendererFor3GPP = new NexCaptionRendererForTimedText(context);
        mCaptionRendererForWebVTT = new NexCaptionRendererForWebVTT(context);
        mCEA708Renderer = new NexEIA708CaptionView(context);
    }

    public void setCEA608RenderMode(int mode) {
        mCEA608Renderer.setMode(mode);
    }

    public void setListener(IListener listener) {
        mListener = listener;
    }

    public NexEIA708CaptionView getCEA708Renderer() {
        return mCEA708Renderer;
    }

    public void set708DisplayArea(int x, int y, int width, int height) {
        mCEA708Renderer.setDisplayArea(x, y, width, height);
    }

    /**
     * Resets both format flags on every call, then shows the caption's text, or an empty string
     * when the caption or its text is null, so the previous caption is cleared.
     */
    public void renderClosedCaption(TextView view, NexClosedCaption caption, int captionMode, int encodingPreset, int renderer) {
        isUseTTML = false;
        isUse3GPPTT = false;
        view.setText(caption != null && caption.getText() != null ? caption.getText() : "");
    }

    public void clearCaptionString() {
        mCEA608Renderer.invalidate();
        mCEA708Renderer.invalidate();
    }
}
